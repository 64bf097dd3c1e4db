package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.Presenter;

/**
 * Edits the nickname and returns it under Presenter.NICKNAME; the profile screen saves it.
 */
public class EditNicknameActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        ((TextView) findViewById(R.id.center_text)).setText("修改昵称");
        ((TextView) findViewById(R.id.text_right)).setText("保存");
        findViewById(R.id.region_left).setOnClickListener(this);
        findViewById(R.id.region_right).setOnClickListener(this);
        edit_text = (EditText) findViewById(R.id.edit_text);
        PersonInfo info = resolver.queryInfo(LoginManager.getInstance().getUserID(this));
        if (info != null && info.getNickname() != null) {
            edit_text.setText(info.getNickname());
            edit_text.setSelection(edit_text.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.region_right) {
            String nick = edit_text.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra(Presenter.NICKNAME, nick);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
