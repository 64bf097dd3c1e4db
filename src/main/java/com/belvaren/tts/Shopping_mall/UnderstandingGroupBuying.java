/*
 * Shows the fixed group-buying explanation from the understanding_group_buying layout; a back
 * image finishes the activity and returns to the previous screen.
 */
package com.belvaren.tts.Shopping_mall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvaren.tts.R;

import org.greenrobot.eventbus.Subscribe;

public class UnderstandingGroupBuying extends ShoppingBaseActivity{

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.understanding_group_buying);
        ImageView shopping_groupbuying__back = findViewById(R.id.shopping_groupbuying__back);
        shopping_groupbuying__back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
