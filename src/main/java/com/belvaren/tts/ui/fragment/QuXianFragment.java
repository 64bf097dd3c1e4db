/*
 * Draws the user's glucose readings as a line chart, with ten toggle buttons that choose which
 * series is plotted. On creation it requests the full reading list and plots every reading against
 * its date. In the same success path it fires a second request that fills a per-day table, whose
 * columns are nine time-of-day slots. Each button click restyles the buttons so only the tapped
 * one is highlighted, refills the shared X-label and point lists from either the full list or the
 * per-day table, then rebuilds the chart data and resets the viewport. The axis and point lists
 * are fields that are cleared and refilled in place before every redraw.
 */
package com.belvaren.tts.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.XAllBean;
import com.belvaren.tts.bean.XueTangBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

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

public class QuXianFragment extends BaseFragment implements View.OnClickListener {
	private LineChartView line_chart;
	private Button bu_wee_hours;
	private Button bu_all;
	private Button bu_before_breakfast;
	private Button bu_after_breakfast;
	private Button bu_ante_prandium;
	private Button bu_after_lunch;
	private Button bu_before_dinner;
	private Button bu_after_dinner;
	private Button bu_bedtime;
	private Button bu_random;

	/**
	 * Points of the series currently plotted; cleared and refilled by getAxisPoints, then wrapped
	 * in a new Line by initLineChart.
	 */
	private List<PointValue> mPointValues = new ArrayList<>();
	/**
	 * X-axis labels, one per entry of whichever list is plotted; the label at index i sits under
	 * the point whose x is i.
	 */
	private List<AxisValue> mAxisXValues = new ArrayList<>();
	/**
	 * Y-axis labels 0, 2, …, 34, filled by getAxisYLables; nothing in this class clears them.
	 */
	private List<AxisValue> mAxisYValues = new ArrayList<>();
	/**
	 * Per-day rows from getInfoFromServer, each carrying a day label and one string value per
	 * time-of-day slot, where "-" means no reading; used by button modes 1 to 9.
	 */
	private List<XueTangBean> mlist;
	
	/**
	 * Flat list of all readings from getAllShuJu, each with a glucose value and an add_date in
	 * seconds; used by the "all" mode.
	 */
	private List<XAllBean> xlist;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initData, because initData styles and wires the buttons that
		// initView looks up.
		View v = inflater.inflate(R.layout.fragment_quxian_view, null, false);
		initView(v);
		initData();
		return v;
	}

	private void initView(View view) {
		bu_wee_hours = (Button) view.findViewById(R.id.bu_wee_hours);
		bu_all = (Button) view.findViewById(R.id.bu_all);
		bu_before_breakfast = (Button) view
				.findViewById(R.id.bu_before_breakfast);
		bu_after_breakfast = (Button) view.findViewById(R.id.bu_after_breakfast);
		bu_ante_prandium = (Button) view.findViewById(R.id.bu_ante_prandium);
		bu_after_lunch = (Button) view.findViewById(R.id.bu_after_lunch);
		bu_before_dinner = (Button) view.findViewById(R.id.bu_before_dinner);
		bu_after_dinner = (Button) view.findViewById(R.id.bu_after_dinner);
		bu_bedtime = (Button) view.findViewById(R.id.bu_bedtime);
		bu_random = (Button) view.findViewById(R.id.bu_random);
		line_chart = (LineChartView) view.findViewById(R.id.line_chart);
	}

	private void initData() {
		mlist = new ArrayList<XueTangBean>();
		xlist = new ArrayList<XAllBean>();
		// Initial state marks bu_all as selected (white text, the _sl background) and the rest as
		// unselected, matching the full-list chart that getAllShuJu draws first.
		bu_wee_hours.setTextColor(Color.rgb(0, 0, 0));
		bu_all.setTextColor(Color.rgb(255, 255, 255));
		bu_before_breakfast.setTextColor(Color.rgb(0, 0, 0));
		bu_after_breakfast.setTextColor(Color.rgb(0, 0, 0));
		bu_ante_prandium.setTextColor(Color.rgb(0, 0, 0));
		bu_after_lunch.setTextColor(Color.rgb(0, 0, 0));
		bu_before_dinner.setTextColor(Color.rgb(0, 0, 0));
		bu_after_dinner.setTextColor(Color.rgb(0, 0, 0));
		bu_bedtime.setTextColor(Color.rgb(0, 0, 0));
		bu_random.setTextColor(Color.rgb(0, 0, 0));
		bu_before_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
		bu_wee_hours.setBackgroundResource(R.drawable.quxian_bu_bac);
		bu_all.setBackgroundResource(R.drawable.quxian_bu_bac_sl);
		bu_after_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
		bu_ante_prandium.setBackgroundResource(R.drawable.quxian_bu_bac);
		bu_after_lunch.setBackgroundResource(R.drawable.quxian_bu_bac);
		bu_before_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
		bu_after_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
		bu_bedtime.setBackgroundResource(R.drawable.quxian_bu_bac);
		bu_random.setBackgroundResource(R.drawable.quxian_bu_bac);
		
		// Only starts an asynchronous request; the chart is drawn later, in its success callback.
		// Buttons are live immediately after, so a tap before the data arrives plots an empty
		// series.
		getAllShuJu();
			
		bu_all.setOnClickListener(this);
		bu_wee_hours.setOnClickListener(this);
		bu_before_breakfast.setOnClickListener(this);
		bu_after_breakfast.setOnClickListener(this);
		bu_ante_prandium.setOnClickListener(this);
		bu_after_lunch.setOnClickListener(this);
		bu_before_dinner.setOnClickListener(this);
		bu_after_dinner.setOnClickListener(this);
		bu_bedtime.setOnClickListener(this);
		bu_random.setOnClickListener(this);

	}

	private void initLineChart() {
		// A fresh Line is built from the current mPointValues on every redraw, so the previous
		// series is fully replaced rather than added to.
		Line line = new Line(mPointValues).setColor(Color.parseColor("#50a043"));
		List<Line> lines = new ArrayList<Line>();
		line.setShape(ValueShape.CIRCLE);
		line.setHasLines(true);
		line.setHasPoints(true);
		lines.add(line);

		LineChartData data = new LineChartData(lines);

		Axis axisX = new Axis(); // X轴
		axisX.setTextColor(Color.parseColor("#333333"));
		axisX.setTextSize(12); // 字体大小
		// The axis is given the mAxisXValues field list itself. Callers refill that list before
		// calling here, so the labels match the points just built.
		axisX.setValues(mAxisXValues);
		data.setAxisXBottom(axisX); // x 轴在底部
		axisX.setHasLines(true); // x 轴的分割线
		Axis axisY = new Axis();
		axisY.setTextSize(12); // 字体大小
		data.setAxisYLeft(axisY);
		axisY.setValues(mAxisYValues);
		axisY.setTextColor(Color.parseColor("#333333"));
		axisY.setHasLines(true);
		// Interactive horizontal zoom up to 100× lets the user pan across entries that fall
		// outside the 0–7 window set by getV.
		line_chart.setInteractive(true);
		line_chart.setZoomType(ZoomType.HORIZONTAL);
		line_chart.setMaxZoom((float) 100);// 最大放大比例
		// Replacing the chart data here is what makes a button switch visible; the viewport is
		// then reset by getV, which callers run right after this method.
		line_chart.setLineChartData(data);
		line_chart.setVisibility(View.VISIBLE);
	}

	private void getV() {
		// Starts from a copy of the maximum viewport the chart computed from the new data, so its
		// right edge still spans the last point.
		Viewport v = new Viewport(line_chart.getMaximumViewport());
		v.bottom = 0;
		v.top = 34;
		v.left = 0;
		// Y is fixed at 0–34 to match the labels from getAxisYLables. This is set before right is
		// changed, so the scrollable range keeps the full data width.
		line_chart.setMaximumViewport(v);
		// The current window then shows x 0 to 7, about eight entries; for example, with 20 points
		// the user sees indices 0–7 and scrolls for the other twelve.
		v.right = 7;
		line_chart.setCurrentViewport(v);
	}

	/**
	 * Y 轴的显示
	 */
	private void getAxisYLables() {
		// Runs i = 0, 2, …, 34, so 18 labels are added. The list is not cleared first, so each
		// successful getAllShuJu appends another 18.
		for (int i = 0; i <= 34; i += 2) {
			AxisValue value = new AxisValue(i);
			mAxisYValues.add(value);
		}
	}

	/**
	 * X 轴的显示
	 */
	private void getAxisXLables(int a) {
		// Cleared first so labels from the previously selected mode never remain; a = 1 means the
		// per-day table, and any other value means the full list.
		mAxisXValues.clear();
		if (a == 1) {
			// Labels come from each row's day string in order; if mlist is still empty, because
			// its request is pending or failed, the axis has no labels.
			for (int i = 0; i < mlist.size(); i++) {
				mAxisXValues.add(new AxisValue(i).setLabel(mlist.get(i)
						.getDay()));
			}
		
		} else {
			// add_date is read as seconds and scaled to milliseconds before formatting as "MM-dd";
			// for example, "86400" becomes 86 400 000 ms. A non-numeric value makes Long.parseLong
			// throw NumberFormatException.
			for (int j = 0; j < xlist.size(); j++) {
				mAxisXValues.add(new AxisValue(j).setLabel(DateUtils.format(
						Long.parseLong(xlist.get(j).getAdd_date()) * 1000,
						"MM-dd")));
			}
		}
	}
	

	/**
	 * 图表每个点的显示
	 */
	private void getAxisPoints(int num) {
		// Cleared first; num 0 plots the full list, num 1 to 9 each pick one slot column of the
		// per-day table, and any other value leaves the series empty.
		mPointValues.clear();
		if (num == 0) {
			// Every reading becomes a point with x equal to its index, so it lines up with the
			// date label at that index; a glucose string that is not a float makes
			// Float.parseFloat throw.
			for (int x = 0; x < xlist.size(); x++) {
				mPointValues.add(new PointValue(x, Float.parseFloat(xlist.get(x)
						.getGlucose())));
			}
		} else {
			// The x of each point is the row index i even when rows are skipped, so points keep
			// their day label and missing days leave gaps rather than shifting later points left.
			for (int i = 0; i < mlist.size(); i++) {
				if (num == 1) {
					// For example, slot values "5.6", "-", "7.1" give points (0, 5.6) and (2,
					// 7.1). Each branch calls equals on the field, so a null value throws
					// NullPointerException instead of being skipped.
					if (!mlist.get(i).getLingchen().equals("-")) {
						mPointValues.add(new PointValue(i, Float
								.parseFloat(mlist.get(i).getLingchen())));
					}
				} else if (num == 2) {
					if (!mlist.get(i).getZaocanqian().equals("-")) {
						mPointValues.add(new PointValue(i, Float
								.parseFloat(mlist.get(i).getZaocanqian())));
					}
				} else if (num == 3) {
					if (!mlist.get(i).getZaocanhou().equals("-")) {
						mPointValues.add(new PointValue(i, Float
								.parseFloat(mlist.get(i).getZaocanhou())));
					}
				} else if (num == 4) {
					if (!mlist.get(i).getWucanqian().equals("-")) {
						mPointValues.add(new PointValue(i, Float
								.parseFloat(mlist.get(i).getWucanqian())));
					}
				} else if (num == 5) {
					if (!mlist.get(i).getWucanhou().equals("-")) {
						mPointValues.add(new PointValue(i, Float
								.parseFloat(mlist.get(i).getWucanhou())));
					}
				} else if (num == 6) {
					if (!mlist.get(i).getWancanqian().equals("-")) {
						mPointValues.add(new PointValue(i, Float
								.parseFloat(mlist.get(i).getWancanqian())));
					}
				} else if (num == 7) {
					if (!mlist.get(i).getWancanhou().equals("-")) {
						mPointValues.add(new PointValue(i, Float
								.parseFloat(mlist.get(i).getWancanhou())));
					}
				} else if (num == 8) {
					if (!mlist.get(i).getShuiqan().equals("-")) {
						mPointValues.add(new PointValue(i, Float
								.parseFloat(mlist.get(i).getShuiqan())));
					}
				} else if (num == 9) {
					if (!mlist.get(i).getSuiji().equals("-")) {
						mPointValues.add(new PointValue(i, Float
								.parseFloat(mlist.get(i).getSuiji())));
					}
				}
			}

		}

	}

	private void getInfoFromServer() {
		// With no connection, only a toast is shown and mlist stays as it was, so the per-slot
		// buttons plot nothing.
		if (!NetWorkUtils.isConnected(rootActivity)) {
			ToastUtils.showShort(rootActivity, "网络错误");
		} else {
			// Passes the user ID from LoginManager and an empty string as the second argument; the
			// handler runs the parse in onSuccess.
			Api.getXueTang(
					LoginManager.getInstance().getUserID(rootActivity), "",
					new JsonResponseHandler() {
						// Failures are ignored here, with no message and no retry; mlist is left
						// unchanged.
						@Override
						public void onFailure(int statusCode, String error_msg) {

						}

						@Override
						public void onSuccess(int state, ApiResponse apiResponse) {
							// Only response code 0 is treated as success; any other code leaves
							// mlist untouched, without feedback.
							if (apiResponse.getCode() == 0) {
								List<XueTangBean> list = JSON.parseArray(
										apiResponse.getData(),
										XueTangBean.class);
								// Appends the parsed rows; mlist is only reset in initData, so a
								// second successful call would add the same days again. No redraw
								// follows, and the new rows show up only when a slot button is
								// next tapped.
								mlist.addAll(list);
							}
						}

					}, rootActivity);
		}
	}
	
	private void getAllShuJu() {
		// Same connectivity check as getInfoFromServer; when offline, neither request is sent, and
		// the chart keeps whatever it showed.
		if (!NetWorkUtils.isConnected(rootActivity)) {
			ToastUtils.showShort(rootActivity, "网络错误");
		} else {
			Api.getAllShuJu(LoginManager.getInstance().getUserID(rootActivity), new JsonResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, ApiResponse apiResponse) {
					if (apiResponse.getCode() == 0) {
						// The per-day request is started before this response is parsed. It
						// completes on its own later and does not redraw the chart.
						getInfoFromServer();
						List<XAllBean> xlists = JSON.parseArray(
								apiResponse.getData(),
								XAllBean.class);
						// Appended, not replaced; xlist is only reset in initData.
						xlist.addAll(xlists);
						// The order matters: Y labels, X labels and points must be filled before
						// initLineChart builds the chart data from them, and getV must follow so
						// the viewport fits the new data.
						getAxisYLables();
						// Mode 2 takes dates from xlist; mode 0 below plots xlist glucose values,
						// so labels and points index the same list.
						getAxisXLables(2);
							getAxisPoints(0);
							initLineChart();
						getV();
					}
				}
				
				// Errors are not reported; the chart stays unset and is not shown by this path.
				@Override
				public void onFailure(int statusCode, String error_msg) {
					
				}
			}, rootActivity);
		}		
	}

	@Override
	public void onClick(View v) {
		// Every case repeats one sequence: stop the chart animation, rebuild X labels, highlight
		// only the tapped button, rebuild points for that slot, rebuild chart data, reset the
		// viewport.
		switch (v.getId()) {
		// The "all" view plots xlist against dates (label mode 2, point mode 0), the same as the
		// first chart drawn by getAllShuJu.
		case R.id.bu_all:
			line_chart.clearAnimation();
			getAxisXLables(2);
			bu_wee_hours.setTextColor(Color.rgb(0, 0, 0));
			bu_before_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_after_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_ante_prandium.setTextColor(Color.rgb(0, 0, 0));
			bu_after_lunch.setTextColor(Color.rgb(0, 0, 0));
			bu_before_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_after_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_bedtime.setTextColor(Color.rgb(0, 0, 0));
			bu_random.setTextColor(Color.rgb(0, 0, 0));
			bu_before_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			// Selected style is white text with the quxian_bu_bac_sl background; every other
			// button gets black text and quxian_bu_bac.
			bu_all.setTextColor(Color.rgb(255, 255, 255));
			bu_all.setBackgroundResource(R.drawable.quxian_bu_bac_sl);
			bu_wee_hours.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_ante_prandium.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_lunch.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_bedtime.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_random.setBackgroundResource(R.drawable.quxian_bu_bac);
				// The Y labels are not rebuilt on clicks; they are filled only by getAllShuJu.
				getAxisPoints(0);
				initLineChart();
			getV();
			
			break;
		// Slot 1. This and every later case use label mode 1, so both the X labels and the points
		// come from mlist.
		case R.id.bu_wee_hours:
			line_chart.clearAnimation();
			getAxisXLables(1);
			bu_wee_hours.setTextColor(Color.rgb(255, 255, 255));
			bu_before_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_after_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_ante_prandium.setTextColor(Color.rgb(0, 0, 0));
			bu_after_lunch.setTextColor(Color.rgb(0, 0, 0));
			bu_before_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_after_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_bedtime.setTextColor(Color.rgb(0, 0, 0));
			bu_random.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_wee_hours.setBackgroundResource(R.drawable.quxian_bu_bac_sl);
			bu_after_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_ante_prandium.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_lunch.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_bedtime.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_random.setBackgroundResource(R.drawable.quxian_bu_bac);
			// The point mode number tells getAxisPoints which mlist column to read; the cases map
			// buttons to 1 through 9 in the order of its branches.
			getAxisPoints(1);
			initLineChart();
			getV();
			
			break;
		// Slot 2, read through getZaocanqian in getAxisPoints.
		case R.id.bu_before_breakfast:
			line_chart.clearAnimation();
			getAxisXLables(1);
			bu_wee_hours.setTextColor(Color.rgb(0, 0, 0));
			bu_before_breakfast.setTextColor(Color.rgb(255, 255, 255));
			bu_after_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_ante_prandium.setTextColor(Color.rgb(0, 0, 0));
			bu_after_lunch.setTextColor(Color.rgb(0, 0, 0));
			bu_before_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_after_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_bedtime.setTextColor(Color.rgb(0, 0, 0));
			bu_random.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac_sl);
			bu_wee_hours.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_ante_prandium.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_lunch.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_bedtime.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_random.setBackgroundResource(R.drawable.quxian_bu_bac);
			getAxisPoints(2);
			initLineChart();
			getV();
			
			break;
		// Slot 3, read through getZaocanhou.
		case R.id.bu_after_breakfast:
			line_chart.clearAnimation();
			getAxisXLables(1);
			bu_wee_hours.setTextColor(Color.rgb(0, 0, 0));
			bu_before_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_after_breakfast.setTextColor(Color.rgb(255, 255, 255));
			bu_ante_prandium.setTextColor(Color.rgb(0, 0, 0));
			bu_after_lunch.setTextColor(Color.rgb(0, 0, 0));
			bu_before_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_after_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_bedtime.setTextColor(Color.rgb(0, 0, 0));
			bu_random.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_ante_prandium.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac_sl);
			bu_before_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_wee_hours.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_lunch.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_bedtime.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_random.setBackgroundResource(R.drawable.quxian_bu_bac);
			getAxisPoints(3);
			initLineChart();
			getV();
			
			break;
		// Slot 4, read through getWucanqian.
		case R.id.bu_ante_prandium:
			line_chart.clearAnimation();
			getAxisXLables(1);
			bu_wee_hours.setTextColor(Color.rgb(0, 0, 0));
			bu_before_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_after_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_ante_prandium.setTextColor(Color.rgb(255, 255, 255));
			bu_after_lunch.setTextColor(Color.rgb(0, 0, 0));
			bu_before_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_after_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_bedtime.setTextColor(Color.rgb(0, 0, 0));
			bu_random.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_lunch.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_ante_prandium.setBackgroundResource(R.drawable.quxian_bu_bac_sl);
			bu_after_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_wee_hours.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_bedtime.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_random.setBackgroundResource(R.drawable.quxian_bu_bac);
			getAxisPoints(4);
			initLineChart();
			getV();
			
			break;
		// Slot 5, read through getWucanhou.
		case R.id.bu_after_lunch:
			line_chart.clearAnimation();
			getAxisXLables(1);
			bu_wee_hours.setTextColor(Color.rgb(0, 0, 0));
			bu_before_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_after_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_ante_prandium.setTextColor(Color.rgb(0, 0, 0));
			bu_after_lunch.setTextColor(Color.rgb(255, 255, 255));
			bu_before_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_after_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_bedtime.setTextColor(Color.rgb(0, 0, 0));
			bu_random.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_lunch.setBackgroundResource(R.drawable.quxian_bu_bac_sl);
			bu_ante_prandium.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_wee_hours.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_bedtime.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_random.setBackgroundResource(R.drawable.quxian_bu_bac);
			getAxisPoints(5);
			initLineChart();
			getV();
			
			break;
		// Slot 6, read through getWancanqian.
		case R.id.bu_before_dinner:
			line_chart.clearAnimation();
			getAxisXLables(1);
			bu_wee_hours.setTextColor(Color.rgb(0, 0, 0));
			bu_before_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_after_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_ante_prandium.setTextColor(Color.rgb(0, 0, 0));
			bu_after_lunch.setTextColor(Color.rgb(0, 0, 0));
			bu_before_dinner.setTextColor(Color.rgb(255, 255, 255));
			bu_after_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_bedtime.setTextColor(Color.rgb(0, 0, 0));
			bu_random.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_dinner.setBackgroundResource(R.drawable.quxian_bu_bac_sl);
			bu_after_lunch.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_ante_prandium.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_wee_hours.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_bedtime.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_random.setBackgroundResource(R.drawable.quxian_bu_bac);
			getAxisPoints(6);
			initLineChart();
			getV();
			
			break;
		// Slot 7, read through getWancanhou.
		case R.id.bu_after_dinner:
			line_chart.clearAnimation();
			getAxisXLables(1);
			bu_wee_hours.setTextColor(Color.rgb(0, 0, 0));
			bu_before_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_after_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_ante_prandium.setTextColor(Color.rgb(0, 0, 0));
			bu_after_lunch.setTextColor(Color.rgb(0, 0, 0));
			bu_before_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_after_dinner.setTextColor(Color.rgb(255, 255, 255));
			bu_bedtime.setTextColor(Color.rgb(0, 0, 0));
			bu_random.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_bedtime.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_dinner.setBackgroundResource(R.drawable.quxian_bu_bac_sl);
			bu_before_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_lunch.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_ante_prandium.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_wee_hours.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_random.setBackgroundResource(R.drawable.quxian_bu_bac);
			getAxisPoints(7);
			initLineChart();
			getV();
			
			break;
		// Slot 8, read through getShuiqan.
		case R.id.bu_bedtime:
			line_chart.clearAnimation();
			getAxisXLables(1);
			bu_wee_hours.setTextColor(Color.rgb(0, 0, 0));
			bu_before_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_after_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_ante_prandium.setTextColor(Color.rgb(0, 0, 0));
			bu_after_lunch.setTextColor(Color.rgb(0, 0, 0));
			bu_before_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_after_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_bedtime.setTextColor(Color.rgb(255, 255, 255));
			bu_random.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_random.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_bedtime.setBackgroundResource(R.drawable.quxian_bu_bac_sl);
			bu_after_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_lunch.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_ante_prandium.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_wee_hours.setBackgroundResource(R.drawable.quxian_bu_bac);
			getAxisPoints(8);
			initLineChart();
			getV();
			
			break;
		// Slot 9, read through getSuiji; like the other slots, rows holding "-" are skipped but
		// keep their X position.
		case R.id.bu_random:
			line_chart.clearAnimation();
			getAxisXLables(1);
			bu_wee_hours.setTextColor(Color.rgb(0, 0, 0));
			bu_before_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_after_breakfast.setTextColor(Color.rgb(0, 0, 0));
			bu_ante_prandium.setTextColor(Color.rgb(0, 0, 0));
			bu_after_lunch.setTextColor(Color.rgb(0, 0, 0));
			bu_before_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_after_dinner.setTextColor(Color.rgb(0, 0, 0));
			bu_bedtime.setTextColor(Color.rgb(0, 0, 0));
			bu_random.setTextColor(Color.rgb(255, 255, 255));
			bu_all.setTextColor(Color.rgb(0, 0, 0));
			bu_all.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_random.setBackgroundResource(R.drawable.quxian_bu_bac_sl);
			bu_bedtime.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_dinner.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_lunch.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_ante_prandium.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_after_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_before_breakfast.setBackgroundResource(R.drawable.quxian_bu_bac);
			bu_wee_hours.setBackgroundResource(R.drawable.quxian_bu_bac);
			getAxisPoints(9);
			initLineChart();
			getV();
			
			break;

		// Only the ten buttons registered in initData route here, so no other ids are expected.
		default:
			break;
		}
	}
}
