/*
 * Binds a list of entries to list rows: each row shows an avatar, name, disease type, date and
 * counts, plus a body section picked by the entry's type string, such as text, up to four images,
 * a video thumbnail, a glucose chart or a chart of high and low press readings. getView reuses row
 * views through a ViewHolder kept as the view's tag, and hides the optional sections of a reused
 * row before showing the ones the type needs. For the chart types it first fills the axis and
 * point list fields from the entry's readings, then builds the chart from those fields, then sets
 * its viewport.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.TangQuanBean;
import com.belvaren.tts.bean.TangQuanPressBean;
import com.belvaren.tts.bean.XAllBean;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.widget.CircleImageView;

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

public class TangQuanAdapter extends BaseAdapter {

    /**
     * Used for the Glide requests and for reading the chart line colors from resources.
     */
    private Context context;
    /**
     * The caller's list itself, not a copy; getCount and every bind read it by position.
     */
    private List<TangQuanBean> mData;
    private LayoutInflater inflater;


    public TangQuanAdapter(Context context, List<TangQuanBean> mData) {
        this.context = context;
        this.mData = mData;
        this.inflater = LayoutInflater.from(context);
        // The chart lists are allocated here; each chart rebuild replaces them with fresh lists,
        // so every chart keeps the data of the row it was bound to.
        this.mPointValues = new ArrayList<PointValue>();
        this.mAxisXValues = new ArrayList<AxisValue>();
        this.mAxisYValues = new ArrayList<AxisValue>();
        this.mPointValues_xueya_h = new ArrayList<PointValue>();
        this.mPointValues_xueya_l = new ArrayList<PointValue>();
        this.mAxisXValues_xueya = new ArrayList<AxisValue>();
        this.mAxisYValues_xueya = new ArrayList<AxisValue>();
    }


    @Override
    public int getCount() {
        return mData.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated without a parent and gets a fresh ViewHolder as its tag; a
        // recycled row hands back the holder stored when it was first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tangquan_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row still shows whatever sections its previous entry used, so each
            // optional section is hidden here and the switch below turns on only the ones this
            // entry needs.
            holder.txt_content.setVisibility(View.GONE);
            holder.ll_imgs.setVisibility(View.GONE);
            holder.rel_video.setVisibility(View.GONE);
            holder.rel_line_chart.setVisibility(View.GONE);
            holder.rel_line_chart_xueya.setVisibility(View.GONE);
            holder.rel_ecg.setVisibility(View.GONE);
            // The four image slots use INVISIBLE rather than GONE, so hidden slots still take up
            // their space while the image strip is shown.
            holder.img_1.setVisibility(View.INVISIBLE);
            holder.img_2.setVisibility(View.INVISIBLE);
            holder.img_3.setVisibility(View.INVISIBLE);
            holder.img_4.setVisibility(View.INVISIBLE);
        }

        // With no avatar URL the default avatar is shown.
        if (!TextUtils.isEmpty(mData.get(position).getHeadsmall())) {
            Glide.with(context)
                    .load(mData.get(position).getHeadsmall())
                    .placeholder(R.mipmap.default_h)
                    .into(holder.img_head);
        } else {
            Glide.with(context).load(R.mipmap.default_h).into(holder.img_head);
        }

        holder.tex_name.setText(mData.get(position).getNickname());
        holder.txt_disease_type.setText(mData.get(position).getDisease_type());
        holder.txt_date.setText(DateUtils.formatDate(mData.get(position).getCreate_time()));
        holder.txt_look_num.setText(mData.get(position).getSee());
        holder.txt_comment_num.setText(mData.get(position).getComment_num());

        // Types "0", "4" and "7" show only the text; a type string outside "0" to "7" matches no
        // case, so only the header fields above are bound.
        switch (mData.get(position).getType()) {
            case "0":
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.txt_content.setText(mData.get(position).getContent() + "");
                break;
            case "1":
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.ll_imgs.setVisibility(View.VISIBLE);
                holder.txt_content.setText(mData.get(position).getContent() + "");
                holder.txt_content.setTag("");
                String[] imgs = mData.get(position).getImages();
                ImageView[] imageViews = new ImageView[]{holder.img_1,
                        holder.img_2, holder.img_3, holder.img_4};
                // The slot array has four entries, so only the first four image paths are shown,
                // and a null images array throws a NullPointerException.
                for (int i = 0; i < imgs.length && i < imageViews.length; i++) {
                    imageViews[i].setVisibility(View.VISIBLE);
                    // Image paths are relative and are appended to a fixed host prefix; with three
                    // paths, for example, slots one to three are loaded and the fourth stays
                    // invisible.
                    Glide.with(context)
                            .load("http://api.example" + imgs[i])
                            .into(imageViews[i]);
                }
                break;
            case "2":
                holder.rel_video.setVisibility(View.VISIBLE);
                holder.txt_video_content.setText(mData.get(position).getContent() + "");
                // With no thumbnail path, no request is made for img_video.
                if (!TextUtils.isEmpty(mData.get(position).getVideo_img())) {
                    Glide.with(context)
                            .load("http://api.example" + mData.get(position).getVideo_img())
                            .into(holder.img_video);
                }
                break;
            case "3":
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.txt_content.setText(mData.get(position).getContent() + "");
                holder.rel_line_chart.setVisibility(View.VISIBLE);
                // The chart fields are filled first because initLineChart reads them; getV comes
                // last and sets the viewport on the chart that now holds this entry's data.
                List<XAllBean> xlists = mData.get(position).getGlucose();
                getAxisYLables();
                getAxisXLables(xlists);
                getAxisPoints(xlists);
                initLineChart(holder.line_chart);
                getV(holder.line_chart);
                break;
            case "4":
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.txt_content.setText(mData.get(position).getContent() + "");
                break;
            case "5":
                //血压
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.rel_line_chart_xueya.setVisibility(View.VISIBLE);
                holder.txt_content.setText(mData.get(position).getContent() + "");
                // The high and low readings come from the same list, so the two lines and the X
                // labels share indexes: point x on each line and label x belong to record x.
                List<TangQuanPressBean> xylists = mData.get(position).getPress();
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
                holder.txt_content.setText(mData.get(position).getContent() + "");
                // The title is the nickname followed by a fixed suffix.
                holder.ecg_name.setText(mData.get(position).getNickname() + "的心电图");
                break;
            case "7":
                holder.txt_content.setVisibility(View.VISIBLE);
                holder.txt_content.setText(mData.get(position).getContent() + "");
                break;
        }

        return convertView;
    }

    //////////////血压开始/////////////////////////
    List<AxisValue> mAxisXValues_xueya;
    /**
     * Scratch state for the press chart: each builder call replaces one list, and
     * initLineChart_xueya then hands the current lists to the chart, so they hold only the data of
     * the row bound most recently.
     */
    List<AxisValue> mAxisYValues_xueya;
    List<PointValue> mPointValues_xueya_h;
    List<PointValue> mPointValues_xueya_l;

    /**
     * Eleven Y labels, from 0 to 200 in steps of 20, matching the 0 to 200 vertical range that
     * getV_xueya sets.
     */
    private void getAxisYLables_xueya() {
        mAxisYValues_xueya = new ArrayList<AxisValue>();
        for (int i = 0; i <= 200; i += 20) {  //标尺相隔数值
            AxisValue value = new AxisValue(i);
            mAxisYValues_xueya.add(value);
        }
    }

    private void getAxisXLables_xueya(List<TangQuanPressBean> xlist) {
        mAxisXValues_xueya = new ArrayList<AxisValue>();
        for (int j = 0; j < xlist.size(); j++) {
            // create_time is a count of seconds as text; it is multiplied by 1000 into
            // milliseconds and formatted as month-day, and label j sits under point j. Text that
            // is not a whole number makes Long.parseLong throw NumberFormatException.
            mAxisXValues_xueya.add(new AxisValue(j).setLabel(DateUtils.format(Long.parseLong(xlist.get(j).getCreate_time()) * 1000, "MM-dd")));  //标尺相隔日期
        }
    }

    /**
     * Builds two lines, the high readings in the line_h color and the low readings in the line_l
     * color, both drawn as straight segments with circle points of radius 4. They sit over a
     * bottom X axis of date labels and a left Y axis of fixed values, with grid lines on both
     * axes.
     */
    private void initLineChart_xueya(LineChartView lineChartView) {

        Line line = new Line(mPointValues_xueya_h).setColor(context.getResources().getColor(R.color.line_h));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
        line.setPointColor(context.getResources().getColor(R.color.line_h));
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点
        line.setCubic(false);
        line.setPointRadius(4);//坐标点大小
        line.setStrokeWidth(2);//折线宽度
        lines.add(line);

        Line line2 = new Line(mPointValues_xueya_l).setColor(context.getResources().getColor(R.color.line_l));  //折线的颜色
        line2.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
        line2.setPointColor(context.getResources().getColor(R.color.line_l));
        line2.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line2.setHasPoints(true);//是否显示圆点
        line2.setCubic(false);
        line2.setPointRadius(4);//坐标点大小
        line2.setStrokeWidth(2);//折线宽度
        lines.add(line2);

        LineChartData data = new LineChartData(lines);

        Axis axisX = new Axis(); //X轴
        axisX.setTextColor(Color.parseColor("#222222"));
        axisX.setTextSize(9);//设置字体大小
        axisX.setValues(mAxisXValues_xueya);  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部
        axisX.setHasLines(true); //x 轴分割线
        axisX.setLineColor(Color.parseColor("#999999"));//分割线

        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(9);
        data.setAxisYLeft(axisY);  //Y轴设置在左边

        axisY.setValues(mAxisYValues_xueya);
        axisY.setTextColor(Color.parseColor("#222222"));
        axisY.setHasLines(true); //y 轴分割线
        axisY.setLineColor(Color.parseColor("#999999"));//分割线


        // Touch interaction is off, so the window set by getV_xueya is the part of the chart that
        // is shown.
        lineChartView.setInteractive(false);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
        lineChartView.setMaxZoom(100);//最大方法比例
        lineChartView.setLineChartData(data);
        lineChartView.setVisibility(View.VISIBLE);

    }

    /**
     * Starts from the maximum viewport the chart derived from its data and sets its bottom, top
     * and left to 0, 200 and 0, keeping the right edge, as the zoom limit. It then sets the right
     * edge to 7 for the visible window, so x from 0 to 7, the first eight readings, is in view.
     */
    private void getV_xueya(LineChartView lineChartView) {
        final Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom = 0;
        v.top = 200;
        v.left = 0;
        lineChartView.setMaximumViewport(v);   //放大缩小的最大幅度

        v.right = 7;
        lineChartView.setCurrentViewport(v);
    }

    /**
     * Adds one point per record, with x the record's index and y the high_press text parsed as a
     * float. Text that is not a number makes Float.parseFloat throw NumberFormatException, and an
     * empty list gives a line with no points.
     */
    private void getAxisPoints_xueya(List<TangQuanPressBean> xlist) {
        mPointValues_xueya_h = new ArrayList<PointValue>();
        for (int x = 0; x < xlist.size(); x++) {
            mPointValues_xueya_h.add(new PointValue(x, Float.parseFloat(xlist.get(x).getHigh_press())));  //按照X轴 Y轴顺序添加坐标点
        }
    }

    /**
     * Same as getAxisPoints_xueya but for the low readings, which line2 draws.
     */
    private void getAxisPoints_xueya2(List<TangQuanPressBean> xlist) {
        mPointValues_xueya_l = new ArrayList<PointValue>();
        for (int x = 0; x < xlist.size(); x++) {
            mPointValues_xueya_l.add(new PointValue(x, Float.parseFloat(xlist.get(x).getLow_press())));  //按照X轴 Y轴顺序添加坐标点
        }
    }

    //////////////血压结束/////////////////////////


    /*
   血糖开始
    */

    List<AxisValue> mAxisXValues;
    /**
     * Scratch state for the glucose chart, refilled by the builders below on every type "3" bind,
     * in the same way as the press fields.
     */
    List<AxisValue> mAxisYValues;
    List<PointValue> mPointValues;

    /**
     * Seven Y labels, from 0 to 30 in steps of 5; getV sets the top to 35, which leaves room above
     * the highest label.
     */
    private void getAxisYLables() {
        mAxisYValues = new ArrayList<AxisValue>();
        for (int i = 0; i <= 30; i += 5) {  //标尺相隔数值
            AxisValue value = new AxisValue(i);
            mAxisYValues.add(value);
        }
    }

    /**
     * Same scheme as the press X labels, but reading add_date: index j gets its seconds value
     * times 1000, formatted as month-day.
     */
    private void getAxisXLables(List<XAllBean> xlist) {
        mAxisXValues = new ArrayList<AxisValue>();
        for (int j = 0; j < xlist.size(); j++) {
            mAxisXValues.add(new AxisValue(j).setLabel(DateUtils.format(Long.parseLong(xlist.get(j).getAdd_date()) * 1000, "MM-dd")));  //标尺相隔日期
        }

    }

    /**
     * Builds a single line from mPointValues in the button_green_one color, with the same point,
     * axis and grid settings as the press chart.
     */
    private void initLineChart(LineChartView lineChartView) {

        Line line = new Line(mPointValues).setColor(context.getResources().getColor(R.color.button_green_one));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
        line.setPointColor(context.getResources().getColor(R.color.button_green_one));
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点
        line.setCubic(false);
        line.setPointRadius(4);//坐标点大小
        line.setStrokeWidth(2);//折线宽度
        lines.add(line);

        LineChartData data = new LineChartData(lines);

        Axis axisX = new Axis(); //X轴
        axisX.setTextColor(Color.parseColor("#222222"));
        axisX.setTextSize(9);//设置字体大小
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部
        axisX.setHasLines(true); //x 轴分割线
        axisX.setLineColor(Color.parseColor("#999999"));//分割线

        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(9);
        data.setAxisYLeft(axisY);  //Y轴设置在左边

        axisY.setValues(mAxisYValues);
        axisY.setTextColor(Color.parseColor("#222222"));
        axisY.setHasLines(true); //y 轴分割线
        axisY.setLineColor(Color.parseColor("#999999"));//分割线


        lineChartView.setInteractive(false);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
        lineChartView.setMaxZoom(100);//最大方法比例
        lineChartView.setLineChartData(data);
        lineChartView.setVisibility(View.VISIBLE);

    }

    /**
     * Same viewport steps as getV_xueya, but with a vertical range of 0 to 35; x from 0 to 7 is
     * visible.
     */
    private void getV(LineChartView lineChartView) {
        final Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom = 0;
        v.top = 35;
        v.left = 0;
        lineChartView.setMaximumViewport(v);   //放大缩小的最大幅度

        v.right = 7;
        lineChartView.setCurrentViewport(v);
    }

    /**
     * Point x is record x's glucose text parsed as a float, so it lines up with X label x;
     * non-numeric text throws NumberFormatException.
     */
    private void getAxisPoints(List<XAllBean> xlist) {
        mPointValues = new ArrayList<PointValue>();
        for (int x = 0; x < xlist.size(); x++) {
            mPointValues.add(new PointValue(x, Float.parseFloat(xlist.get(x).getGlucose())));  //按照X轴 Y轴顺序添加坐标点
        }
    }



/*
   血糖结束
    */

    public static class ViewHolder {
        CircleImageView img_head;
        TextView tex_name;
        TextView txt_disease_type;
        TextView txt_content;
        LinearLayout ll_imgs;
        ImageView img_1;
        ImageView img_2;
        ImageView img_3;
        ImageView img_4;
        RelativeLayout rel_video;
        TextView txt_video_content;
        ImageView img_video;
        ImageView img_video_play;
        RelativeLayout rel_line_chart;
        LineChartView line_chart;
        TextView txt_date;
        TextView txt_look_num;
        TextView txt_comment_num;
        ImageView img_look;
        ImageView img_comment;
        RelativeLayout rel_line_chart_xueya;
        LineChartView xueya_lineCahrt;
        RelativeLayout rel_ecg;
        TextView ecg_name;


        public ViewHolder(View view) {
            img_head = (CircleImageView) view.findViewById(R.id.img_head);
            tex_name = (TextView) view.findViewById(R.id.tex_name);
            txt_disease_type = (TextView) view.findViewById(R.id.txt_disease_type);
            txt_content = (TextView) view.findViewById(R.id.txt_content);
            ll_imgs = (LinearLayout) view.findViewById(R.id.ll_imgs);
            img_1 = (ImageView) view.findViewById(R.id.img_1);
            img_2 = (ImageView) view.findViewById(R.id.img_2);
            img_3 = (ImageView) view.findViewById(R.id.img_3);
            img_4 = (ImageView) view.findViewById(R.id.img_4);
            rel_video = (RelativeLayout) view.findViewById(R.id.rel_video);
            txt_video_content = (TextView) view.findViewById(R.id.txt_video_content);
            img_video = (ImageView) view.findViewById(R.id.img_video);
            img_video_play = (ImageView) view.findViewById(R.id.img_video_play);
            rel_line_chart = (RelativeLayout) view.findViewById(R.id.rel_line_chart);
            line_chart = (LineChartView) view.findViewById(R.id.line_chart);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_look_num = (TextView) view.findViewById(R.id.txt_look_num);
            txt_comment_num = (TextView) view.findViewById(R.id.txt_comment_num);
            img_look = (ImageView) view.findViewById(R.id.img_look);
            img_comment = (ImageView) view.findViewById(R.id.img_comment);
            //血压
            rel_line_chart_xueya = (RelativeLayout) view.findViewById(R.id.rel_line_chart_xueya);
            xueya_lineCahrt = (LineChartView) view.findViewById(R.id.xueya_lineCahrt);
            //心电
            rel_ecg = (RelativeLayout) view.findViewById(R.id.rel_ecg);
            ecg_name = (TextView) view.findViewById(R.id.ecg_name);
        }
    }
}
