/*
 * Supplies rows to an AdapterView as a table: position 0 is a fixed header layout and each later
 * position shows one XueTangBean from an internal list. Callers load data through setList or
 * addList, which end in notifyDataSetChanged; getCount, getItem and getView all shift positions by
 * one to make room for the header.
 */
package com.belvaren.tts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.XueTangBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class XueTangListAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter and never replaced; setList and addList add the caller's elements into
	 * it rather than keeping the caller's list.
	 */
	private List<XueTangBean> list;

	/**
	 * Clears before appending, so the one notify inside addList redraws after both steps.
	 */
	public void setList(List<XueTangBean> list) {
		this.clearList();
		this.addList(list);
	}

	public void addList(List<XueTangBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Does not notify by itself, so when called alone the view may keep showing old rows until the
	 * next notify.
	 */
	public void clearList() {
		this.list.clear();
	}

	public XueTangListAdapter2(Context context) {
		inflater = LayoutInflater.from(context);
		list = new ArrayList<XueTangBean>();
	}

	@Override
	public int getCount() {
		// one extra row for the table header
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// The header row has no bean; position 3 returns list index 2.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Every call inflates a new view and ignores convertView, the pattern that the class-level
		// ViewHolder lint suppression covers.
		View view;
		if(position==0){
			// 表头
			view = inflater.inflate(R.layout.xuetang_table_title, null);
			
		}else{
		
		 view = inflater.inflate(R.layout.xuetang_tab_item2, null);

		// 初始化视图中的控件
		TextView day = (TextView) view.findViewById(R.id.tv1_xuetang_item);
		TextView lingchen = (TextView) view.findViewById(R.id.tv2_xuetang_item);
		TextView zaocanqian = (TextView) view
				.findViewById(R.id.tv3_xuetang_item);
		TextView zaocanhou = (TextView) view.findViewById(R.id.tv4_xuetang_item);
		TextView wucanqian = (TextView) view.findViewById(R.id.tv5_xuetang_item);
		TextView wucanhou = (TextView) view.findViewById(R.id.tv6_xuetang_item);
		TextView wancanqian = (TextView) view.findViewById(R.id.tv7_xuetang_item);
		TextView wancanhou = (TextView) view.findViewById(R.id.tv8_xuetang_item);
		TextView shuiqian = (TextView) view.findViewById(R.id.tv9_xuetang_item);
		TextView suiji = (TextView) view.findViewById(R.id.tv10_xuetang_item);
		// getCount limits positions, so 3 beans give positions 0 to 3 and position 2 fills from
		// list.get(1).
		if (list.size() >= 1) {
			// 给对应控件赋值
			day.setText(list.get(position-1).getDay());
			
			lingchen.setText(list.get(position-1).getLingchen());
			zaocanqian.setText(list.get(position-1).getZaocanqian());
			zaocanhou.setText(list.get(position-1).getZaocanhou());
			wucanqian.setText(list.get(position-1).getWucanqian());
			
			wucanhou.setText(list.get(position-1).getWucanhou());
			wancanqian.setText(list.get(position-1).getWancanqian());

			wancanhou.setText(list.get(position-1).getWancanhou());

			shuiqian.setText(list.get(position-1).getShuiqan());

			suiji.setText(list.get(position-1).getSuiji());

		}
		}
		return view;
	}

}
