/*
 * Draws a blood-glucose line chart from a JSON array passed in the "xuetangData" extra, and offers
 * a delete action that is sent out as a broadcast. drawChart parses the array once and fills three
 * field lists: fixed Y ticks, one X tick per record labelled with its date, and one point per
 * record at the same index. initLineChart builds the line and axes from those lists, so they must
 * be filled first. getV then fixes the visible range.
 */
package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.XAllBean;
import com.belvaren.tts.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 血糖详情
 */
public class XuetangLineCahrtActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back, img_delete;
    private LineChartView linechart;
    private String xuetangData;
    /**
     * Each point's x is its record's index in the parsed array, matching the X tick at the same
     * position.
     */
    List<PointValue> mPointValues = new ArrayList<PointValue>();
    List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
    /**
     * Filled by getAxisYLables with the eight ticks 0, 5, 10 up to 35.
     */
    List<AxisValue> mAxisYValues = new ArrayList<AxisValue>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuetang_linechart);
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        linechart = (LineChartView) findViewById(R.id.linechart);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        xuetangData = getIntent().getStringExtra("xuetangData");
        drawChart(linechart, xuetangData);
    }

    private void drawChart(LineChartView linechart, String xuetangData) {
        // The array order sets the order along the X axis. Each record's date and glucose fields
        // are parsed from strings later, and a non-numeric value throws.
        List<XAllBean> xlists = JSON.parseArray(xuetangData, XAllBean.class);
        getAxisYLables();//获取y轴坐标数据
        getAxisXLables(xlists);//获取x轴坐标数据
        getAxisPoints(xlists);//获取坐标点
        initLineChart(linechart);//初始化设置一些线的属性
        getV(linechart);

    }

    /**
     * 获取Y轴数据
     */
    private void getAxisYLables() {
        int start = 0;
        int end = 35;
        int step = 5;
        // With start 0, step 5 and end 35 (inclusive), the loop yields 0, 5, …, 35, eight ticks
        // matching the fixed 0–35 Y range in getV.
        for (int i = start; i <= end; i += step) {
            AxisValue value = new AxisValue(i);
            mAxisYValues.add(value);
        }
    }

    /**
     * 获取X轴的刻度
     *
     * @param xlist 数据源
     */
    private void getAxisXLables(List<XAllBean> xlist) {
        mAxisXValues.clear();
        for (int j = 0; j < xlist.size(); j++) {
            // add_date is parsed as a whole number and multiplied by 1000 before formatting as
            // MM-dd; for example 1500000000 becomes 1500000000000.
            mAxisXValues.add(new AxisValue(j).setLabel(DateUtils.format(Long.parseLong(xlist.get(j).getAdd_date()) * 1000,
                    "MM-dd")));
        }
    }

    /**
     * 初始化LineChartView
     *
     * @param lineChartView 控件
     */
    private void initLineChart(LineChartView lineChartView) {
        Line line = new Line(mPointValues).setColor(getResources().getColor(R.color.button_green_one));  //折线的颜色
        List<Line> lines = new ArrayList<>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点
        line.setCubic(true);//是否是平滑的曲线
        line.setPointRadius(2);
        line.setStrokeWidth(2);

        lines.add(line);
        LineChartData data = new LineChartData(lines);

        //坐标轴
        Axis axisx = new Axis();  //X轴
        axisx.setTextColor(getResources().getColor(R.color.black));   //X轴黑色
        axisx.setTextSize(9);//设置字体大小

        axisx.setValues(mAxisXValues);  //填充X轴的坐标名称
        data.setAxisXBottom(axisx); //x轴在底部
        axisx.setHasLines(true); //x 轴分割线

        Axis axisy = new Axis();  //Y轴
        axisy.setTextSize(9);//设置字体大小
        data.setAxisYLeft(axisy);  //Y轴设置在左边
        axisy.setValues(mAxisYValues);
        axisy.setTextColor(getResources().getColor(R.color.black));
        axisy.setHasLines(true);

        //不可交互
        lineChartView.setInteractive(false);
        //缩放类型，水平
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
        lineChartView.setMaxZoom(100f);//缩放比例
        lineChartView.setLineChartData(data);
        lineChartView.setVisibility(View.VISIBLE);
    }

    /**
     * 固定Y轴范围为0到35，当前视口显示X轴0到7
     */
    private void getV(LineChartView lineChartView) {
        // The maximum viewport keeps the right edge computed from the data, with Y pinned to 0–35
        // and X starting at 0. The current viewport is then narrowed to x 0–7, so at most eight
        // records show at once.
        Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom = 0;
        v.top = 35;
        v.left = 0;
        lineChartView.setMaximumViewport(v);
        v.right = 7;
        lineChartView.setCurrentViewport(v);
    }

    /**
     * 获取坐标点
     *
     * @param xlist 数据源
     */
    private void getAxisPoints(List<XAllBean> xlist) {
        mPointValues.clear();
        for (int x = 0; x < xlist.size(); x++) {
            // The glucose string is parsed as a float, so "6.5" plots at y 6.5. Values above 35
            // lie outside the fixed Y range.
            mPointValues.add(new PointValue(x, Float.parseFloat(xlist.get(x).getGlucose())));
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        img_back.setOnClickListener(this);
        img_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:  //返回
                finish();
                break;
            case R.id.img_delete:  //发送广播进行删除
                // Deletes nothing itself; it only broadcasts the "delete_xuetang" action and then
                // closes the activity.
                Intent intent = new Intent("delete_xuetang");
                sendBroadcast(intent);
                finish();
                break;
        }
    }
}
