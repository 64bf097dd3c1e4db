/*
 * Binds a list of CommentBean rows to comment_item views, each showing the author, text, time, a
 * reward count, an optional quoted comment and an optional image grid. getView builds a fresh row
 * and holder on every call, fills it from the bean at that position, and wires click handlers that
 * start other activities with extras read from the same bean. The quoted block can be expanded and
 * collapsed in place, and the image grid hands its full image list to a full-screen viewer. The
 * dyn_id given to the constructor is passed on whenever a comment is quoted.
 */
package com.belvaren.tts.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.CommentBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.fx.UserInfoActivity;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.AppreciateActivity;
import com.belvaren.tts.ui.QuoteActivity;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.widget.BigImageActivity;
import com.belvaren.tts.widget.WrapHeightGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CommentBean> data;
    /**
     * Passed unchanged to QuoteActivity under the key "dyn_id" from every row's quote button.
     */
    private String dyn_id;
    private Dialog dialog;
    private PersonInfo po;
    /**
     * imgUris and bigImsAdapter are overwritten by each getView call for a row with images, so
     * they refer to the last such row bound, not to any particular position.
     */
    private List<String> imgUris;
    private BigImsAdapter bigImsAdapter;

    public CommentAdapter(Context context, List<CommentBean> data, String dyn_id) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.dyn_id = dyn_id;
        dialog = new Dialog(context, R.style.loading_dialog);
        po = InfoResolver.getInstance(context).queryInfo(LoginManager.getInstance().getUserID(context));
    }

    @Override
    public int getCount() {
        // The count comes straight from the list reference passed to the constructor, so changes
        // made to that list show up after notifyDataSetChanged.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no state from another
        // position carries over. The one-sided visibility changes below rely on this, because any
        // view they leave alone keeps its layout default.
        convertView = inflater.inflate(R.layout.comment_item, null);
        final ViewHolder holder = new ViewHolder(convertView);
        // The avatar is loaded only for a non-empty URL; otherwise the image from the layout
        // stays, and Glide shows icon_defalt_head while a load is pending.
        if (!TextUtils.isEmpty(data.get(position).getHeadsmall())) {
            Glide.with(context).load(data.get(position).getHeadsmall()).placeholder(R.mipmap.icon_defalt_head).into(holder.comment_img);
        }
        holder.comment_name.setText(data.get(position).getNickname());
        holder.comment_hospital.setText(data.get(position).getDisease_type());
        holder.comment_content.setText(data.get(position).getContent());
        holder.comment_time.setText(DateUtils.formatDate(data.get(position).getCreate_time()));
        holder.txt_appreciate.setText(data.get(position).getTangbi());
        // The quote block is filled and shown only when the quoted content is non-empty; otherwise
        // ll_yinyong keeps its layout visibility.
        if (!TextUtils.isEmpty(data.get(position).getQuote_data().getContent())) {
            holder.detail_yin_content.setText(data.get(position).getQuote_data().getContent());
            holder.ll_yinyong.setVisibility(View.VISIBLE);
            holder.detail_yin_name.setText("引自: " + data.get(position).getQuote_data().getNickname());
            // Line count is only known after layout, so the check runs before drawing. The
            // listener removes itself after its first run.
            ViewTreeObserver vto = holder.detail_yin_content.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean onPreDraw() {
                    holder.detail_yin_content.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Fewer than two rendered lines means the quote already fits its collapsed
                    // height, so the 全文 toggle is hidden; two or more lines keep it visible.
                    if (holder.detail_yin_content.getLineCount() < 2) {
                        holder.rel_quanwen.setVisibility(View.GONE);
                    } else {
                        holder.rel_quanwen.setVisibility(View.VISIBLE);
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
            holder.rel_quanwen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label doubles as the state flag. While it reads 全文, a click expands the
                    // quote to unlimited lines and swaps the arrows. Any other text collapses the
                    // quote back to two lines ending in an ellipsis.
                    if (holder.detail_yin_quanwen.getText().equals("全文")) {
                        holder.detail_yin_quanwen.setText("收起");
                        holder.arrow_down.setVisibility(View.GONE);
                        holder.arrow_up.setVisibility(View.VISIBLE);
                        holder.detail_yin_content.setEllipsize(null); // 展开
                        holder.detail_yin_content.requestLayout();
                        holder.detail_yin_content.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        holder.detail_yin_quanwen.setText("全文");
                        holder.arrow_down.setVisibility(View.VISIBLE);
                        holder.arrow_up.setVisibility(View.GONE);
                        holder.detail_yin_content.setEllipsize(TextUtils.TruncateAt.END); // 收缩
                        holder.detail_yin_content.requestLayout();
                        holder.detail_yin_content.setMaxLines(2);
                    }
                }
            });
        }
        // Img holds image URLs joined by ";". For example, "a.jpg;b.jpg" splits into two entries
        // and gives the grid two tiles, while an empty value hides the grid.
        if (!TextUtils.isEmpty(data.get(position).getImg())) {
            imgUris = new ArrayList<>();
            String[] imgs = data.get(position).getImg().split(";");
            // Arrays.asList wraps imgs as a fixed-size list, replacing the empty ArrayList created
            // just above.
            imgUris = Arrays.asList(imgs);

            bigImsAdapter = new BigImsAdapter(context, imgUris);
            holder.gv_images.setAdapter(bigImsAdapter);
            holder.gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.setClass(context, BigImageActivity.class);
                    intent.putExtra("images", imgs);
                    intent.putExtra("page", position);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.gv_images.setVisibility(View.GONE);
        }
        // Opens the reward screen for this comment's author and comment id, sending type "2" with
        // it.
        holder.ll_comment_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppreciateActivity.class);
                intent.putExtra("headsmall", data.get(position).getHeadsmall());
                intent.putExtra("nickname", data.get(position).getNickname());
                intent.putExtra("user_id", data.get(position).getUser_id());
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("type", "2");
                context.startActivity(intent);
            }
        });
        // Opens the quote editor prefilled with this comment's text and author, with the comment
        // id as quote_id and type "1".
        holder.iv_comment_yinyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuoteActivity.class);
                intent.putExtra("content", data.get(position).getContent());
                intent.putExtra("name", data.get(position).getNickname());
                intent.putExtra("quote_id", data.get(position).getId());
                intent.putExtra("dyn_id", dyn_id);
                intent.putExtra("type", "1");
                context.startActivity(intent);
            }
        });

        // An avatar tap opens the author's profile only when the author's user_id differs from the
        // logged-in user's id; the comment's phone value is sent as "hxid".
        holder.comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().getUserID(context).equals(data.get(position).getUser_id())) {
                    Intent info = new Intent(context, UserInfoActivity.class);
                    info.putExtra("hxid", data.get(position).getPhone());
                    info.putExtra("doctor", "0");
                    context.startActivity(info);
                }
            }
        });
        // Applies the same rule as the avatar tap, so tapping the name opens the same profile.
        holder.comment_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().getUserID(context).equals(data.get(position).getUser_id())) {
                    Intent info = new Intent(context, UserInfoActivity.class);
                    info.putExtra("hxid", data.get(position).getPhone());
                    info.putExtra("doctor", "0");
                    context.startActivity(info);
                }
            }
        });
        return convertView;
    }

    /**
     * Looks up every child view of comment_item once per row; it is never stored as a tag, because
     * rows are not reused.
     */
    private static final class ViewHolder {
        ImageView comment_img;
        TextView comment_name;
        TextView comment_hospital;
        TextView comment_content;
        TextView comment_time;
        ImageView iv_comment_yinyong;
        LinearLayout ll_comment_dashang;
        LinearLayout ll_yinyong;
        TextView detail_yin_name;
        TextView detail_yin_content;
        TextView detail_yin_quanwen;
        ImageView arrow_down;
        ImageView arrow_up;
        WrapHeightGridView gv_images;
        RelativeLayout rel_quanwen;
        TextView txt_appreciate;

        public ViewHolder(View view) {
            comment_img = (ImageView) view.findViewById(R.id.comment_img);
            comment_name = (TextView) view.findViewById(R.id.comment_name);
            comment_hospital = (TextView) view.findViewById(R.id.comment_hospital);
            comment_content = (TextView) view.findViewById(R.id.comment_content);
            comment_time = (TextView) view.findViewById(R.id.comment_time);
            iv_comment_yinyong = (ImageView) view.findViewById(R.id.iv_comment_yinyong);

            ll_comment_dashang = (LinearLayout) view.findViewById(R.id.ll_comment_dashang);
            ll_yinyong = (LinearLayout) view.findViewById(R.id.ll_yinyong);

            detail_yin_name = (TextView) view.findViewById(R.id.detail_yin_name);
            detail_yin_content = (TextView) view.findViewById(R.id.detail_yin_content);
            detail_yin_quanwen = (TextView) view.findViewById(R.id.detail_yin_quanwen);

            arrow_down = (ImageView) view.findViewById(R.id.arrow_down);
            arrow_up = (ImageView) view.findViewById(R.id.arrow_up);

            gv_images = (WrapHeightGridView) view.findViewById(R.id.gv_images);
            gv_images = (WrapHeightGridView) view.findViewById(R.id.gv_images);

            rel_quanwen = (RelativeLayout) view.findViewById(R.id.rel_quanwen);
            txt_appreciate = (TextView) view.findViewById(R.id.txt_appreciate);
        }
    }
}
