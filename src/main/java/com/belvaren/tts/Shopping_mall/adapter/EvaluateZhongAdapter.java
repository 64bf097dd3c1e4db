/*
 * Renders a list of EvaluateBean review records, one shopping_classification_item row each,
 * showing avatar, nickname, date, text, a five-star rank and up to four attached pictures. getView
 * inflates a row only when no recycled view is offered; otherwise it reuses the child views cached
 * in an EvaluateViewHolder stored in the row's tag. Every field is rebound on each call, so a
 * recycled row takes on the new record's data. Tapping a picture starts BigImageActivity with the
 * record's whole picture array and the tapped index. Tapping the avatar opens one of three profile
 * screens, chosen by the record's user type.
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

public class EvaluateZhongAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. getCount and getView read it on every call, so changes the
     * caller makes to it appear on the next redraw.
     */
    private List<EvaluateBean> list;
    /**
     * Used both as the Glide request context and to start activities from the click listeners.
     */
    private Context context;
    private LayoutInflater inflater;

    public EvaluateZhongAdapter(Context context, List<EvaluateBean> list) {
        this.context = context;
        this.list = list;
        // Created once and reused for every newly inflated row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than record
        // identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EvaluateViewHolder holder;
        // With no recycled row, the layout is inflated and every child view is looked up once. The
        // holder caches them so later binds skip findViewById.
        if (convertView == null) {
            holder = new EvaluateViewHolder();
            convertView = inflater.inflate(R.layout.shopping_classification_item, null);
            holder.evaluate_img = (CircleImageView) convertView
                    .findViewById(R.id.evaluate_img);
            holder.evaluate_pname = (TextView) convertView
                    .findViewById(R.id.evaluate_pname);
            holder.evaluate_time = (TextView) convertView
                    .findViewById(R.id.evaluate_time);
            holder.evaluate_stars_1 = (ImageView) convertView
                    .findViewById(R.id.evaluate_stars_1);
            holder.evaluate_stars_2 = (ImageView) convertView
                    .findViewById(R.id.evaluate_stars_2);
            holder.evaluate_stars_3 = (ImageView) convertView
                    .findViewById(R.id.evaluate_stars_3);
            holder.evaluate_stars_4 = (ImageView) convertView
                    .findViewById(R.id.evaluate_stars_4);
            holder.evaluate_stars_5 = (ImageView) convertView
                    .findViewById(R.id.evaluate_stars_5);
            holder.evaluate_content = (TextView) convertView
                    .findViewById(R.id.evaluate_content);
 holder.evaluate_img_list=(LinearLayout)convertView
         .findViewById(R.id.evaluate_img_list);

            holder.evaluate_img_1=(ImageView)convertView
                    .findViewById(R.id.evaluate_img_1);
            holder.evaluate_img_2=(ImageView)convertView
                    .findViewById(R.id.evaluate_img_2);
            holder.evaluate_img_3=(ImageView)convertView
                    .findViewById(R.id.evaluate_img_3);
            holder.evaluate_img_4=(ImageView)convertView
                    .findViewById(R.id.evaluate_img_4);
            // The tag carries the holder, and the else branch reads it back when this view is
            // recycled.
            convertView.setTag(holder);

        } else {
            holder = (EvaluateViewHolder) convertView.getTag();
        }
        // Assigned only when the record has pictures; the empty branch never reads it.
        String images[];

        // 多图显示并放大
        if(TextUtils.isEmpty(list.get(position).getImg())){

            // GONE drops the whole picture strip, so rows without pictures take no space for it.
            holder.evaluate_img_list .setVisibility(View.GONE);

        }else {
            holder.evaluate_img_list .setVisibility(View.VISIBLE);
            // The field holds relative paths separated by semicolons. For example, "a.jpg;b.jpg"
            // splits into 2 entries and takes the two-picture branch, while "a.jpg;b.jpg;" also
            // gives 2 because String.split drops trailing empty strings. Each path is appended to
            // a fixed host prefix before loading.
            images = list.get(position).getImg().split(";");
            // Unused slots are set INVISIBLE rather than GONE, so they keep their space and the
            // shown thumbnails stay in their grid positions.
            if(images.length==1){
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.INVISIBLE);
                holder.evaluate_img_3.setVisibility(View.INVISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);
                // The default_image placeholder shows while the download is in progress.
                Glide.with(context).load("http://api.shop.example"+images[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                // The listener receives the raw path array, not the prefixed URLs, together with
                // this slot's index.
                holder.evaluate_img_1.setOnClickListener(new ImageListener(images,0));

            }else if(images.length==2){
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.INVISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);
                Glide.with(context).load("http://api.shop.example"+images[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                Glide.with(context).load("http://api.shop.example"+images[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);
                holder.evaluate_img_1.setOnClickListener(new ImageListener(images,0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(images,1));
            }
          // Three paths fill the first three slots and leave only the fourth blank.
          if(images.length==3){
            holder.evaluate_img_1.setVisibility(View.VISIBLE);
            holder.evaluate_img_2.setVisibility(View.VISIBLE);
            holder.evaluate_img_3.setVisibility(View.VISIBLE);
            holder.evaluate_img_4.setVisibility(View.INVISIBLE);
            Glide.with(context).load("http://api.shop.example"+images[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
            Glide.with(context).load("http://api.shop.example"+images[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);
            Glide.with(context).load("http://api.shop.example"+images[2]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_3);
            holder.evaluate_img_1.setOnClickListener(new ImageListener(images,0));
            holder.evaluate_img_2.setOnClickListener(new ImageListener(images,1));
            holder.evaluate_img_3.setOnClickListener(new ImageListener(images,2));
        }
            // Four paths fill all four slots.
            if(images.length==4){
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.VISIBLE);
                holder.evaluate_img_4.setVisibility(View.VISIBLE);
                Glide.with(context).load("http://api.shop.example"+images[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                Glide.with(context).load("http://api.shop.example"+images[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);
                Glide.with(context).load("http://api.shop.example"+images[2]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_3);
                Glide.with(context).load("http://api.shop.example"+images[3]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_4);
                holder.evaluate_img_1.setOnClickListener(new ImageListener(images,0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(images,1));
                holder.evaluate_img_3.setOnClickListener(new ImageListener(images,2));
                holder.evaluate_img_4.setOnClickListener(new ImageListener(images,3));
            }
        }

        // Prefixing with an empty string means a null content shows as the text "null" instead of
        // throwing.
        holder.evaluate_content.setText("" + list.get(position).getContent());

        // Without a small head URL the default head is shown.
        if (!TextUtils.isEmpty(list.get(position).getHeadsmall())) {
            // The avatar URL is loaded as given, without the host prefix used for the review
            // pictures.
            Glide.with(context)
                    .load(list.get(position).getHeadsmall())
                    .placeholder(R.mipmap.default_head)
                    .into(holder.evaluate_img);
        } else {
            // Loading the resource through Glide rather than setImageResource also replaces any
            // avatar request still pending from this view's previous binding.
            Glide.with(context).load(R.mipmap.default_head).into(holder.evaluate_img);
        }
        holder.evaluate_pname.setText("" + list.get(position).getNickname());
        // create_time is a decimal count of seconds, and multiplying by 1000 turns it into
        // milliseconds; for example "60" becomes 60000. A null or non-numeric value makes
        // Long.parseLong throw.
        holder.evaluate_time.setText(DateUtils.format(
                Long.parseLong(list.get(position)
                        .getCreate_time()) * 1000,
                "yyyy-MM-dd"));
        // A rank of "N" from "1" to "5" gives the first N stars the shopping_detail_stars_s image
        // and the rest the plain image. For example, "3" sets stars 1 to 3 to _s and stars 4 and 5
        // to plain. Any other string sets no star image, and a null rank throws on equals.
        if (list.get(position).getWares_rank().equals("1")) {
            holder.evaluate_stars_1
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2
                    .setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_3
                    .setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_4
                    .setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5
                    .setImageResource(R.mipmap.shopping_detail_stars);
        } else if (list.get(position).getWares_rank()
                .equals("2")) {
            holder.evaluate_stars_1
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3
                    .setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_4
                    .setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5
                    .setImageResource(R.mipmap.shopping_detail_stars);
        } else if (list.get(position).getWares_rank()
                .equals("3")) {
            holder.evaluate_stars_1
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4
                    .setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5
                    .setImageResource(R.mipmap.shopping_detail_stars);
        } else if (list.get(position).getWares_rank()
                .equals("4")) {
            holder.evaluate_stars_1
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_5
                    .setImageResource(R.mipmap.shopping_detail_stars);
        } else if (list.get(position).getWares_rank()
                .equals("5")) {
            holder.evaluate_stars_1
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_5
                    .setImageResource(R.mipmap.shopping_detail_stars_s);
        }

        // A new listener is attached on every bind. It captures the final position and reads the
        // list at tap time, so it uses whatever record occupies that index when the tap happens.
        holder.evaluate_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // User type "0" opens DoctorUserInfoActivity, keyed by user id under "doc_id".
                // Type "1" opens UserInfoActivity, keyed by phone under "hxid". Any other value
                // falls through to HosUserInforActivity with the same "hxid" and messageType
                // extras. A null type throws on equals.
                if (list.get(position).getUser_type().equals("0")) {
                    Intent intent1 = new Intent(context,
                            DoctorUserInfoActivity.class);
                    intent1.putExtra("doc_id",
                            list.get(position).getUser_id());
                    context.startActivity(intent1);
                } else if (list.get(position).getUser_type()
                        .equals("1")) {
                    Intent intent = new Intent(context,
                            UserInfoActivity.class);
                    intent.putExtra("hxid",
                            list.get(position).getPhone());
                    intent.putExtra("messageType", "chatMessage");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context,
                            HosUserInforActivity.class);
                    intent.putExtra("hxid", list.get(position).getPhone());
                    intent.putExtra("messageType", "chatMessage");
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Static, so each holder carries only the view references of one inflated row and no link to
     * the adapter.
     */
    public static class EvaluateViewHolder {
        LinearLayout evaluate_img_list;
        TextView evaluate_time;
        TextView evaluate_content;
        CircleImageView evaluate_img;
        TextView evaluate_pname;
        ImageView evaluate_stars_1;
        ImageView evaluate_stars_2;
        ImageView evaluate_stars_3;
        ImageView evaluate_stars_4;
        ImageView evaluate_stars_5;
        ImageView evaluate_img_1;
        ImageView evaluate_img_2;
        ImageView evaluate_img_3;
        ImageView evaluate_img_4;
    }
    /**
     * An inner class rather than a static one so that onClick can reach the adapter's context. All
     * listeners created for one row share the same path array.
     */
    class ImageListener implements View.OnClickListener{
        String imagess[];
        int page;
        public ImageListener(String images[],int page) {
            imagess=images;
            this.page=page;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, BigImageActivity.class);
            // BigImageActivity receives the raw, unprefixed path array under "images" and the
            // tapped slot index, from 0 to 3, under "page".
            intent.putExtra("images", imagess);
            intent.putExtra("page", page);
            context.startActivity(intent);
        }
    }
}
