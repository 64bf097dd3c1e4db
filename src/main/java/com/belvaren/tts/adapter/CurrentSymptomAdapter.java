/*
 * Lists 32 fixed symptom labels as checkbox rows, reusing the concurrent_item layout, and
 * pre-checks the labels named in the comma-separated symptom string. Each checkbox carries its row
 * index as a tag and passes clicks to the Click2 callback set by register.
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

public class CurrentSymptomAdapter extends BaseAdapter implements View.OnClickListener {
    private String[] items = {"口渴", "多饮", "多食", "多尿", "饥饿多食",
            "消瘦体重下隆", "皮肤破溃不易愈合", "皮肤痛痒或蚁行感", "皮肤刺痛", "皮肤麻木", "疲乏无力",
            "心慌", "手", "癫痫发作", "腰酸", "尿中有泡沫", "尿血", "下肢出现水肿", "眼睑水肿",
            "视力下降", "视物模糊", "手足麻木", "心慌胸闷", "头晕", "头痛", "耳鸣", "半身乏力",
            "单侧面部或肢体麻木", "口嘴歪斜", "口齿不清", "记忆力下降", "抑郁"};
    private Context context;
    private LayoutInflater inflater;
    private Click2 click;
    private String symptom;

    public CurrentSymptomAdapter(Context context, String symptom) {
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
        // Matching is exact for each entry. The entry "心慌" checks row 11 but not 心慌胸闷 at row 22,
        // and "口渴,头晕" checks rows 0 and 23.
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

    public interface Click2 {
        public void onClick(View v);
    }

    public void register(Click2 click) {
        this.click = click;
    }

}
