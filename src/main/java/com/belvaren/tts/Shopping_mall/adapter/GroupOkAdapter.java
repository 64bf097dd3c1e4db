/*
 * Shows a row of group-member avatars from a list of GroupOkUserBean, inflating one group_ok_item
 * per entry. As in the other adapters, a new row caches its two child views in a holder kept in
 * the view tag, and recycled rows reuse that holder. Each bind loads the member's image with a
 * default placeholder and shows the extra group_ok_head marker only for entries flagged as head.
 */
package com.belvaren.tts.Shopping_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.GroupOkUserBean;
import com.belvaren.tts.widget.CircleImageView;

import java.util.List;

public class GroupOkAdapter extends BaseAdapter {
    private List<GroupOkUserBean> user_lists;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The list comes first and the context second, the reverse of the review adapter's
     * constructor.
     */
    public GroupOkAdapter(List<GroupOkUserBean> user_lists, Context context) {
        this.user_lists = user_lists;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is read by reference on each call, and an empty list gives no rows.
        return this.user_lists.size();
    }

    @Override
    public Object getItem(int position) {
        return this.user_lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupOkViewHolder holder;
        if (convertView == null) {
            holder = new GroupOkViewHolder();
            convertView = inflater.inflate(R.layout.group_ok_item, null);
            holder.group_ok_img = (CircleImageView) convertView
                    .findViewById(R.id.group_ok_img);
            holder.group_ok_head = (ImageView) convertView
                    .findViewById(R.id.group_ok_head);
            convertView.setTag(holder);

        } else {
            holder = (GroupOkViewHolder) convertView.getTag();
        }


        // The image value is passed to Glide unchanged, and default_h shows while it loads.
        Glide.with(context).load(user_lists.get(position).getImg()).placeholder(R.mipmap.default_h).into(holder.group_ok_img);
        // The marker is hidden first. The following branch then settles its final state, so a
        // recycled row never keeps the previous entry's marker.
        holder.group_ok_head.setVisibility(View.GONE);
        // Only the exact string "1" shows the marker. Any other value hides it, and a null value
        // throws on equals.
        if(user_lists.get(position).getIs_head().equals("1")){
            holder.group_ok_head.setVisibility(View.VISIBLE);
        }else {
            holder.group_ok_head.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class GroupOkViewHolder {
        CircleImageView group_ok_img;
        ImageView group_ok_head;
    }
}
