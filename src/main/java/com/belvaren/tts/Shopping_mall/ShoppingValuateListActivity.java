/*
 * Shows the goods of one order as a list to be rated, built from the "wares_list" and "order_id"
 * extras of the launching intent. onCreate sets the layout, looks up the views, then initData
 * registers a broadcast receiver and builds the adapter. When a
 * "shoppingVasluate.broadcast.action" broadcast names a ware, that ware's comment status becomes
 * "1" and the list is rebuilt. On destroy the activity sends "shoppingOrder.broadcast.action" and
 * unregisters the receiver.
 */
package com.belvaren.tts.Shopping_mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.ShoppingValuateListAdapter;
import com.belvaren.tts.Shopping_mall.bean.OrderListDetailBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ShoppingValuateListActivity  extends ShoppingBaseActivity{

    private ImageView shopping_valuate_back;
    private ListView shopping_valuate_list;
    private ShoppingValuateListAdapter adapter;
    private List<OrderListDetailBean> wares_list;
    private String order_id;

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuate_list);
        // initView must run before initData, because initData attaches the adapter and the back
        // listener to the views looked up here.
        initView();
        initData();
    }

    private void initView() {
        shopping_valuate_back = findViewById(R.id.shopping_valuate_back);
        shopping_valuate_list = findViewById(R.id.shopping_valuate_list);
    }

    private void initData() {
        // This registration is paired with unregisterReceiver in onDestroy; the receiver field is
        // already set because field initializers run when the activity object is constructed,
        // before onCreate.
        IntentFilter intentFilter = new IntentFilter("shoppingVasluate.broadcast.action");
        registerReceiver(shoppingValuateReceiver, intentFilter);


        // Unchecked cast of the serialized extra; if the extra is absent the list is null.
        wares_list = (List<OrderListDetailBean>) getIntent().getSerializableExtra("wares_list");
        order_id = getIntent().getStringExtra("order_id");
        adapter = new ShoppingValuateListAdapter(wares_list, ShoppingValuateListActivity.this, order_id);
        shopping_valuate_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        shopping_valuate_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    BroadcastReceiver shoppingValuateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String wares_id = intent.getStringExtra("wares_id");
                // Only the first ware whose id equals the broadcast's "wares_id" is updated; a
                // null id from the intent matches nothing.
                for (int i = 0; i< wares_list.size(); i++){
                    if (wares_list.get(i).getWares_id().equals(wares_id)){
                        wares_list.get(i).setComment_status("1");
                        break;
                    }
                }

            // A fresh adapter over the same, now changed list replaces the old one so the new
            // comment status is drawn.
            adapter = new ShoppingValuateListAdapter(wares_list, ShoppingValuateListActivity.this, order_id);
            shopping_valuate_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    @Subscribe
    protected void onDestroy() {
        super.onDestroy();

        // Tells any receiver registered for this action that this list screen is being destroyed.
        Intent intent = new Intent("shoppingOrder.broadcast.action");
        sendBroadcast(intent);

        unregisterReceiver(shoppingValuateReceiver);
    }
}
