package com.belvaren.tts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

/**
 * Writes one of the user's own common phrases: with "language_id" it edits that phrase
 * (Api.edit_my_language, text starting from "language_content"), without it adds a new one
 * (Api.add_my_language). "type" is the kind of phrase; saved, it returns RESULT_OK.
 */
public class CustomLanguageActivity extends BaseActivity {

    private EditText et_language;
    private String type;
    private String language_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_language);
        type = getIntent().getStringExtra("type");
        language_id = getIntent().getStringExtra("language_id");
        ((TextView) findViewById(R.id.center_text)).setText(TextUtils.isEmpty(language_id) ? "添加常用语" : "编辑常用语");
        ((TextView) findViewById(R.id.text_right)).setText("保存");
        et_language = (EditText) findViewById(R.id.et_language);
        et_language.setText(getIntent().getStringExtra("language_content"));
        findViewById(R.id.region_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.region_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String content = et_language.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入常用语");
            return;
        }
        if (!NetWorkUtils.isConnected(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }
        JsonResponseHandler handler = new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response) {
                ToastUtils.showToast(response.getMessage());
                if (response.getCode() == 0) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        };
        String id = LoginManager.getInstance().getUserID(this);
        if (TextUtils.isEmpty(language_id)) {
            Api.add_my_language(id, content, type, handler, this);
        } else {
            Api.edit_my_language(id, content, type, language_id, handler, this);
        }
    }
}
