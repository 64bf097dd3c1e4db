/*
 * Shows a group's QR code screen. onCreate reads the QR path, group name and phone from the
 * launching Intent before initView and initData run, because both use them. initView binds the
 * views and starts an asynchronous lookup by phone whose first result supplies the small head
 * image for the round avatar. initData sets the title and name, loads the QR image from the server
 * base plus the relative path, and makes the back arrow finish the activity.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.FriendInfoBean;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

public class GroupQrCodeActivity extends BaseActivity {
     private CircleImageView group_code_heard;
     private ImageView im_group_code,img_left;
     private TextView group_code_name,center_text;
    private String  group_phone,group_name,group_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_qr_code);
        group_qrcode=getIntent().getStringExtra("group_qrcode");
        group_name=getIntent().getStringExtra("group_name");
        group_phone= getIntent().getStringExtra("group_phone");

        initView();
        initData();
    }

    private void initView() {
        group_code_heard=findViewById(R.id.group_code_heard);
        im_group_code=findViewById(R.id.im_group_code);
        img_left=findViewById(R.id.img_left);
        group_code_name=findViewById(R.id.group_code_name);
        center_text=findViewById(R.id.center_text);

        // The avatar request runs asynchronously and failures are ignored, so the avatar keeps
        // whatever the layout shows. The response data is parsed as a JSON array and only its
        // first element is used.
        Api.getFriendXX(group_phone, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    List<FriendInfoBean> f= JSON.parseArray(apiResponse.getData(), FriendInfoBean.class);

                    // Guards against a null or empty list and a blank image URL, so no image load
                    // starts for them; a list of two friends still uses only index 0.
                    if (f != null && !f.isEmpty() && !TextUtils.isEmpty(f.get(0).getHeadsmall())) {
                        Glide.with(GroupQrCodeActivity.this).load(f.get(0).getHeadsmall())
                                .placeholder(R.mipmap.default_h)
                                .into(group_code_heard);
                    }
                }
            }
        },this);
    }

    private void initData() {

        center_text.setText("群二维码图片");
        // Concatenating with an empty string turns a missing name extra into the literal text
        // null.
        group_code_name.setText(group_name+"");


        // The QR extra is a path relative to the API host; when it is empty or missing, no load
        // starts and the image view keeps its layout content.
        if (!TextUtils.isEmpty(group_qrcode)){
            Glide.with(GroupQrCodeActivity.this).load("http://api.server.example"+group_qrcode).into(im_group_code);
        }


        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
