/*
 * Shows a table of readings: position 0 is a header row, and each later row shows one record's day
 * and nine readings in ten text columns. Data is replaced through setList, which clears the list
 * and then adds the new records, ending with one notifyDataSetChanged call.
 */
package com.belvaren.tts.adapter;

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

public class XueTangListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<XueTangBean> list;

    public XueTangListAdapter(Context context){
        inflater = LayoutInflater.from(context);
        // Starts empty, so the table shows only the header until setList or addList is called.
        list = new ArrayList<XueTangBean>();
    }

    public void setList(List<XueTangBean> list){
        this.clearList();
        this.addList(list);
    }

    public void addList(List<XueTangBean> list){
        // Appends and then refreshes the list view; a null argument makes addAll throw
        // NullPointerException.
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clearList(){
        // Does not notify the list view by itself; setList relies on addList for the refresh.
        this.list.clear();
    }
    @Override
    public int getCount() {
        // One row more than there are records, for the header; an empty list gives a count of 1.
        return list.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the header and has no entry; row n returns entry n-1, the one shown on row n.
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row: the header layout at position 0 and the item layout
        // elsewhere.
        View contentView = null;
        if (position == 0){
            contentView = inflater.inflate(R.layout.xuetang_table_title, null);
        }else{
            contentView = inflater.inflate(R.layout.xuetang_tab_item, null);
            TextView tv1=(TextView)contentView.findViewById(R.id.tv1_xuetang_item);//控件
            TextView tv2=(TextView)contentView.findViewById(R.id.tv2_xuetang_item);
            TextView tv3=(TextView)contentView.findViewById(R.id.tv3_xuetang_item);
            TextView tv4=(TextView)contentView.findViewById(R.id.tv4_xuetang_item);
            TextView tv5=(TextView)contentView.findViewById(R.id.tv5_xuetang_item);
            TextView tv6=(TextView)contentView.findViewById(R.id.tv6_xuetang_item);
            TextView tv7=(TextView)contentView.findViewById(R.id.tv7_xuetang_item);
            TextView tv8=(TextView)contentView.findViewById(R.id.tv8_xuetang_item);
            TextView tv9=(TextView)contentView.findViewById(R.id.tv9_xuetang_item);
            TextView tv10=(TextView)contentView.findViewById(R.id.tv10_xuetang_item);
            // Row n shows record n-1; the size check holds for any row past the header, because
            // getCount exceeds 1 only when the list has records.
            if(list.size()>=1) {
                tv1.setText(list.get(position - 1).getDay());//获取实体中的数据并显示
                // Each reading is converted with toString, so a null reading throws
                // NullPointerException.
                tv2.setText(list.get(position - 1).getLingchen().toString());
                tv3.setText(list.get(position - 1).getZaocanqian().toString());
                tv4.setText(list.get(position - 1).getZaocanhou().toString());
                tv5.setText(list.get(position - 1).getWucanqian().toString());
                tv6.setText(list.get(position - 1).getWucanhou().toString());
                tv7.setText(list.get(position - 1).getWancanqian().toString());
                tv8.setText(list.get(position - 1).getWancanhou().toString());
                tv9.setText(list.get(position - 1).getShuiqan().toString());
                tv10.setText(list.get(position - 1).getSuiji().toString());

            }
        }
        return contentView;
    }
}
