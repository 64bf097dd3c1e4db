/*
 * Lists group members from GroupOkUserBean records, each row showing avatar, name, join time and a
 * head marker. Rows are inflated from group_ok_user_item only when no recycled view is offered,
 * and the four child views are cached in a holder in the view's tag. Each bind rewrites all four
 * views, so recycled rows show only the current entry.
 */
package com.belvaren.tts.Shopping_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.GroupOkUserBean;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.widget.CircleImageView;

import java.util.List;

public class GroupOkUserAdapter extends BaseAdapter {
    private List<GroupOkUserBean> user_lists;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so entries the caller adds or removes are seen on the next
     * getCount and getView.
     */
    public GroupOkUserAdapter(List<GroupOkUserBean> user_lists, Context context) {
        this.user_lists = user_lists;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.user_lists.size();
    }

    @Override
    public Object getItem(int position) {
        return this.user_lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupOkViewHolder holder;
        if (convertView == null) {
            holder = new GroupOkViewHolder();
            convertView = inflater.inflate(R.layout.group_ok_user_item, null);
            holder.user_img = (CircleImageView) convertView
                    .findViewById(R.id.user_img);
            holder.user_heads = (ImageView) convertView
                    .findViewById(R.id.user_heads);
            holder.user_name = (TextView) convertView
                    .findViewById(R.id.user_name);
            holder.user_time = (TextView) convertView
                    .findViewById(R.id.user_time);

            convertView.setTag(holder);

        } else {
            holder = (GroupOkViewHolder) convertView.getTag();
        }

        // The empty-string prefix makes a null name display as "null" rather than throwing.
        holder.user_name.setText(""+user_lists.get(position).getName());
        // create_time holds seconds as a decimal string and is scaled to milliseconds before
        // formatting with the time of day; for example "90" becomes 90000 ms. A null or
        // non-numeric value makes parseLong throw.
        holder.user_time.setText( DateUtils.format(Long.parseLong(user_lists
                .get(position).getCreate_time())*1000, "yyyy-MM-dd HH:mm:ss"));
        // The avatar URL is loaded without any prefix, and default_h is shown until it arrives.
        Glide.with(context).load(user_lists.get(position).getImg()).placeholder(R.mipmap.default_h).into(holder.user_img);
        // Hiding the marker first and then choosing its final visibility means a recycled row
        // cannot keep the marker from its last entry.
        holder.user_heads.setVisibility(View.GONE);
        // Only "1" counts as the head flag, and a null flag throws on equals.
        if(user_lists.get(position).getIs_head().equals("1")){
            holder.user_heads.setVisibility(View.VISIBLE);
        }else {
            holder.user_heads.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class GroupOkViewHolder {
        CircleImageView user_img;
        ImageView user_heads;
        TextView user_name;
        TextView user_time;
    }
}
