/*
 * Renders a list of product reviews as rows for an Android list view, using the view holder
 * pattern so each recycled row only has its contents replaced. For each row, getView takes one
 * EvaluateBean from the list and fills in up to four review photos, the reviewer's avatar,
 * nickname and date, the review text and a five-star rating. Tapping a photo opens a full-screen
 * viewer. Tapping the avatar opens a profile screen chosen by the reviewer's user type. The
 * adapter keeps the context and the list passed to its constructor and reads both on every bind.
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
 * The adapter for review rows. It takes no copy of its data, so the caller owns the list and must
 * call notifyDataSetChanged after changing it.
 */
public class EvaluateGoodAdapter extends BaseAdapter {
    /**
     * Used to build the inflater, as the Glide load target scope, and to start the profile and
     * image-viewer activities from click handlers.
     */
    private Context context;
    /**
     * The list is stored as passed, so getCount, getItem and getView always see the caller's
     * current contents.
     */
    private List<EvaluateBean> list;
    private LayoutInflater inflater;

    public EvaluateGoodAdapter(Context context, List<EvaluateBean> list) {
        this.context = context;
        this.list = list;
        // Built once here so that getView does not look up the inflater for every row.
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
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EvaluateViewHolder holder;
        // A null convertView means no recycled row is available. The row is inflated and its child
        // views are looked up once; otherwise the holder saved in the tag is reused.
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
            // Storing the holder in the tag lets later binds of this recycled row skip every
            // findViewById call.
            convertView.setTag(holder);
        } else {
            holder = (EvaluateViewHolder) convertView.getTag();
        }
        // A null or empty image string hides the whole photo strip, so no photo slots are shown
        // for text-only reviews.
        if (TextUtils.isEmpty(list.get(position).getImg())) {
            holder.evaluate_img_list.setVisibility(View.GONE);
        } else {
            holder.evaluate_img_list.setVisibility(View.VISIBLE);
            // The image field holds relative paths separated by semicolons. For example,
            // "/a.jpg;/b.jpg" gives two entries. A trailing semicolon adds no empty entry, because
            // String.split drops trailing empty strings.
            String[] imgs = list.get(position).getImg().split(";");
            // Each branch makes the first N slots visible and the rest INVISIBLE. Unused slots
            // still take up their space in the row, so filled slots keep their positions.
            if (imgs.length == 1) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.INVISIBLE);
                holder.evaluate_img_3.setVisibility(View.INVISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);
                // Each relative path is appended to the fixed host to form the full URL. The
                // default image shows until Glide finishes loading, and it also covers the old
                // picture left in a recycled slot.
                Glide.with(context).load("http://api.shop.example" + imgs[0]).placeholder(R.mipmap.default_image).
                        into(holder.evaluate_img_1);
                // The listener gets the whole path array plus this slot's index, so the viewer can
                // open on the tapped photo and still page through the others.
                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs, 0));
            } else if (imgs.length == 2) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.INVISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);
                Glide.with(context).load("http://api.shop.example" + imgs[0]).placeholder(R.mipmap.default_image).
                        into(holder.evaluate_img_1);
                Glide.with(context).load("http://api.shop.example" + imgs[1]).placeholder(R.mipmap.default_image).
                        into(holder.evaluate_img_2);
                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs, 0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs, 1));
            }
            // This is a separate if rather than an else-if, but the length checks exclude each
            // other, so at most one of the four branches runs per row.
            if (imgs.length == 3) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.VISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);
                Glide.with(context).load("http://api.shop.example" + imgs[0]).placeholder(R.mipmap.default_image).
                        into(holder.evaluate_img_1);
                Glide.with(context).load("http://api.shop.example" + imgs[1]).placeholder(R.mipmap.default_image).
                        into(holder.evaluate_img_2);
                Glide.with(context).load("http://api.shop.example" + imgs[2]).placeholder(R.mipmap.default_image).
                        into(holder.evaluate_img_3);
                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs, 0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs, 1));
                holder.evaluate_img_3.setOnClickListener(new ImageListener(imgs, 2));
            }
            // With four paths, all slots are shown, and slot k gets imgs[k] and index k.
            if (imgs.length == 4) {
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.VISIBLE);
                holder.evaluate_img_4.setVisibility(View.VISIBLE);
                Glide.with(context).load("http://api.shop.example" + imgs[0]).placeholder(R.mipmap.default_image).
                        into(holder.evaluate_img_1);
                Glide.with(context).load("http://api.shop.example" + imgs[1]).placeholder(R.mipmap.default_image).
                        into(holder.evaluate_img_2);
                Glide.with(context).load("http://api.shop.example" + imgs[2]).placeholder(R.mipmap.default_image).
                        into(holder.evaluate_img_3);
                Glide.with(context).load("http://api.shop.example" + imgs[3]).placeholder(R.mipmap.default_image).
                        into(holder.evaluate_img_4);
                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs, 0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs, 1));
                holder.evaluate_img_3.setOnClickListener(new ImageListener(imgs, 2));
                holder.evaluate_img_4.setOnClickListener(new ImageListener(imgs, 3));
            }
        }

        // Appending an empty string converts the content value to text before setting it.
        holder.evaluate_content.setText(list.get(position).getContent() + "");
        // The avatar is loaded from the head image path when one exists, otherwise the default
        // head is shown; this path is loaded as given, without the host prefix used for review images.
        if (!TextUtils.isEmpty(list.get(position).getHeadsmall())) {
            Glide.with(context).load(list.get(position).getHeadsmall()).
                    placeholder(R.mipmap.default_head).into(holder.evaluate_img);
        } else {
            Glide.with(context).load(R.mipmap.default_head).into(holder.evaluate_img);
        }
        holder.evaluate_pname.setText(list.get(position).getNickname() + "");
        // The creation time is a string of epoch seconds. It is multiplied by 1000 to get the
        // milliseconds that DateUtils.format takes, so "1000" becomes 1000000 ms before formatting
        // as year-month-day. Long.parseLong throws NumberFormatException if the string is not a
        // plain integer.
        holder.evaluate_time.setText(DateUtils.format(Long.parseLong(list.get(position).getCreate_time()) * 1000, "yyyy-MM-dd"));
        // The rank is compared as a string from "1" to "5". For rank "n", the first n stars get
        // the selected image and the rest get the plain one. For example, "3" fills stars one to
        // three and leaves four and five plain.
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
        // A new listener is set on every bind so that a recycled row's avatar refers to the
        // current position, not the row it showed before. The click reads the list again at click
        // time.
        holder.evaluate_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User type "0" opens the doctor profile keyed by user id as doc_id. Type "1"
                // opens the user profile, and any other value opens the hospital profile. Both of
                // these pass the phone value as hxid along with the chatMessage message type.
                if (list.get(position).getUser_type().equals("0")) {
                    Intent intent = new Intent(context, DoctorUserInfoActivity.class);
                    intent.putExtra("doc_id", list.get(position).getUser_id());
                    context.startActivity(intent);
                } else {
                    if (list.get(position).getUser_type().equals("1")) {
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("hxid", list.get(position).getPhone());
                        intent.putExtra("messageType", "chatMessage");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, HosUserInforActivity.class);
                        intent.putExtra("hxid", list.get(position).getPhone());
                        intent.putExtra("messageType", "chatMessage");
                        context.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row so a recycled row can be refilled without
     * searching its view tree again.
     */
    public static class EvaluateViewHolder {
        CircleImageView evaluate_img;
        TextView evaluate_pname, evaluate_content, evaluate_time;
        ImageView evaluate_stars_1, evaluate_stars_2, evaluate_stars_3, evaluate_stars_4, evaluate_stars_5;
        LinearLayout evaluate_img_list;
        ImageView evaluate_img_1, evaluate_img_2, evaluate_img_3, evaluate_img_4;
    }

    /**
     * A click handler for one photo slot. It carries the row's full path array and the slot index,
     * and is recreated on every bind, so it always matches the row currently shown.
     */
    class ImageListener implements View.OnClickListener {

        String[] imagess;
        int page;

        public ImageListener(String[] images, int page) {
            this.imagess = images;
            this.page = page;
        }

        @Override
        public void onClick(View view) {
            // The viewer receives the relative paths as given, without the host prefix, together
            // with the index of the tapped photo as page.
            Intent i = new Intent();
            i.setClass(context, BigImageActivity.class);
            i.putExtra("images", imagess);
            i.putExtra("page", page);
            context.startActivity(i);
        }
    }


}
