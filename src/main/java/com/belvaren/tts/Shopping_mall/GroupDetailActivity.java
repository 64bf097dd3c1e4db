/*
 * Shows a list built from two lists passed in the starting intent. onCreate binds the annotated
 * views through InjectUtil right after setContentView, reads the "shop_list" and "cart_num"
 * extras, and hands both to ShoppingGroupLsitAdapter. The back icon only finishes the screen.
 */
package com.belvaren.tts.Shopping_mall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.ShoppingGroupLsitAdapter;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCartNumBean;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCommodityBean;
import com.belvaren.tts.Shopping_mall.utils.InjectUtil;
import com.belvaren.tts.Shopping_mall.utils.InjectView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GroupDetailActivity extends ShoppingBaseActivity {

    @InjectView(R.id.shopping_group_list)
    private ListView shopping_group_list;
    @InjectView(R.id.group_list_back)
    private ImageView group_list_back;
    @InjectView(R.id.group_list_text)
    private TextView group_list_text;
    private List<ShoppingCartNumBean> cart_num;
    private List<ShoppingCommodityBean> shop_list;
    private ShoppingGroupLsitAdapter adapter;

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_order_detail);
        // Runs after setContentView, so the ids named in the @InjectView annotations belong to the
        // inflated layout.
        InjectUtil.InjectView(this);
        // These are unchecked casts, so each extra must have been put as a serializable list of
        // the matching bean type.
        shop_list = (List<ShoppingCommodityBean>) getIntent().getSerializableExtra("shop_list");
        cart_num = (List<ShoppingCartNumBean>) getIntent().getSerializableExtra("cart_num");
        adapter = new ShoppingGroupLsitAdapter(cart_num, shop_list, this);
        shopping_group_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        group_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
