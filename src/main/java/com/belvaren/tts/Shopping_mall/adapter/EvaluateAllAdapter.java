/*
 * Renders product reviews from EvaluateBean items into rows of the shopping_classification_item
 * layout. Each row shows the reviewer's avatar, nickname and date, a star rating from one to five,
 * the review text and up to four attached pictures. Tapping a picture opens BigImageActivity on
 * the whole picture set at that picture's index, through the inner ImageListener; tapping the
 * avatar opens a profile screen chosen by the reviewer's user type. Rows are recycled through a
 * view holder kept as the row tag, so getView sets each shown field again for every position.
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

public class EvaluateAllAdapter extends BaseAdapter {

    private Context context;
    private List<EvaluateBean> list ;
    private LayoutInflater inflater;

    public EvaluateAllAdapter(Context context,List<EvaluateBean> list){
        this.context = context;
        // The list is kept by reference, so changes to it appear once the adapter is notified.
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The position is final because the avatar click listener reads list.get(i) when the click
     * happens, not when the row is bound.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final EvaluateViewHolder holder;
        // Inflating only when no recycled view is given limits findViewById to the first use of
        // each row; recycled rows reuse the cached holder.
        if (view==null){
            holder = new EvaluateViewHolder();
            view = inflater.inflate(R.layout.shopping_classification_item,null);
            holder.evaluate_img = (CircleImageView) view.findViewById(R.id.evaluate_img);
            holder.evaluate_pname = (TextView)view.findViewById(R.id.evaluate_pname);
            holder.evaluate_time = (TextView)view.findViewById(R.id.evaluate_time);

            holder.evaluate_stars_1 =(ImageView)view.findViewById(R.id.evaluate_stars_1);
            holder.evaluate_stars_2 =(ImageView)view.findViewById(R.id.evaluate_stars_2);
            holder.evaluate_stars_3 =(ImageView)view.findViewById(R.id.evaluate_stars_3);
            holder.evaluate_stars_4 =(ImageView)view.findViewById(R.id.evaluate_stars_4);
            holder.evaluate_stars_5 =(ImageView)view.findViewById(R.id.evaluate_stars_5);

            holder.evaluate_content = (TextView)view.findViewById(R.id.evaluate_content);
            holder.evaluate_img_list = (LinearLayout)view.findViewById(R.id.evaluate_img_list);
            holder.evaluate_img_1 = (ImageView)view.findViewById(R.id.evaluate_img_1);
            holder.evaluate_img_2 = (ImageView)view.findViewById(R.id.evaluate_img_2);
            holder.evaluate_img_3 = (ImageView)view.findViewById(R.id.evaluate_img_3);
            holder.evaluate_img_4 = (ImageView)view.findViewById(R.id.evaluate_img_4);


            view.setTag(holder);
        }else {
            holder = (EvaluateViewHolder) view.getTag();
        }

        // An empty or null picture string hides the whole picture strip; otherwise the strip is
        // shown and filled below.
        if (TextUtils.isEmpty(list.get(i).getImg())){
          holder.evaluate_img_list.setVisibility(View.GONE);

        }else {
            holder.evaluate_img_list.setVisibility(View.VISIBLE);
            // The picture field holds relative paths separated by semicolons; String.split drops
            // trailing empty parts, so "a;b;" gives two paths.
            String [] imgs = list.get(i).getImg().split(";");
            // For one or two paths this chain sets the visibility of all four slots; unused slots
            // are INVISIBLE rather than GONE, so they still take up their space in the strip.
            if (imgs.length == 1){

                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.INVISIBLE);
                holder.evaluate_img_3.setVisibility(View.INVISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);

                // Each path is loaded behind the same fixed server prefix used for the other shop
                // images, with default_image shown while it loads.
                Glide.with(context).load("http://api.shopmall.example"+imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);

                // The listener gets the raw paths, without the server prefix, and the index of the
                // tapped slot.
                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs,0));
            }else if (imgs.length == 2){
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.INVISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);

                Glide.with(context).load("http://api.shopmall.example"+imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                Glide.with(context).load("http://api.shopmall.example"+imgs[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);


                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs,0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs,1));
            }
            // Three and four paths are checked by separate ifs after the one-or-two chain; the
            // counts are distinct, so at most one branch runs. With five or more paths no branch
            // runs and the slots keep the visibility and images they already had.
            if (imgs.length == 3){
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.VISIBLE);
                holder.evaluate_img_4.setVisibility(View.INVISIBLE);

                Glide.with(context).load("http://api.shopmall.example"+imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                Glide.with(context).load("http://api.shopmall.example"+imgs[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);
                Glide.with(context).load("http://api.shopmall.example"+imgs[2]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_3);

                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs,0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs,1));
                holder.evaluate_img_3.setOnClickListener(new ImageListener(imgs,2));
            }
            if (imgs.length == 4){
                holder.evaluate_img_1.setVisibility(View.VISIBLE);
                holder.evaluate_img_2.setVisibility(View.VISIBLE);
                holder.evaluate_img_3.setVisibility(View.VISIBLE);
                holder.evaluate_img_4.setVisibility(View.VISIBLE);

                Glide.with(context).load("http://api.shopmall.example"+imgs[0]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_1);
                Glide.with(context).load("http://api.shopmall.example"+imgs[1]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_2);
                Glide.with(context).load("http://api.shopmall.example"+imgs[2]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_3);
                Glide.with(context).load("http://api.shopmall.example"+imgs[3]).placeholder(R.mipmap.default_image).into(holder.evaluate_img_4);

                holder.evaluate_img_1.setOnClickListener(new ImageListener(imgs,0));
                holder.evaluate_img_2.setOnClickListener(new ImageListener(imgs,1));
                holder.evaluate_img_3.setOnClickListener(new ImageListener(imgs,2));
                holder.evaluate_img_4.setOnClickListener(new ImageListener(imgs,3));
            }

        }

        // Concatenating with the empty string shows null content as the text "null".
        holder.evaluate_content.setText(""+list.get(i).getContent());

        // The avatar URL is used as given, without the server prefix; an empty or null one loads
        // the default_head resource, so a recycled row does not keep the previous reviewer's
        // picture.
        if (!TextUtils.isEmpty(list.get(i).getHeadsmall())){
            Glide.with(context).load(list.get(i).getHeadsmall()).placeholder(R.mipmap.default_head).into(holder.evaluate_img);
        } else {
            Glide.with(context).load(R.mipmap.default_head).into(holder.evaluate_img);
        }
        holder.evaluate_pname.setText(""+list.get(i).getNickname());

        // The stored time is parsed as a long and multiplied by 1000 before formatting as
        // yyyy-MM-dd, e.g. "1500" is passed on as 1500000; a non-numeric value throws
        // NumberFormatException.
        holder.evaluate_time.setText(DateUtils.format(Long.parseLong(list.get(i).getCreate_time())*1000,"yyyy-MM-dd"));
        // The rank string "1" to "5" sets how many leading stars get shopping_detail_stars_s, with
        // the rest getting shopping_detail_stars; "3" sets stars one to three to the first image
        // and four and five to the second. Any other value matches no branch and leaves the five
        // icons unchanged, and a null rank throws NullPointerException.
        if (list.get(i).getWares_rank().equals("1")){
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if (list.get(i).getWares_rank().equals("2")){
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if (list.get(i).getWares_rank().equals("3")){
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if (list.get(i).getWares_rank().equals("4")){
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if (list.get(i).getWares_rank().equals("5")){
            holder.evaluate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_4.setImageResource(R.mipmap.shopping_detail_stars_s);
            holder.evaluate_stars_5.setImageResource(R.mipmap.shopping_detail_stars_s);
        }


        // A new listener is set on each bind, replacing the one left from the row's previous
        // position.
        holder.evaluate_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User type "0" opens the doctor profile keyed by the user id; "1" opens
                // UserInfoActivity and every other value HosUserInforActivity, both keyed by the
                // phone as "hxid" with message type "chatMessage".
                if(list.get(i).getUser_type().equals("0")){
                    Intent intent1 = new Intent(context, DoctorUserInfoActivity.class);
                    intent1.putExtra("doc_id",list.get(i).getUser_id());
                    context.startActivity(intent1);
                }else {
                    if(list.get(i).getUser_type().equals("1")){
                        Intent intent1 = new Intent(context, UserInfoActivity.class);
                        intent1.putExtra("hxid", list.get(i).getPhone());
                        intent1.putExtra("messageType", "chatMessage");
                        context.startActivity(intent1);
                    }else {
                        Intent intent = new Intent(context, HosUserInforActivity.class);
                        intent.putExtra("hxid", list.get(i).getPhone());
                        intent.putExtra("messageType", "chatMessage");
                        context.startActivity(intent);
                    }

                }
            }
        });
        return view;
    }

    /**
     * Holds one row's avatar, text fields, five star icons and the picture strip with its four
     * slots.
     */
    public static class EvaluateViewHolder{

        CircleImageView evaluate_img;
        TextView evaluate_pname;
        TextView evaluate_time;
        TextView evaluate_content;

        ImageView evaluate_stars_1;
        ImageView evaluate_stars_2;
        ImageView evaluate_stars_3;
        ImageView evaluate_stars_4;
        ImageView evaluate_stars_5;

        LinearLayout evaluate_img_list;
        ImageView evaluate_img_1;
        ImageView evaluate_img_2;
        ImageView evaluate_img_3;
        ImageView evaluate_img_4;


    }

    /**
     * Click handler for one picture slot; it keeps the full path array so the large-image screen
     * gets every picture of the review, starting at page.
     */
    class ImageListener implements  View.OnClickListener{
        String[] imagess;
        int page;
        public ImageListener(String[] images,int page){
            this.imagess = images;
            this.page = page;
        }
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(context, BigImageActivity.class);
            // The array goes under "images" and the zero-based index under "page", e.g. tapping
            // the third slot passes 2.
            intent.putExtra("images",imagess);
            intent.putExtra("page",page);
            context.startActivity(intent);

        }
    }

}
