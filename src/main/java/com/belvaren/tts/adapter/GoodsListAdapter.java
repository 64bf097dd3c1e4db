/*
 * Fills each goods row with an image, a title, a price and a redemption count, all taken from the
 * GoodsBean that convert receives together with a helper for finding the row's views.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.GoodsBean;

import java.util.List;

public class GoodsListAdapter extends CommonAdapter<GoodsBean> {


    public GoodsListAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, GoodsBean item, int position) {
        ImageView good_img = helper.getView(R.id.good_img);
        TextView goods_title = helper.getView(R.id.goods_title);
        TextView tangbi_num = helper.getView(R.id.tangbi_num);
        TextView exchange_man = helper.getView(R.id.exchange_man);

       // The relative image path is joined to the API host and loaded by Glide, which shows the
       // default goods picture if the load fails; a null path skips loading entirely.
       if (item.getImg() != null){
            Glide
                    .with(mContext)
                    .load("http://api.healthapp.example"+item.getImg())
                    .error(R.mipmap.default_goods_img)
                    .into(good_img);
        }
        goods_title.setText(item.getTitle());
        tangbi_num.setText(item.getTangbi());
        // The count is followed by a label reading "people redeemed".
        exchange_man.setText(item.getNums()+"人兑换");
    }
}
