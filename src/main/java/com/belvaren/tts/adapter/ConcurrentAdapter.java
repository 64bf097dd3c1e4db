/*
 * Lists a fixed set of 15 complication names as checkbox rows, pre-checking those named in the
 * comma-separated symptom string given to the constructor. Checkbox clicks are forwarded to the
 * Click callback set by register, with the row index stored in the checkbox tag.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvaren.tts.R;

/**
 * 并发症
 */
public class ConcurrentAdapter extends BaseAdapter implements View.OnClickListener {
    private String[] items = {"冠心病", "心力衰竭", "心律失常", "脑出血", "脑梗死", "肾动脉硬化狭窄", "外周血管病变",
            "糖尿病肾病", "糖尿病视网膜病变", "白内障", "青光眼", "糖尿病神经病变", "糖尿病足", "认知功能减退", "抑郁症"};
    private Context context;
    private LayoutInflater inflater;
    private Click click;
    private String symptom;

    public ConcurrentAdapter(Context context, String symptom) {
        this.symptom = symptom;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.concurrent_item, null);
        TextView concurrent_tv = (TextView) view.findViewById(R.id.concurrent_tv);
        CheckBox concurrent_check = (CheckBox) view.findViewById(R.id.concurrent_check);
        concurrent_tv.setText(items[position]);
        // A row is checked when any comma-separated entry exactly equals its label; for example,
        // "冠心病,白内障" checks rows 0 and 9. Each checkbox comes from a fresh inflation, so this loop
        // only ever sets it to checked.
        String[] concurrent = symptom.split(",");
        for (int i = 0; i < concurrent.length; i++) {
            for (int j = 0; j < items.length; j++) {
                if (concurrent[i].equals(items[position])) {
                    concurrent_check.setChecked(true);
                }
            }
        }
        concurrent_check.setOnClickListener(this);
        concurrent_check.setTag(position);
        return view;
    }

    @Override
    public void onClick(View v) {
        click.onClick(v);
    }

    public interface Click {
        public void onClick(View v);
    }

    public void register(Click click) {
        this.click = click;
    }
}
