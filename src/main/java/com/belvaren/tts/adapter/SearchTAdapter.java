/*
 * Renders TangQuanBean posts in one row layout, showing sections by each post's type string. Types
 * "3" and "5" also draw hellocharts line charts. Each bind first hides every optional section,
 * then the switch reveals only what the type needs. Chart rows run a fixed sequence: refill the Y
 * labels, X labels and points in the adapter's shared lists, build the chart from them, then set
 * its viewports. The shared lists therefore hold only the data of the chart row bound last.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.TangQuanBean;
import com.belvaren.tts.bean.TangQuanPressBean;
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
 * Feed rows whose layout depends on type; the chart lists are refilled each time a chart row is
 * bound, and each chart is given its own copies of them.
 */
public class SearchTAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<TangQuanBean> mData;
    private Context context;
    /**
     * Type of the row most recently bound; written and read only inside getView.
     */
    private String type;
    /**
     * Points and axis labels for the single-line chart drawn on type "3" rows.
     */
    List<PointValue> mPointValues ;
    List<AxisValue>  mAxisXValues ;
    List<AxisValue>  mAxisYValues ;

    /**
     * Points from high_press and low_press plus axis labels for the two-line chart drawn on type
     * "5" rows.
     */
    List<PointValue> mPointValues_xueya_h ;
    List<PointValue>   mPointValues_xueya_l ;
    List<AxisValue>  mAxisXValues_xueya ;
    List<AxisValue>  mAxisYValues_xueya ;

    public SearchTAdapter(Context context, List<TangQuanBean> data) {
        this.context =context;
        this.inflater = LayoutInflater.from(context);
        this.mData = data;
        mPointValues = new ArrayList<PointValue>();
        mAxisXValues = new ArrayList<AxisValue>();
        mAxisYValues= new ArrayList<AxisValue>();

        mPointValues_xueya_h = new ArrayList<PointValue>();
        mPointValues_xueya_l = new ArrayList<PointValue>();
        mAxisXValues_xueya = new ArrayList<AxisValue>();
        mAxisYValues_xueya= new ArrayList<AxisValue>();
    }

    @Override
    public int getCount() {
        return mData.size() ;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_search_t_list,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        type=mData.get(position).getType();
        holder.txt_name.setText(mData.get(position).getNickname());
        holder.txt_date.setText(DateUtils.formatDate(mData.get(position).getCreate_time()));
        holder.txt_look_num.setText(mData.get(position).getSee());
        holder.txt_comment_num.setText(mData.get(position).getComment_num());
        // Hiding all six optional sections first keeps a reused row from carrying over another
        // type's sections. For example, a row last bound as type "3" would otherwise still show
        // its chart under a type "0" post.
        holder.txt_content.setVisibility(View.GONE);
        holder.rel_img.setVisibility(View.GONE);
        holder.rel_video.setVisibility(View.GONE);
        holder.rel_line_chart.setVisibility(View.GONE);
        holder.rel_line_chart_xueya.setVisibility(View.GONE);
        holder.rel_ecg.setVisibility(View.GONE);
        // "0", "4" and "7" show text only. "1" shows text with one image, and "2" shows text with
        // a video thumbnail. "3" and "5" show text plus a chart, and "6" shows text plus the
        // rel_ecg section. Any other value leaves every content section hidden. A null type throws
        // NullPointerException at this switch.
        switch (type){
            case "0":
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.txt_content.setText(mData.get(position).getContent());
                break;
            case "1":
                holder.rel_img.setVisibility(View.VISIBLE);
                holder.txt_img_content.setText(mData.get(position).getContent());
                // Only the first image is shown. An empty array throws
                // ArrayIndexOutOfBoundsException and a null one throws NullPointerException.
                String[] imgs = mData.get(position).getImages();
                Glide.with(context).load("http://api.app.example"+imgs[0]).placeholder(R.mipmap.default_goods_img).into
                        (holder.img);
                break;
            case "2":
                holder.rel_video.setVisibility(View.VISIBLE);
                holder.txt_video_content.setText(mData.get(position).getContent());
                // A null or empty video_img skips loading, leaving whatever img_video already
                // displays.
                if(!TextUtils.isEmpty(mData.get(position).getVideo_img())) {
                    Glide.with(context).load("http://api.app.example"+mData.get(position).getVideo_img()).placeholder(R.mipmap.default_goods_img).into
                            (holder.img_video);
                }
                break;
            case "3":
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.rel_line_chart.setVisibility(View.VISIBLE);
                holder.txt_content.setText(mData.get(position).getContent());
                List<XAllBean> xlists =  mData.get(position).getGlucose();

                // The three fill calls must run before initLineChart, which builds the chart from
                // the filled lists. getV runs last because it starts from the chart's maximum
                // viewport after the data is set.
                getAxisYLables();
                getAxisXLables(xlists);
                getAxisPoints(xlists);
                initLineChart(holder.line_chart);
                getV(holder.line_chart);
                break;
            case "4":
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.txt_content.setText(mData.get(position).getContent());
                break;
            case "5":
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.rel_line_chart_xueya.setVisibility(View.VISIBLE);
                holder.txt_content.setText(""+mData.get(position).getContent());
                List<TangQuanPressBean> xylists =  mData.get(position).getPress();

                // Same order for the two-line chart: both point lists are filled before
                // initLineChart_xueya reads them.
                getAxisYLables_xueya();
                getAxisXLables_xueya(xylists);
                getAxisPoints_xueya(xylists);
                getAxisPoints_xueya2(xylists);
                initLineChart_xueya(holder.xueya_lineCahrt);
                getV_xueya(holder.xueya_lineCahrt);
                break;
            case "6":
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.rel_ecg.setVisibility(View.VISIBLE);
                holder.txt_content.setText(""+mData.get(position).getContent());
                // Shows the poster's nickname followed by a fixed suffix.
                holder.ecg_name.setText(mData.get(position).getNickname()+"的心电图");
                break;
            case "7":
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.txt_content.setText(""+mData.get(position).getContent());

                break;
            default:
                break;
        }
        return  convertView;
    }


    /**
     * Eleven Y labels from 0 to 200 in steps of 20, matching the top of 200 set in getV_xueya.
     */
    private void getAxisYLables_xueya() {
        mAxisYValues_xueya.clear();
        for (int i = 0; i <= 200; i += 20) {
            AxisValue axisValue = new AxisValue(i);
            mAxisYValues_xueya.add(axisValue);
        }

    }

    /**
     * Label j is create_time in seconds times 1000, formatted "MM-dd". Points also use j as their
     * x, so label j sits under point j. A non-numeric or null create_time makes Long.parseLong
     * throw NumberFormatException.
     */
    private void getAxisXLables_xueya(List<TangQuanPressBean> xlist) {
        mAxisXValues_xueya.clear();
        for (int j = 0; j < xlist.size(); j++) {
            mAxisXValues_xueya.add(new AxisValue(j).setLabel(DateUtils.format(Long.parseLong(xlist.get(j).getCreate_time())*1000L,"MM-dd")));
        }

    }

    /**
     * 初始化LineChartView
     */
    private void initLineChart_xueya(LineChartView lineChartView) {
        Line line_h = new Line(new ArrayList<PointValue>(mPointValues_xueya_h)).setColor(context.getResources().getColor(R.color.line_h));  //折线的颜色
        Line line_l = new Line(new ArrayList<PointValue>(mPointValues_xueya_l)).setColor(context.getResources().getColor(R.color.line_l));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line_h.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line_h.setPointColor(context.getResources().getColor(R.color.line_h));//折线的颜色
        line_h.setHasLines(true);   //是否显示折线
        line_h.setHasPoints(true);// 是否显示圆点
        line_h.setCubic(false);// 曲线是否平滑
        line_h.setPointRadius(4);
        line_h.setStrokeWidth(2);
        lines.add(line_h);

        line_l.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line_l.setPointColor(context.getResources().getColor(R.color.line_l));//折线的颜色
        line_l.setHasLines(true);   //是否显示折线
        line_l.setHasPoints(true);// 是否显示圆点
        line_l.setCubic(false);// 曲线是否平滑
        line_l.setPointRadius(4);
        line_l.setStrokeWidth(2);
        lines.add(line_l);

        // line_h is added before line_l, so the low series is drawn over the high one where they
        // overlap.
        LineChartData data = new LineChartData(lines);

        Axis axisX = new Axis();  //X轴
        axisX.setTextColor(Color.parseColor("#222222"));//轴坐标文字颜色
        axisX.setTextSize(9);//设置字体大小
        axisX.setValues(new ArrayList<AxisValue>(mAxisXValues_xueya));  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部
        axisX.setHasLines(true); //x 轴分割线

        axisX.setLineColor(Color.parseColor("#999999"));

        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(9);//设置字体大小
        data.setAxisYLeft(axisY);  //Y轴设置在左边
        // The Y list is passed directly rather than copied, so every type "5" chart refers to the
        // same list object. getAxisYLables_xueya always refills it with the same eleven values.
        axisY.setValues(mAxisYValues_xueya);
        axisY.setTextColor(Color.parseColor("#222222"));
        axisY.setHasLines(true); //y 轴分割线

        axisY.setLineColor(Color.parseColor("#999999"));



        //关闭交互，缩放方向为水平
        lineChartView.setInteractive(false);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
        lineChartView.setMaxZoom((float) 100);//最大方法比例
        lineChartView.setLineChartData(data);
        lineChartView.setVisibility(View.VISIBLE);
    }
    private void getV_xueya(LineChartView lineChartView) {
        //设置当前视窗
        Viewport v = new Viewport(lineChartView.getMaximumViewport());
        // The maximum viewport is fixed at y 0 to 200 starting at x 0, keeping its computed right
        // edge. The current viewport then narrows to x 0 to 7. With ten points, only indices 0
        // through 7 show, and since interaction is off they cannot be scrolled into view.
        v.bottom = 0;
        v.top = 200 ;
        v.left= 0;
        lineChartView.setMaximumViewport(v);
        v.right=7;
        lineChartView.setCurrentViewport(v);
    }
    /**
     * 得到所有的x轴点
     */
    private void getAxisPoints_xueya(List<TangQuanPressBean> xlist) {
        mPointValues_xueya_h.clear();
        for (int j = 0; j < xlist.size(); j++) {
            // Each high_press string becomes the y of point j; "120" at index 2 gives point (2,
            // 120). A non-numeric or null value makes Float.parseFloat throw.
            mPointValues_xueya_h.add(new PointValue(j,Float.parseFloat(xlist.get(j).getHigh_press())));
        }
    }
    /**
     * Fills the second series from low_press in the same index order as the first, so the two
     * lines share x positions.
     */
    private void getAxisPoints_xueya2(List<TangQuanPressBean> xlist) {
        mPointValues_xueya_l.clear();
        for (int j = 0; j < xlist.size(); j++) {
            mPointValues_xueya_l.add(new PointValue(j,Float.parseFloat(xlist.get(j).getLow_press())));
        }
    }


    /**
     * 获取轴的数据(血糖)
     */
    private void getAxisYLables() {
        mAxisYValues.clear();
        // Eight Y labels, 0 to 35 in steps of 5, matching the top of 35 set in getV.
        for (int i = 0; i <= 35; i += 5) {
            AxisValue axisValue = new AxisValue(i);
            mAxisYValues.add(axisValue);
        }
    }
    private void getAxisXLables(List<XAllBean> xlist) {
        mAxisXValues.clear();
        for (int j = 0; j < xlist.size(); j++) {
            // Same labelling as getAxisXLables_xueya, but dated from each entry's add_date in
            // seconds.
            mAxisXValues.add(new AxisValue(j).setLabel(DateUtils.format(Long.parseLong(xlist.get(j).getAdd_date())*1000L,"MM-dd")));
        }
    }

    /**
     * 初始化LineChartView(血糖)
     */
    private void initLineChart(LineChartView lineChartView) {
        Line line = new Line(new ArrayList<PointValue>(mPointValues)).setColor(context.getResources().getColor(R.color.button_green_one));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setPointColor(context.getResources().getColor(R.color.button_green_one));//折线的颜色
        line.setHasLines(true);   //是否显示折线
        line.setHasPoints(true);// 是否显示圆点
        line.setCubic(false);// 曲线是否平滑
        line.setPointRadius(4);
        line.setStrokeWidth(2);
        lines.add(line);

        LineChartData data = new LineChartData(lines);

        Axis axisX = new Axis();  //X轴
        axisX.setTextColor(context.getResources().getColor(R.color.black));//轴坐标文字颜色
        axisX.setTextSize(9);//设置字体大小
        axisX.setValues(new ArrayList<AxisValue>(mAxisXValues));  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部
        axisX.setHasLines(true); //x 轴分割线

        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(9);//设置字体大小
        data.setAxisYLeft(axisY);  //Y轴设置在左边
        // Passed directly like the other chart's Y list, so every type "3" chart shares this list
        // object.
        axisY.setValues(mAxisYValues);
        axisY.setTextColor(context.getResources().getColor(R.color.black));
        axisY.setHasLines(true); //y 轴分割线

        //关闭交互，缩放方向为水平
        lineChartView.setInteractive(false);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
        lineChartView.setMaxZoom((float) 100);//最大方法比例
        lineChartView.setLineChartData(data);
        lineChartView.setVisibility(View.VISIBLE);

    }
    private void getV(LineChartView lineChartView) {
        //设置当前视窗
        Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom = 0;
        // Y is fixed at 0 to 35, so a reading of 40 is plotted above the visible top. As in
        // getV_xueya, only x 0 to 7 is shown, which is the first eight readings.
        v.top = 35 ;
        v.left= 0;
        lineChartView.setMaximumViewport(v);
        v.right=7;
        lineChartView.setCurrentViewport(v);
    }

    /**
     * 得到所有的x轴点
     */
    private void getAxisPoints(List<XAllBean> xlist) {
        mPointValues.clear();
        for (int j = 0; j < xlist.size(); j++) {
            // Each glucose string becomes the y of point j; "6.5" at index 0 gives point (0, 6.5).
            // A non-numeric or null value makes Float.parseFloat throw.
            mPointValues.add(new PointValue(j,Float.parseFloat(xlist.get(j).getGlucose())));
        }
    }

    /**
     * Holds every section's views, looked up once when a row is inflated; getView only toggles and
     * fills them.
     */
    public static class ViewHolder {
        TextView txt_name;
        TextView txt_date;
        TextView txt_look_num;
        TextView txt_content;
        RelativeLayout rel_img;
        ImageView img;
        //视频
        RelativeLayout rel_video ;
        RelativeLayout rel_video_img ;
        ImageView img_video;
        TextView txt_video_content;

        //血糖 LineChartView
        RelativeLayout rel_line_chart;
        LineChartView line_chart;

        //图片评论textview
        TextView txt_img_content;
        //评论条数
        TextView txt_comment_num;

        //血压 LineChartView
        RelativeLayout rel_line_chart_xueya;
        LineChartView xueya_lineCahrt;
        //心电图
        RelativeLayout rel_ecg;
        TextView ecg_name;

        public ViewHolder(View view){
            this.txt_content = (TextView) view.findViewById(R.id.txt_content);
            this.rel_img = (RelativeLayout) view.findViewById(R.id.rel_img);
            this.img = (ImageView) view.findViewById(R.id.img);

            this.rel_video = (RelativeLayout) view.findViewById(R.id.rel_video);
            this.rel_video_img = (RelativeLayout) view.findViewById(R.id.rel_video_img);
            this.img_video = (ImageView) view.findViewById(R.id.img_video);

            this.txt_video_content = (TextView) view.findViewById(R.id.txt_video_content);

            this.rel_line_chart = (RelativeLayout) view.findViewById(R.id.rel_line_chart);
            this.line_chart = (LineChartView) view.findViewById(R.id.line_chart);
            this.txt_name = (TextView) view.findViewById(R.id.txt_name);
            this.txt_date = (TextView) view.findViewById(R.id.txt_date);
            this.txt_look_num = (TextView) view.findViewById(R.id.txt_look_num);
            this.txt_img_content = (TextView) view.findViewById(R.id.txt_img_content);
            this.txt_comment_num = (TextView) view.findViewById(R.id.txt_comment_num);



            this.rel_line_chart_xueya = (RelativeLayout) view.findViewById(R.id.rel_line_chart_xueya);
            this.xueya_lineCahrt = (LineChartView) view.findViewById(R.id.xueya_lineCahrt);

            this.rel_ecg = (RelativeLayout) view.findViewById(R.id.rel_ecg);
            this.ecg_name = (TextView) view.findViewById(R.id.ecg_name);



        }
    }

}
