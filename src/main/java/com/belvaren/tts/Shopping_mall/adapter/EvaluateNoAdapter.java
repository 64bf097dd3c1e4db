/*
 * Shows product reviews in a list, one row each, with the reviewer's avatar, nickname, date, star
 * rating, text and up to four photos. getView inflates a row layout only when no recycled view is
 * offered and keeps its child views in an EvaluateViewHolder stored as the view's tag; every call
 * then rebinds all fields from the EvaluateBean at that position. Tapping the avatar opens one of
 * three profile screens, chosen by the reviewer's user type. Tapping a photo starts
 * BigImageActivity with all of that review's photo paths and the tapped index, through
 * ImageListener.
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

public class EvaluateNoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so getCount, getItem and every bind read whatever the caller's list
     * contains at that moment.
     */
    private List<EvaluateBean> list;

    private LayoutInflater inflater;

    public EvaluateNoAdapter(Context context, List<EvaluateBean> list) {
        this.context = context;
        this.list = list;
        // Built once from the context and reused for every row that has to be inflated.
        this.inflater = LayoutInflater.from(context);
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
        // The id is simply the position, so it does not follow an item if the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EvaluateViewHolder holder = null;
        // Rows are recycled, so every view state set below must be set on each bind, or a reused
        // row keeps values left from the previous item.
        if (convertView == null) {
            holder = new EvaluateViewHolder();
            // Inflating with a null parent means the layout_ attributes on the row's root element
            // are not applied.
            convertView = inflater.inflate(R.layout.shopping_classification_item, null);

            //头像，名字
            holder.evaluate_img = (CircleImageView) convertView.findViewById(R.id.evaluate_img);
            holder.evaluate_pname = (TextView) convertView.findViewById(R.id.evaluate_pname);
            holder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);

            //评价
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


            // The holder rides on the view's tag so a recycled row skips the findViewById lookups
            // above.
            convertView.setTag(holder);
        } else {
            holder = (EvaluateViewHolder) convertView.getTag();
        }

        // A null or empty image string hides the whole photo strip, and none of the four photo
        // views is touched.
        if (TextUtils.isEmpty(list.get(position).getImg())) {
            holder.evaluate_img_list.setVisibility(View.GONE);
        } else {
            holder.evaluate_img_list.setVisibility(View.VISIBLE);
            // Paths are ';'-separated and relative, for example "a.jpg;b.jpg" gives two entries.
            // Java's split drops trailing empty strings, so "a.jpg;" still gives one entry. With
            // five or more entries none of the branches below runs, and the photo views keep their
            // state from the last bind.
            String[] imgs = list.get(position).getImg().split(";");
            if (imgs.length == 1) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the space of unused slots, so the filled slots
                // stay in place in the strip.
                holder.evaluate_img_2.setVisibility(View.INVISIBLE);
                holder.evaluate_img_3.setVisibility(View.INVISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);
                // Each relative path is joined to the fixed host. The default image shows while
                // loading and stands in if loading fails.
                Glide.with(context).load("http://api.shop.example" + imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                // The listener gets the whole array and the index, so the viewer can open on this
                // photo and page through the rest.
                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs,0));
            } else if (imgs.length == 2) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.INVISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);
                Glide.with(context).load("http://api.shop.example" + imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                Glide.with(context).load("http://api.shop.example" + imgs[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);
                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs,0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs,1));
            }
            // This is a separate if, not an else-if, but the lengths checked are exclusive, so at
            // most one branch runs per bind.
            if (imgs.length == 3) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.VISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);
                Glide.with(context).load("http://api.shop.example" + imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                Glide.with(context).load("http://api.shop.example" + imgs[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);
                Glide.with(context).load("http://api.shop.example" + imgs[2]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_3);
                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs,0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs,1));
                holder.evaluate_img_3.setOnClickListener(new ImageListener(imgs,2));
            }
            if (imgs.length == 4) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.VISIBLE);
                holder.evaluate_img_4.setVisibility(View.VISIBLE);
                Glide.with(context).load("http://api.shop.example" + imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                Glide.with(context).load("http://api.shop.example" + imgs[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);
                Glide.with(context).load("http://api.shop.example" + imgs[2]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_3);
                Glide.with(context).load("http://api.shop.example" + imgs[3]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_4);
                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs,0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs,1));
                holder.evaluate_img_3.setOnClickListener(new ImageListener(imgs,2));
                holder.evaluate_img_4.setOnClickListener(new ImageListener(imgs,3));
            }
        }

        // Concatenating with "" turns a null content into the literal text "null" instead of
        // throwing.
        holder.evaluate_content.setText("" + list.get(position).getContent());
        // With no avatar URL the default head is shown instead.
        if(!TextUtils.isEmpty(list.get(position).getHeadsmall())) {
            Glide.with(context).load(list.get(position).getHeadsmall()).placeholder(R.mipmap.default_head).into(holder.evaluate_img);
        } else {
            // Loading the default through Glide, not setImageResource, also replaces any load
            // still pending on this recycled view from an earlier row.
            Glide.with(context).load(R.mipmap.default_head).into(holder.evaluate_img);
        }
        holder.evaluate_pname.setText("" + list.get(position).getNickname());
        // create_time is parsed as seconds and scaled to milliseconds, for example "1500000000"
        // becomes 1500000000000 before formatting. A null or non-numeric value throws
        // NumberFormatException.
        holder.evaluate_time.setText(DateUtils.format(Long.parseLong(list.get(position).getCreate_time()) * 1000, "yyyy-MM-dd"));

        // A rank of "1" to "5" gives that many leading stars the _s image and the rest the plain
        // image, for example "3" sets stars 1 to 3 to _s and 4 and 5 to plain. Any other string
        // leaves the star images from the previous bind, and a null rank throws
        // NullPointerException.
        if (list.get(position).getWares_rank().equals("1")) {
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        } else if (list.get(position).getWares_rank().equals("2")) {
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        } else if (list.get(position).getWares_rank().equals("3")) {
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        } else if (list.get(position).getWares_rank().equals("4")) {
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        } else if (list.get(position).getWares_rank().equals("5")) {
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars_s);
        }
        // A new listener is attached on every bind and captures this position. It reads the list
        // only when tapped, so it sees whatever item sits at that index then.
        holder.evaluate_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User type "0" opens the doctor screen keyed by user_id. "1" opens
                // UserInfoActivity, and any other value opens HosUserInforActivity. Both of those
                // pass the phone field as "hxid".
                if (list.get(position).getUser_type().equals("0")) {
                    Intent doctor = new Intent(context, DoctorUserInfoActivity.class);
                    doctor.putExtra("doc_id",list.get(position).getUser_id());
                    context.startActivity(doctor);
                }else if(list.get(position).getUser_type().equals("1")){
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("hxid", list.get(position).getPhone());
                    intent.putExtra("messageType", "chatMessage");
                    context.startActivity(intent);
                }else {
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
     * Filled once when a row is inflated, then reused on every later bind of that row. Static, so
     * it holds no reference to the adapter.
     */
    public static class EvaluateViewHolder {
        ImageView evaluate_stars_1, evaluate_stars_2, evaluate_stars_3, evaluate_stars_4, evaluate_stars_5, evaluate_img_1, evaluate_img_2, evaluate_img_3, evaluate_img_4;
        CircleImageView evaluate_img ;
        TextView evaluate_pname, evaluate_time, evaluate_content;
        LinearLayout evaluate_img_list;
    }

    /**
     * An inner class, not a static one, so it can use the adapter's context to start the viewer.
     */
    class ImageListener implements View.OnClickListener  {

        String[] imagess;
        int page;

        public ImageListener(String[] images, int i) {
            this.imagess = images;
            this.page = i;
        }

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            intent.setClass(context, BigImageActivity.class);
            // The viewer gets the raw split entries, which are relative paths without the host
            // prefix used for the thumbnails.
            intent.putExtra("images", imagess);
            intent.putExtra("page", page);
            context.startActivity(intent);
        }
    }
}
