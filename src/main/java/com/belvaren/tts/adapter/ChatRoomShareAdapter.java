/*
 * Builds the rows of a group list from a JSON string that the constructor parses into group beans.
 * Each row is sized by how many avatar URLs the group's image string holds, from one to five, and
 * creatConvertView picks the matching row layout. The group whose id equals the value stored under
 * "qunid" in LoginManager always gets the one-avatar layout, with a fixed label and a fixed image.
 * Each getView call inflates a fresh row and fills it; currentGroupId is the only state carried
 * between calls.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.MyGroupListBean;
import com.belvaren.tts.framwork.LoginManager;

import java.util.List;

public class ChatRoomShareAdapter extends BaseAdapter {


    Context context;

    /**
     * Parsed groups, indexed by list position; getCount, getItem and getView all read this list.
     */
    private List<MyGroupListBean> groupListBeen;

    private String grouplist;

    private LayoutInflater inflater;


    public ChatRoomShareAdapter(Context context, String grouplist) {
        this.context = context;
        this.grouplist = grouplist;
        inflater = LayoutInflater.from(context);
        // The whole list is parsed once here, so later changes to grouplist do not reach the
        // adapter.
        groupListBeen = JSON.parseArray(grouplist, MyGroupListBean.class);

    }

    @Override
    public int getCount() {
        return groupListBeen.size();
    }

    @Override
    public MyGroupListBean getItem(int position) {
        return groupListBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Written on every getView call before it is read, and only read within that same call, so one
     * row's value never reaches the next.
     */
    private String currentGroupId = "";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new holder is made on every call and is never stored as a view tag, because the row
        // itself is always inflated anew below.
        ViewHolder holder = new ViewHolder();
        String groupName = groupListBeen.get(position).getGroup_name();
        // The image field holds avatar URLs joined by ';', so "a.png;b.png;c.png" gives three
        // entries and picks the three-avatar layout.
        String[] images = groupListBeen.get(position).getImg().split(";");
        int membersNum;//头像个数


        // For the group stored under "qunid", the count is forced to 1 whatever its image string
        // holds, so it gets the single-avatar layout.
        if (groupListBeen.get(position).getId().equals(LoginManager.getInstance().getString(context, "qunid"))) {

            membersNum = 1;

            currentGroupId = LoginManager.getInstance().getString(context, "qunid");
        } else {

            currentGroupId = groupListBeen.get(position).getId();
            membersNum = images.length;
        }

        // The incoming convertView is replaced rather than reused, because rows with different
        // counts need different layouts.
        convertView = creatConvertView(membersNum);

        if (membersNum == 1) {

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_a);
            holder.iv_avatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);

            // Within the one-avatar case, this tells the "qunid" group, which gets a fixed label
            // and a mipmap image, from an ordinary group that has only one URL.
            if (currentGroupId.equals(LoginManager.getInstance().getString(context, "qunid"))) {
                holder.tv_name.setText("附近的糖友圈");

                holder.iv_avatar1.setImageResource(R.mipmap.message_fujin);
            } else {
                showUserAvatar(holder.iv_avatar1, images[0]);
                holder.tv_name.setText(groupName);

            }


        } else if (membersNum == 2) {

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_a);
            holder.tv_name.setText(groupName);

            holder.iv_avatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);
            holder.iv_avatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);

            showUserAvatar(holder.iv_avatar1, images[0]);
            showUserAvatar(holder.iv_avatar2, images[1]);

        } else if (membersNum == 3) {

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_a);
            holder.tv_name.setText(groupName);

            holder.iv_avatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);
            holder.iv_avatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);
            holder.iv_avatar3 = (ImageView) convertView.findViewById(R.id.iv_avatar3);

            showUserAvatar(holder.iv_avatar3, images[2]);
            showUserAvatar(holder.iv_avatar1, images[0]);
            showUserAvatar(holder.iv_avatar2, images[1]);

        } else if (membersNum == 4) {

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_a);
            holder.tv_name.setText(groupName);

            holder.iv_avatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);
            holder.iv_avatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);
            holder.iv_avatar3 = (ImageView) convertView.findViewById(R.id.iv_avatar3);
            holder.iv_avatar4 = (ImageView) convertView.findViewById(R.id.iv_avatar4);

            showUserAvatar(holder.iv_avatar4, images[3]);
            showUserAvatar(holder.iv_avatar3, images[2]);
            showUserAvatar(holder.iv_avatar1, images[0]);
            showUserAvatar(holder.iv_avatar2, images[1]);

        } else if (membersNum > 4) {

            // With more than five URLs only the first five are loaded; a group with 7 entries uses
            // the five-avatar layout and ignores images[5] and images[6].
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_a);
            holder.tv_name.setText(groupName);

            holder.iv_avatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar1);
            holder.iv_avatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);
            holder.iv_avatar3 = (ImageView) convertView.findViewById(R.id.iv_avatar3);
            holder.iv_avatar4 = (ImageView) convertView.findViewById(R.id.iv_avatar4);
            holder.iv_avatar5 = (ImageView) convertView.findViewById(R.id.iv_avatar5);

            showUserAvatar(holder.iv_avatar5, images[4]);
            showUserAvatar(holder.iv_avatar4, images[3]);
            showUserAvatar(holder.iv_avatar3, images[2]);
            showUserAvatar(holder.iv_avatar1, images[0]);
            showUserAvatar(holder.iv_avatar2, images[1]);


        }


        return convertView;
    }


    /**
     * 加载聊天头像
     */
    private void showUserAvatar(ImageView iamgeView, String avatar) {

        // Empty URLs are skipped, which leaves that slot as the freshly inflated layout shows it.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context).load(avatar).into(iamgeView);
        }
    }


    /**
     * Maps an avatar count to a row layout. Passing a null root means the layout's own root
     * layout_* attributes are not applied against the list as parent.
     */
    private View creatConvertView(int i) {
        View convertView;
        switch (i) {
            case 1:
                convertView = inflater.inflate(R.layout.item_chatroom_1, null, false);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.item_chatroom_2, null, false);
                break;
            case 3:
                convertView = inflater.inflate(R.layout.item_chatroom_3, null, false);
                break;

            case 4:
                convertView = inflater.inflate(R.layout.item_chatroom_4, null, false);
                break;

            // Case 5 has no break, so it falls into default and inflates the same layout a second
            // time; counts of 5 and above, and any other value not listed, all end up with
            // item_chatroom_5.
            case 5:
                convertView = inflater.inflate(R.layout.item_chatroom_5, null, false);
            default:

                convertView = inflater.inflate(R.layout.item_chatroom_5, null, false);

                break;

        }
        return convertView;
    }


    /**
     * Holds the name view and up to five avatar views; only as many avatar fields are filled as
     * the chosen layout has slots.
     */
    private static class ViewHolder {
        private TextView tv_name;

        private ImageView iv_avatar1,
                iv_avatar2,
                iv_avatar3,
                iv_avatar4,
                iv_avatar5;
    }

}
