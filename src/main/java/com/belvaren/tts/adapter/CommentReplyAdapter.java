/*
 * Shows ReplyBean entries in two row layouts. An entry whose reply_user_id is "0" is drawn as a
 * plain comment with name and content, and any other entry as a reply that also shows the name it
 * answers. getItemViewType picks the layout. getView then inflates a new row and tags a holder, or
 * reads the holder back from a recycled row, and fills the text.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.ReplyBean;
import com.belvaren.tts.ui.KongTangBiJiActivity;

import java.util.List;

public class CommentReplyAdapter extends BaseAdapter {

    /**
     * These are the view type ids; ListView needs them between 0 and getViewTypeCount() - 1, which
     * the values 0 and 1 satisfy.
     */
    private final int PINGLUN_TYPE = 1, HUIFU_TYPE = 0;
    private LayoutInflater inflater;
    private List<ReplyBean> bean;
    private Context context;

    public CommentReplyAdapter(KongTangBiJiActivity context, List<ReplyBean> replyBean) {
        inflater = LayoutInflater.from(context);
        bean = replyBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public Object getItem(int position) {
        return bean.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison is on the string "0". A reply_user_id of "0" selects the comment layout,
        // and any other value, for example "15", selects the reply layout.
        if (bean.get(position).getReply_user_id().equals("0")) {
            return PINGLUN_TYPE;
        } else {
            return HUIFU_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder huifu = null;
        ViewHolder1 pinglun = null;
        // A recycled convertView always comes from a row of the same view type, so the tag cast in
        // the else branch matches the holder type set here.
        if (convertView == null) {
            switch (type) {
                case HUIFU_TYPE:
                    huifu = new ViewHolder();
                    convertView = inflater.inflate(R.layout.social_item, null);
                    huifu.tv_name = (TextView) convertView.findViewById(R.id.tv_myname);
                    huifu.tv_yname = (TextView) convertView.findViewById(R.id.tv_toname);
                    huifu.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    convertView.setTag(huifu);
                    break;
                case PINGLUN_TYPE:
                    pinglun = new ViewHolder1();
                    convertView = inflater.inflate(R.layout.social_item1, null);
                    pinglun.tv_name1 = (TextView) convertView.findViewById(R.id.tv_myname1);
                    pinglun.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
                    convertView.setTag(pinglun);
                    break;
            }
        } else {
            switch (type) {
                case HUIFU_TYPE:
                    huifu = (ViewHolder) convertView.getTag();
                    break;
                case PINGLUN_TYPE:
                    pinglun = (ViewHolder1) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case HUIFU_TYPE:

                huifu.tv_name.setText(bean.get(position).getUser_name());

                huifu.tv_yname.setText(bean.get(position).getReply_user_name());
                huifu.tv_content.setText(bean.get(position).getContent());
                break;
            case PINGLUN_TYPE:

                pinglun.tv_name1.setText(bean.get(position).getUser_name());

                pinglun.tv_content1.setText(bean.get(position).getContent());
                break;
        }
        return convertView;
    }

    /**
     * Holder for social_item reply rows, which show the sender, the replied-to name and the
     * content.
     */
    public class ViewHolder {
        private TextView tv_name, tv_yname, tv_content;
    }

    /**
     * Holder for social_item1 comment rows, which show only the sender and the content.
     */
    public class ViewHolder1 {
        private TextView tv_name1, tv_content1;
    }
}
