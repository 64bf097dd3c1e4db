package com.belvaren.tts.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvaren.tts.R;
import com.belvaren.tts.presenter.DefaultSet;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.welcome.StartActivity;

/**
 * First-run profile: avatar, nickname and invite code, uploaded through DefaultSet, which then opens
 * the home screen.
 */
public class DefaultSettingActivity extends StartActivity implements StartActivity.DefaultSetting, View.OnClickListener {

    private DefaultSet defaultSet;
    private ImageView avatar;
    private EditText nick;
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_setting);
        defaultSet = new DefaultSet(this);
        avatar = (ImageView) findViewById(R.id.default_avatar);
        nick = (EditText) findViewById(R.id.default_nick);
        code = (EditText) findViewById(R.id.default_code);
        avatar.setOnClickListener(this);
        findViewById(R.id.default_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.default_avatar) {
            setUserImg();
        } else {
            getNickAndCode(nick.getText().toString().trim(), code.getText().toString().trim());
        }
    }

    @Override
    public void getNickAndCode(String nick, String code) {
        defaultSet.commit(nick, code);
    }

    @Override
    public void setUserImg() {
        defaultSet.setUserImg();
    }

    /**
     * Album and camera results go to cropping; the cropped picture becomes the avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Presenter.ALBUMCODE:
                defaultSet.startPhotoZoom(data.getData());
                break;
            case Presenter.TAKEPHOTO:
                defaultSet.handleSaveImage();
                break;
            case Presenter.REQUESTCODE_CUTTING:
                Bitmap photo = defaultSet.setPicToView(data);
                if (photo != null) {
                    avatar.setImageBitmap(photo);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        defaultSet.closeDialog();
        super.onDestroy();
    }
}
