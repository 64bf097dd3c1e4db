/*
 * Renders one row per MyStepsBean: a day label plus three meal blocks for breakfast, lunch and
 * dinner, each with a status, a step figure and a reading. Every block maps its status code to a
 * label and a colour the same way. Rows are recycled through a ViewHolder stored in the view tag,
 * so the thirteen TextViews are found only once per inflated row.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.MyStepsBean;

import java.util.List;

public class MyStepsAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<MyStepsBean> list;
    public MyStepsAdapter(List<MyStepsBean> list, Context context){
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order, not record identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, then every child view is cached in the holder before
            // the tag is set, so recycled rows can be bound without lookups.
            convertView = inflater.inflate(R.layout.my_steps_item, null);

            holder.steps_xuetang_times_z = (TextView) convertView.findViewById(R.id.steps_xuetang_times_z);
            holder.steps_food_isok_z = (TextView) convertView.findViewById(R.id.steps_food_isok_z);
            holder.steps_num_z = (TextView) convertView.findViewById(R.id.steps_num_z);
            holder.xuetang_nums_z = (TextView) convertView.findViewById(R.id.xuetang_nums_z);
            holder.steps_xuetang_times_w = (TextView) convertView.findViewById(R.id.steps_xuetang_times_w);
            holder.steps_food_isok_w = (TextView) convertView.findViewById(R.id.steps_food_isok_w);
            holder.steps_num_w = (TextView) convertView.findViewById(R.id.steps_num_w);
            holder.xuetang_nums_w = (TextView) convertView.findViewById(R.id.xuetang_nums_w);
            holder.steps_times = (TextView) convertView.findViewById(R.id.steps_times);
            holder.steps_xuetang_times_wa = (TextView) convertView.findViewById(R.id.steps_xuetang_times_wa);
            holder.steps_food_isok_wa = (TextView) convertView.findViewById(R.id.steps_food_isok_wa);
            holder.steps_num_wa = (TextView) convertView.findViewById(R.id.steps_num_wa);
            holder.xuetang_nums_wa = (TextView) convertView.findViewById(R.id.xuetang_nums_wa);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // "早餐" means breakfast. The status code picks both text and colour: "1" means target met,
        // green (33,209,124); "2" target not met, orange (255,105,15); "3" over the standard, red
        // (248,0,0). Any other value is shown as it is in grey (153,153,153). equals is called on
        // the value, so it must not be null. Each branch sets text and colour together, so a
        // recycled row never keeps the previous row's colour.
        holder.steps_xuetang_times_z.setText("早餐");
        if (list.get(position).getZaocanhou_stan().equals("1")){
            holder.steps_food_isok_z.setText("达标");
            holder.steps_food_isok_z.setTextColor(Color.rgb(33,209,124));
        }else if(list.get(position).getZaocanhou_stan().equals("2")){
            holder.steps_food_isok_z.setText("未达标");
            holder.steps_food_isok_z.setTextColor(Color.rgb(255,105,15));
        }else if(list.get(position).getZaocanhou_stan().equals("3")){
            holder.steps_food_isok_z.setText("超标");
            holder.steps_food_isok_z.setTextColor(Color.rgb(248,0,0));
        }else{
            holder.steps_food_isok_z.setText(list.get(position).getZaocanhou_stan()+"");
            holder.steps_food_isok_z.setTextColor(Color.rgb(153,153,153));
        }
        // Appending "" makes each value a String, so setText shows it as text; a null value shows
        // as "null".
        holder.steps_num_z.setText(list.get(position).getZaocanhou_step()+"");
        holder.xuetang_nums_z.setText(list.get(position).getZaocanhou()+"");
        // "午餐" means lunch; the same code-to-label and colour mapping is applied to the wucanhou
        // status.
        holder.steps_xuetang_times_w.setText("午餐");
        if(list.get(position).getWucanhou_stan().equals("1")){
            holder.steps_food_isok_w.setText("达标");
            holder.steps_food_isok_w.setTextColor(Color.rgb(33,209,124));

        }else if (list.get(position).getWucanhou_stan().equals("2")){
            holder.steps_food_isok_w.setText("未达标");
            holder.steps_food_isok_w.setTextColor(Color.rgb(255,105,15));
        }else if(list.get(position).getWucanhou_stan().equals("3")){
            holder.steps_food_isok_w.setText("超标");
            holder.steps_food_isok_w.setTextColor(Color.rgb(248,0,0));
        }else{
            holder.steps_food_isok_w.setText(list.get(position).getWucanhou_stan()+"");
            holder.steps_food_isok_w.setTextColor(Color.rgb(153,153,153));
        }
        holder.steps_num_w.setText(list.get(position).getWucanhou_step()+"");
        holder.xuetang_nums_w.setText(list.get(position).getWucanhou()+"");

        // The day value labels the whole row, not a single meal.
        holder.steps_times.setText(list.get(position).getDay()+"");
        // "晚餐" means dinner; the same mapping again, on the wancanhou status.
        holder.steps_xuetang_times_wa.setText("晚餐");
        if(list.get(position).getWancanhou_stan().equals("1")){
            holder.steps_food_isok_wa.setText("达标");
            holder.steps_food_isok_wa.setTextColor(Color.rgb(33,209,124));

        }else if (list.get(position).getWancanhou_stan().equals("2")){
            holder.steps_food_isok_wa.setText("未达标");
            holder.steps_food_isok_wa.setTextColor(Color.rgb(255,105,15));

        }else if(list.get(position).getWancanhou_stan().equals("3")){
            holder.steps_food_isok_wa.setText("超标");
            holder.steps_food_isok_wa.setTextColor(Color.rgb(248,0,0));
        }else{
            holder.steps_food_isok_wa.setText(list.get(position).getWancanhou_stan()+"");
            holder.steps_food_isok_wa.setTextColor(Color.rgb(153,153,153));
        }
        holder.steps_num_wa.setText(list.get(position).getWancanhou_step()+"");
        holder.xuetang_nums_wa.setText(list.get(position).getWancanhou()+"");

        return convertView;
    }

    /**
     * The _z, _w and _wa suffixes group the views for the breakfast, lunch and dinner blocks,
     * matching the binding order in getView.
     */
    public static class ViewHolder{

        TextView steps_xuetang_times_z;
        TextView steps_food_isok_z;
        TextView steps_num_z;
        TextView xuetang_nums_z;
        TextView steps_xuetang_times_w;
        TextView steps_food_isok_w;
        TextView steps_num_w;
        TextView xuetang_nums_w;
        TextView steps_times;
        TextView steps_xuetang_times_wa;
        TextView steps_food_isok_wa;
        TextView steps_num_wa;
        TextView xuetang_nums_wa;
    }
}
