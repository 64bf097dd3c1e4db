/*
 * Binds product reviews to rows of an Android list view, showing at most the first two reviews of
 * the list it is given. For each row, getView fills a cached holder with the reviewer's avatar,
 * nickname, date, star rating, text and up to four review images, loading pictures with Glide.
 * Tapping a review image opens BigImageActivity with that review's image paths and the tapped
 * index. Tapping the avatar opens a profile screen chosen by the reviewer's user type. The adapter
 * holds the caller's list and context and reads from them every time a row is drawn.
 */
package com.belvaren.tts.Shopping_mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.EvaluateBean;
import com.belvaren.tts.chat.fx.HosUserInforActivity;
import com.belvaren.tts.chat.fx.UserInfoActivity;
import com.belvaren.tts.ui.DoctorUserInfoActivity;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.widget.BigImageActivity;
import com.belvaren.tts.widget.CircleImageView;

import java.util.List;

/**
 * Row count, item lookup and row binding all index the same list, so positions passed by the list
 * view are always below the capped count returned by getCount.
 */
public class EvaluateTwoNumAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held as given, not copied, so edits the caller makes to this list are what later getView
     * calls read.
     */
    private List<EvaluateBean> list;

    public EvaluateTwoNumAdapter(Context context, List<EvaluateBean> list) {
        super();
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Caps the rows at two: a list of 5 reviews gives 2 rows, a list of 1 gives 1 and an empty
        // list gives 0, so only the head of the list is ever shown.
        return list.size() <= 2 ? list.size() : 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the EvaluateBean itself; callers must cast it back.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    /**
     * Reuses the recycled row when the list view passes one, then rebinds every field from the
     * review at this position. The reuse is why each branch below sets the state of every view it
     * touches.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EvaluateViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are looked up and stored in a holder.
        if (convertView == null) {
            holder = new EvaluateViewHolder();
            convertView = inflater.inflate(R.layout.shopping_classification_item, null);
            holder.evaluate_img = (CircleImageView) convertView.findViewById(R.id.evaluate_img);
            holder.evaluate_pname = (TextView) convertView.findViewById(R.id.evaluate_pname);
            holder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
            holder.evaluate_stars_1 = (ImageView) convertView.findViewById(R.id.evaluate_stars_1);
            holder.evaluate_stars_2 = (ImageView) convertView.findViewById(R.id.evaluate_stars_2);
            holder.evaluate_stars_3 = (ImageView) convertView.findViewById(R.id.evaluate_stars_3);
            holder.evaluate_stars_4 = (ImageView) convertView.findViewById(R.id.evaluate_stars_4);
            holder.evaluate_stars_5 = (ImageView) convertView.findViewById(R.id.evaluate_stars_5);
            holder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);
            holder.evaluate_img_list = (LinearLayout) convertView.findViewById(R.id.evaluate_img_list);
            holder.evaluate_img_1 = (ImageView) convertView.findViewById(R.id.evaluate_img_1);
            holder.evaluate_img_2 = (ImageView) convertView.findViewById(R.id.evaluate_img_2);
            holder.evaluate_img_3 = (ImageView) convertView.findViewById(R.id.evaluate_img_3);
            holder.evaluate_img_4 = (ImageView) convertView.findViewById(R.id.evaluate_img_4);
            // Storing the holder as the tag lets later calls skip the findViewById lookups when
            // this view is recycled.
            convertView.setTag(holder);
        } else {
            holder = (EvaluateViewHolder) convertView.getTag();
        }

        // An empty or null image string hides the whole image strip; otherwise the strip is shown
        // and the image slots are set by count.
        if (TextUtils.isEmpty(list.get(position).getImg())) {
            holder.evaluate_img_list.setVisibility(View.GONE);
        } else {
            holder.evaluate_img_list.setVisibility(View.VISIBLE);
            // Image paths are joined with semicolons, so "/a.jpg;/b.jpg" gives two entries, and
            // each path is prefixed with the host before loading.
            String[] imgs = list.get(position).getImg().split(";");
            //根据图片数量决定显示哪几个图片
            if(imgs.length == 1) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.INVISIBLE);
                holder.evaluate_img_3.setVisibility(View.INVISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);
                Glide.with(context).load(
                        "http://api.mall.example" + imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);

                // Each listener gets the whole path array plus its own index, so the big image
                // screen can page through all of this review's images starting at the tapped one.
                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs, 0));
            } else if (imgs.length == 2) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.INVISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);
                Glide.with(context).load(
                        "http://api.mall.example" + imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                Glide.with(context).load(
                        "http://api.mall.example" + imgs[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);

                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs, 0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs, 1));
            }
            // Separate if statements rather than else-if, but the counts are exclusive, so at most
            // one block runs for a given array.
            if(imgs.length == 3) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.VISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);
                Glide.with(context).load(
                        "http://api.mall.example" + imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                Glide.with(context).load(
                        "http://api.mall.example" + imgs[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);
                Glide.with(context).load(
                        "http://api.mall.example" + imgs[2]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_3);

                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs, 0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs, 1));
                holder.evaluate_img_3.setOnClickListener(new ImageListener(imgs, 2));
            }
            if(imgs.length == 4) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.VISIBLE);
                holder.evaluate_img_4.setVisibility(View.VISIBLE);
                Glide.with(context).load(
                        "http://api.mall.example" + imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                Glide.with(context).load(
                        "http://api.mall.example" + imgs[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);
                Glide.with(context).load(
                        "http://api.mall.example" + imgs[2]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_3);
                Glide.with(context).load(
                        "http://api.mall.example" + imgs[3]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_4);

                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs, 0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs, 1));
                holder.evaluate_img_3.setOnClickListener(new ImageListener(imgs, 2));
                holder.evaluate_img_4.setOnClickListener(new ImageListener(imgs, 3));
            }

        }

        // Concatenating with an empty string turns a null content into the text "null" instead of
        // throwing.
        holder.evaluate_content.setText("" + list.get(position).getContent());
        // The avatar is loaded from the small head URL when one is present, otherwise the default
        // head is shown. Unlike review images, this URL is used as given, without the host prefix.
        if (!TextUtils.isEmpty(list.get(position).getHeadsmall())) {
            Glide.with(context).load(list.get(position).getHeadsmall()).placeholder(R.mipmap.default_head).into(holder.evaluate_img);
        } else {
            Glide.with(context).load(R.mipmap.default_head).into(holder.evaluate_img);
        }

        holder.evaluate_pname.setText("" + list.get(position).getNickname());
        // create_time is taken as seconds and multiplied by 1000 for milliseconds, so "1500000000"
        // becomes 1500000000000 before formatting as year-month-day. A value that does not parse
        // as a long makes Long.parseLong throw.
        holder.evaluate_time.setText(DateUtils.format(Long.parseLong(list.get(position).getCreate_time()) * 1000, "yyyy-MM-dd"));
        //控制星级评分
        if(list.get(position).getWares_rank().equals("1")){
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if(list.get(position).getWares_rank().equals("2")){
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if(list.get(position).getWares_rank().equals("3")){
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if(list.get(position).getWares_rank().equals("4")){
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if(list.get(position).getWares_rank().equals("5")){
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars_s);
        }
        // The listener captures the final position and reads the list when clicked, so it sees
        // whatever review sits at that index at click time.
        holder.evaluate_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户信息
                if(list.get(position).getUser_type().equals("0")){//医生
                    // User type "0" opens the doctor profile keyed by user_id under "doc_id".
                    Intent intent = new Intent(context, DoctorUserInfoActivity.class);
                    intent.putExtra("doc_id", list.get(position).getUser_id());
                    context.startActivity(intent);
                }else if(list.get(position).getUser_type().equals("1")){//普通用户
                    // User type "1" opens the user profile, passing the phone as "hxid" with
                    // message type "chatMessage".
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("hxid", list.get(position).getPhone());
                    intent.putExtra("messageType", "chatMessage");
                    context.startActivity(intent);
                }else {//医院
                    // Any other user type, including an unexpected value, opens the hospital
                    // profile with the same extras as the user case.
                    Intent intent = new Intent(context, HosUserInforActivity.class);
                    intent.putExtra("hxid", list.get(position).getPhone());
                    intent.putExtra("messageType", "chatMessage");
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    /**
     * Inner, not static, so it reaches the adapter's context to start the activity.
     */
    class ImageListener implements View.OnClickListener {
        /**
         * The array from the split image string, shared by every listener of that row.
         */
        String[] imagess;
        /**
         * Zero-based index of the tapped image within the array.
         */
        int page;

        public ImageListener(String[] images, int page) {
            this.imagess = images;
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Sends the raw paths without the host prefix; BigImageActivity receives them exactly
            // as split.
            Intent intent = new Intent();
            intent.setClass(context, BigImageActivity.class);
            intent.putExtra("images", imagess);
            intent.putExtra("page", page);
            context.startActivity(intent);
        }
    }
    /**
     * Caches the child views of one inflated row so recycled rows can be rebound without looking
     * views up again.
     */
    public static class EvaluateViewHolder {
        CircleImageView evaluate_img;//头像
        TextView evaluate_pname;//名字
        TextView evaluate_time;//时间
        ImageView evaluate_stars_1,evaluate_stars_2,evaluate_stars_3,evaluate_stars_4,evaluate_stars_5;//描述相符
        ImageView evaluate_img_1,evaluate_img_2,evaluate_img_3,evaluate_img_4;//评论图片
        TextView evaluate_content;//描述
        LinearLayout evaluate_img_list;
    }

}
