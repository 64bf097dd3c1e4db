package com.belvaren.tts.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.AsynchPersonInfo;
import com.belvaren.tts.presenter.ChangePersonInfo;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

/**
 * The profile screen: each row edits one field through ChangePersonInfo, or through the screen it
 * starts for a result (nickname 401, signature 402, diabetes type 403, phone 555, avatar
 * 301/302/303). AsynchPersonInfo fills the rows from the stored profile and refreshes them after
 * a save.
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private ChangePersonInfo changePersonInfo;
    private AsynchPersonInfo asynchPersonInfo;
    private ImageView qr_img;
    private CircleImageView head_img;
    private TextView nick_text, sex_text, age_text, ill_type_text, region_text, sign_text, phone_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        changePersonInfo = new ChangePersonInfo(this);
        asynchPersonInfo = new AsynchPersonInfo(this);
        changePersonInfo.setOnChangeListner(asynchPersonInfo);
        ((TextView) findViewById(R.id.center_text)).setText("个人信息");
        findViewById(R.id.region_left).setOnClickListener(this);
        head_img = (CircleImageView) findViewById(R.id.head_img);
        nick_text = (TextView) findViewById(R.id.nick_text);
        sex_text = (TextView) findViewById(R.id.sex_text);
        age_text = (TextView) findViewById(R.id.age_text);
        ill_type_text = (TextView) findViewById(R.id.ill_type_text);
        region_text = (TextView) findViewById(R.id.region_text);
        sign_text = (TextView) findViewById(R.id.sign_text);
        phone_text = (TextView) findViewById(R.id.phone_text);
        qr_img = (ImageView) findViewById(R.id.qr_img);
        int[] rows = {R.id.change_head, R.id.nick_name_re, R.id.qr_code, R.id.sex, R.id.age_re, R.id.region_re, R.id.change_sign};
        for (int row : rows) {
            findViewById(row).setOnClickListener(changePersonInfo);
        }
        findViewById(R.id.ill_type_re).setOnClickListener(this);
        findViewById(R.id.phone_re).setOnClickListener(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        nick_text.setText(intent.getStringExtra("nickname"));
        sign_text.setText(intent.getStringExtra("sign"));
        age_text.setText(intent.getStringExtra("birth"));
        String gender = intent.getStringExtra("gender");
        sex_text.setText("1".equals(gender) ? "男" : "2".equals(gender) ? "女" : gender);
        phone_text.setText(intent.getStringExtra("mobile"));
        refresh();
    }

    private void refresh() {
        asynchPersonInfo.refresh(head_img, nick_text, qr_img, sex_text, age_text, ill_type_text, region_text, sign_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.ill_type_re:
                Intent ill = new Intent(this, ModifyIllTypeActivity.class);
                ill.putExtra("ill_type", ill_type_text.getText().toString());
                startActivityForResult(ill, Presenter.CHANGE_ILL_TYPE);
                break;
            case R.id.phone_re:
                startActivityForResult(new Intent(this, BindNewPhoneActivity.class), Presenter.CHANGE_PHONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Presenter.ALBUMCODE:
                if (data != null && data.getData() != null) {
                    changePersonInfo.startPhotoZoom(data.getData());
                }
                break;
            case Presenter.TAKEPHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    changePersonInfo.handleSaveImage();
                }
                break;
            case Presenter.REQUESTCODE_CUTTING:
                if (data != null && data.getExtras() != null) {
                    changePersonInfo.setPicToView(data);
                    changePersonInfo.commit(head_img);
                }
                break;
            case Presenter.CHANGE_NICK:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    changePersonInfo.pushNick(data.getStringExtra(Presenter.NICKNAME), nick_text);
                }
                break;
            case Presenter.CHANGE_SIGN:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    changePersonInfo.pushSign(data.getStringExtra(Presenter.SIGNATURE), sign_text);
                }
                break;
            case Presenter.CHANGE_ILL_TYPE:
                if (resultCode == 1 && data != null) {
                    pushIllType(data.getStringExtra("ill_type"));
                }
                break;
            case Presenter.CHANGE_PHONE:
                if (resultCode == 21 && data != null) {
                    phone_text.setText(data.getStringExtra("moble"));
                }
                break;
        }
    }

    private void pushIllType(final String code) {
        Api.changeOther(LoginManager.getInstance().getUserID(this), code, "disease_type", new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    ContentValues values = new ContentValues();
                    values.put("disease_type", code);
                    resolver.updateInfo(values, LoginManager.getInstance().getUserID(PersonInfoActivity.this));
                    refresh();
                } else {
                    ToastUtils.showShort(PersonInfoActivity.this, "" + apiResponse.getMessage());
                }
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        changePersonInfo.closeDialog();
        super.onDestroy();
    }
}
