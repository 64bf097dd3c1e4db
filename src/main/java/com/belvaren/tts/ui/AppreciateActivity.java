/*
 * Lets the user send a reward of 2, 10 or a typed amount to another user for one item, identified
 * by user_id, id and type from the launching intent. The money field holds the chosen amount as a
 * string. The preset tiles set it directly, the text watcher overwrites it while the custom box is
 * edited, and "0" means nothing is chosen. appreciate checks it, posts it, and on success returns
 * it to the caller, broadcasts refresh actions and closes.
 */
package com.belvaren.tts.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class AppreciateActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private CircleImageView img_head;
    private TextView txt_name;
    private TextView txt_two;
    private TextView txt_ten;
    private TextView txt_other;
    private EditText edit;
    private Button btn_commit;
    private String money;

    private String type;
    private String user_id;
    private String id;
    private String headsmall;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appreciate);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_head = (CircleImageView) findViewById(R.id.img_head);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_two = (TextView) findViewById(R.id.txt_two);
        txt_ten = (TextView) findViewById(R.id.txt_ten);
        txt_other = (TextView) findViewById(R.id.txt_other);
        edit = (EditText) findViewById(R.id.edit);
        btn_commit = (Button) findViewById(R.id.btn_commit);
    }

    private void initData() {
        // All identifying values come from intent extras; avatar and name are shown only when
        // non-empty.
        user_id = getIntent().getStringExtra("user_id");
        id = getIntent().getStringExtra("id");
        headsmall = getIntent().getStringExtra("headsmall");
        nickname = getIntent().getStringExtra("nickname");
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(headsmall))
            Glide.with(this).load(headsmall).into(img_head);
        if (!TextUtils.isEmpty(nickname))
            txt_name.setText(nickname);
        // Starts on the 2 tile, highlighted so the selection matches money.
        money = "2";
        txt_two.setSelected(true);
        txt_two.setTextColor(Color.rgb(255, 255, 255));
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
        txt_two.setOnClickListener(this);
        txt_ten.setOnClickListener(this);
        txt_other.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text becomes the amount, and an empty box gives "0", so appreciate
                // rejects it.
                if (TextUtils.isEmpty(edit.getText().toString().trim())) {
                    money = "0";
                } else {
                    money = edit.getText().toString().trim();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_two:
                money = "2";
                // Hiding the box does not clear its text; the tile sets money directly.
                edit.setVisibility(View.GONE);
                initTextView(txt_two);
                break;
            case R.id.txt_ten:
                money = "10";
                edit.setVisibility(View.GONE);
                initTextView(txt_ten);
                break;
            case R.id.txt_other:
                // The amount is reset to "0" and is filled only once the box's text changes.
                money = "0";
                edit.setVisibility(View.VISIBLE);
                initTextView(txt_other);
                break;
            case R.id.btn_commit:
                appreciate();
                break;
        }
    }

    /**
     * Returns all three tiles to unselected with green text rgb(33, 209, 124), then marks the
     * given one selected with white text.
     */
    private void initTextView(TextView textView) {
        txt_two.setSelected(false);
        txt_ten.setSelected(false);
        txt_other.setSelected(false);
        txt_two.setTextColor(Color.rgb(33, 209, 124));
        txt_ten.setTextColor(Color.rgb(33, 209, 124));
        txt_other.setTextColor(Color.rgb(33, 209, 124));
        textView.setSelected(true);
        textView.setTextColor(Color.rgb(255, 255, 255));
    }

    /**
     * Rejects "0" and anything above 200. Example: "250" shows the range message, while "150" goes
     * on to the request.
     */
    private void appreciate() {
        if ("0".equals(money)) {
            ToastUtils.showToast("请选择或输入您赞赏的糖币数量");
            return;
        }
        if (Integer.valueOf(money) > 200) {
            ToastUtils.showToast("请输入1-200范围内的数字");
            return;
        }
        if (NetWorkUtils.isConnected(this)) {
            LodingDialog.getInstance().startLoding(this);
            Api.appreciate(LoginManager.getInstance().getUserID(this), user_id, money, type, id, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    // The dialog is dismissed before the code is checked, so it closes on both
                    // outcomes.
                    LodingDialog.getInstance().stopLoding();
                    if (apiResponse.getCode() == 0) {
                        ToastUtils.showToast("赞赏成功");
                        Intent intent = new Intent();
                        intent.putExtra("tangbi", money);
                        // The result is set before finish, so the caller receives the amount under
                        // "tangbi" with code Presenter.APPRECIATE.
                        setResult(Presenter.APPRECIATE, intent);
                        // The comment refresh broadcast is sent only for type "2"; the other
                        // refresh is sent for every type.
                        if ("2".equals(type)) {
                            refreshComment();
                        }
                        refreshTangquan();
                        finish();
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("网络不可用");
        }

    }

    private void refreshComment() {
        // Sends a broadcast with the action "refreshComment" for any receiver registered for it.
        Intent intent = new Intent("refreshComment");
        sendBroadcast(intent);
    }

    private void refreshTangquan() {
        // Sends a broadcast with the action "refresh_tangquan" for any receiver registered for it.
        Intent intent = new Intent("refresh_tangquan");
        sendBroadcast(intent);
    }
}
