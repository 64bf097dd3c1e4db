/*
 * Fills rows for a list of collected posts: an author header, a date and view and comment counts,
 * then a body chosen by the resource's type string. Type "1" shows text and up to four images, "2"
 * a video thumbnail, "3" text with a blood-glucose line chart, and "4" or "0" text plus a video
 * image load. Rows are recycled through a ViewHolder tag, and each recycled row first hides every
 * optional section so that a previous post's type does not show through. The chart is built in
 * steps that share instance fields: the axis and point lists are filled first, then initLineChart
 * reads them, and getV sets the visible window last.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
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
import com.belvaren.tts.bean.CollectionTBean;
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

public class CollectionTAdapter extends BaseAdapter {
	private List<CollectionTBean> mData;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared across rows and overwritten for each type "1" row; only the current getView call
	 * reads it.
	 */
	private String[] imgs;

	/**
	 * The chart lists are created here so they are never null, but getAxisXLables and
	 * getAxisPoints replace them with new lists on each chart row.
	 */
	public CollectionTAdapter(Context context, List<CollectionTBean> mData) {
        this.context = context;
        this.mData = mData;
        inflater = LayoutInflater.from(context);
        //定义数据
        mPointValues = new ArrayList<PointValue>();
        mAxisXValues = new ArrayList<AxisValue>();
        mAxisYValues = new ArrayList<AxisValue>();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tangquan_collection_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row still shows whatever sections its last post needed, so all optional
			// parts are hidden here; image slots become INVISIBLE rather than GONE, which keeps
			// their space in the grid.
			holder = (ViewHolder) convertView.getTag();
			//初始化
			holder.txt_content.setVisibility(View.GONE);
			holder.ll_imgs.setVisibility(View.GONE);
			holder.rel_video.setVisibility(View.GONE);
			holder.rel_line_chart.setVisibility(View.GONE);
			holder.img_1.setVisibility(View.INVISIBLE);
			holder.img_2.setVisibility(View.INVISIBLE);
			holder.img_3.setVisibility(View.INVISIBLE);
			holder.img_4.setVisibility(View.INVISIBLE);
		}
		// With no head URL the default avatar is shown.
		if (!TextUtils.isEmpty(mData.get(position).getResource().getHeadsmall())) {
			Glide.with(context).load(mData.get(position).getResource().getHeadsmall()).into(holder.img_head);
		} else {
			Glide.with(context).load(R.mipmap.default_h).into(holder.img_head);
		}
		holder.tex_name.setText(mData.get(position).getResource().getNickname());
		holder.txt_disease_type.setText(mData.get(position).getResource().getDisease_type());
		holder.txt_date.setText(DateUtils.formatDate(mData.get(position).getCreate_time()));
		holder.txt_look_num.setText(mData.get(position).getResource().getSee());
		holder.txt_comment_num.setText(mData.get(position).getResource().getComment_num());

		if("1".equals(mData.get(position).getResource().getType())){  //图文
			holder.txt_content.setVisibility(View.VISIBLE);
			holder.ll_imgs.setVisibility(View.VISIBLE);
			holder.txt_content.setText(""+mData.get(position).getResource().getContent());
			// Image paths are comma-separated and relative, so the fixed host prefix is prepended
			// before loading.
			imgs = mData.get(position).getResource().getImages().split(",");
			ImageView[] imageViews = { holder.img_1, holder.img_2, holder.img_3, holder.img_4 };
			// Bounded by both lengths: six paths show only img_1 to img_4, and two paths leave
			// img_3 and img_4 hidden from the reset above.
			for (int i = 0; i < imgs.length && i < imageViews.length; i++) {
				imageViews[i].setVisibility(View.VISIBLE);
				Glide.with(context).load("http://api.sample-host.example"+imgs[i]).into(imageViews[i]);
			}
		}else if("2".equals(mData.get(position).getResource().getType())){  //视频
			holder.rel_video.setVisibility(View.VISIBLE);
			holder.txt_video_content.setText(""+mData.get(position).getResource().getContent());
			if(!TextUtils.isEmpty(mData.get(position).getResource().getVideo_img())){
				Glide.with(context).load("http://api.sample-host.example"+mData.get(position).getResource().getVideo_img()).into(holder.img_video);
			}
		}else if("3".equals(mData.get(position).getResource().getType())){  //数据
			holder.txt_content.setVisibility(View.VISIBLE);
			holder.txt_content.setText(""+mData.get(position).getResource().getContent());
			holder.rel_line_chart.setVisibility(View.VISIBLE);
            // The order below is required: the label and point lists must be rebuilt for this post
            // before initLineChart reads the fields, and getV must run after the chart data is
            // set.
            List<XAllBean> xlists = mData.get(position).getResource().getGlucose();
            getAxisYLables();
            getAxisXLables(xlists);
            getAxisPoints(xlists);
            initLineChart(holder.line_chart);
            getV(holder.line_chart);
		}else if("4".equals(mData.get(position).getResource().getType()) || "0".equals(mData.get(position).getResource().getType())){  //信息
			holder.txt_content.setVisibility(View.VISIBLE);
			holder.txt_content.setText(""+mData.get(position).getResource().getContent());
			if(!TextUtils.isEmpty(mData.get(position).getResource().getVideo_img())){
				Glide.with(context).load("http://api.sample-host.example"+mData.get(position).getResource().getVideo_img()).into(holder.img_video);
			}
		}
		return convertView;
	}

    /**
     * Fixed Y labels 0, 5, 10 and so on up to 35, eight values, matching the 0 to 35 range that
     * getV sets.
     */
    private void getAxisYLables() {
        mAxisYValues.clear();
        for (int i = 0; i <= 35; i += 5) {
            AxisValue axisValue = new AxisValue(i);
            mAxisYValues.add(axisValue);
        }
    }

    /**
     * Each reading's X position is its list index, and its label is add_date, read as seconds,
     * multiplied by 1000 into milliseconds and formatted as "MM-dd". A non-numeric add_date throws
     * NumberFormatException out of getView.
     */
    private void getAxisXLables(List<XAllBean> xlist) {
        mAxisXValues = new ArrayList<AxisValue>();
        for (int j = 0; j < xlist.size(); j++) {
            mAxisXValues.add(new AxisValue(j).setLabel(DateUtils.format(Long.parseLong(xlist.get(j).getAdd_date())*1000, "MM-dd")));
        }
    }

    /**
     * The three chart fields are shared by every chart row and rebuilt each time one is bound;
     * they hold only the last chart's data.
     */
    List<PointValue> mPointValues;
    List<AxisValue> mAxisXValues;
    List<AxisValue> mAxisYValues;

    /**
     * Uses whatever mPointValues and the axis lists hold at call time, so it must follow the three
     * axis and point builders.
     */
    private void initLineChart(LineChartView lineChartView) {
        Line line = new Line(mPointValues).setColor(context.getResources().getColor(R.color.button_green_one));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
        line.setHasLines(true);//是否用直线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点
        line.setCubic(true);//曲线是否平滑，即是曲线还是折线
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);
        LineChartData data = new LineChartData(lines);

        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setTextColor(context.getResources().getColor(R.color.black));  //设置字体颜色
        axisX.setTextSize(9);//设置字体大小
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部
        axisX.setHasLines(true); //x 轴分割线
        //添加Y轴
        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(9);//设置字体大小
        data.setAxisYLeft(axisY);
        axisY.setValues(mAxisYValues);  //填充Y轴的坐标名称
        axisY.setTextColor(context.getResources().getColor(R.color.black));  //设置字体颜色
        axisY.setHasLines(true); //y 轴分割线

        // Touch is turned off, so the zoom type and max zoom set next are not reachable by
        // gestures; what shows is the window that getV sets.
        lineChartView.setInteractive(false);
        lineChartView.setZoomType(ZoomType.HORIZONTAL); //缩放类型，水平
        lineChartView.setMaxZoom(100);//缩放比例
        lineChartView.setLineChartData(data);
        lineChartView.setVisibility(View.VISIBLE);

    }

    /**
     * Starts from the chart's computed maximum viewport and fixes the Y range to 0 to 35 and the
     * left edge to 0. Right is set to 7 only after the maximum has been applied, so the visible
     * window spans x 0 to 7, eight readings, while the maximum keeps its data-derived right edge.
     */
    private void getV(LineChartView lineChartView) {
        Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom = 0;
        v.top = 35;
        v.left = 0;
        lineChartView.setMaximumViewport(v);
        v.right = 7;
        lineChartView.setCurrentViewport(v);
    }

    /**
     * X is the reading's index, the same one getAxisXLables uses, so each point sits on its date
     * label; the glucose string is parsed as a float, and a non-numeric value throws
     * NumberFormatException.
     */
    private void getAxisPoints(List<XAllBean> xlist) {
        mPointValues = new ArrayList<PointValue>();
        for (int x = 0; x < xlist.size(); x++) {
            mPointValues.add(new PointValue(x, Float.parseFloat(xlist.get(x).getGlucose())));
        }
    }
	/**
	 * Looks up every view of the row layout once, at inflation, and is stored as the row's tag so
	 * recycled rows skip those lookups.
	 */
	public static class ViewHolder {
		CircleImageView img_head;  //头像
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

		public ViewHolder(View view) {
			img_head = (CircleImageView) view.findViewById(R.id.img_head);
			tex_name = (TextView) view.findViewById(R.id.tex_name);
			txt_disease_type = (TextView)view.findViewById(R.id.txt_disease_type);
			txt_content = (TextView)view.findViewById(R.id.txt_content);

			ll_imgs = (LinearLayout)view.findViewById(R.id.ll_imgs);
			img_1 = (ImageView) view.findViewById(R.id.img_1);
			img_2 = (ImageView) view.findViewById(R.id.img_2);
			img_3 = (ImageView) view.findViewById(R.id.img_3);
			img_4 = (ImageView) view.findViewById(R.id.img_4);

			rel_video = (RelativeLayout) view.findViewById(R.id.rel_video);
			txt_video_content = (TextView) view.findViewById(R.id.txt_video_content);
			img_video = (ImageView) view.findViewById(R.id.img_video);
			img_video_play = (ImageView) view.findViewById(R.id.img_video_play);

			rel_line_chart = (RelativeLayout)view.findViewById(R.id.rel_line_chart);
			line_chart = (LineChartView)view.findViewById(R.id.line_chart);

			txt_date = (TextView) view.findViewById(R.id.txt_date);
			txt_look_num = (TextView) view.findViewById(R.id.txt_look_num);
			txt_comment_num = (TextView) view.findViewById(R.id.txt_comment_num);
			img_look = (ImageView) view.findViewById(R.id.img_look);
			img_comment = (ImageView) view.findViewById(R.id.img_comment);
		}
	}
}
