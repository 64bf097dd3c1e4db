/*
 * Lets the user report a friend, a group or another item by ticking reasons and adding optional
 * text, then sends the report to the server. initData picks the report type and target id from the
 * intent extras and wires the send and back buttons. The send handler turns the ticked boxes into
 * a comma-separated list of reason labels and passes it to report. report posts the labels, the
 * free text, the type, the user id and the target id, and closes the screen on code 0.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class ReportActivity extends BaseActivity {

    private TextView text_right, center_text;
    private ImageView img_left;
    private CheckBox checkbox1, checkbox2, checkbox3, checkbox4, checkbox5, checkbox6;
    private EditText content_edit;
    /**
     * The reason labels in box order; index i is the label for checkbox i+1.
     */
    private String[] lis;
    private String content;
    private String friendid;
    private String type;
    /**
     * The id of the reported target: the friend id, the group id, or the "id" extra.
     */
    private String qid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        friendid = getIntent().getStringExtra("friendid");
        initView();
        initData();
    }

    private void initView() {
        text_right = (TextView) findViewById(R.id.text_right);
        img_left = (ImageView) findViewById(R.id.img_left);
        center_text = (TextView) findViewById(R.id.center_text);
        checkbox1 = (CheckBox) findViewById(R.id.checkbox1);
        checkbox2 = (CheckBox) findViewById(R.id.checkbox2);
        checkbox3 = (CheckBox) findViewById(R.id.checkbox3);
        checkbox4 = (CheckBox) findViewById(R.id.checkbox4);
        checkbox5 = (CheckBox) findViewById(R.id.checkbox5);
        checkbox6 = (CheckBox) findViewById(R.id.checkbox6);
        content_edit = (EditText) findViewById(R.id.content_edit);
    }

    private void initData() {
        // Precedence: a non-empty friendid gives type "1". Otherwise the "qunid" and "typeq"
        // extras are used. Then a "type" extra of "6" or "7" overrides both with the "id" extra.
        // For example, friendid "a" with type "6" ends as type "6" and qid from "id".
        if (!TextUtils.isEmpty(friendid)) {
            type = "1";
            qid = friendid;
        } else {
            qid = getIntent().getStringExtra("qunid");
            type = getIntent().getStringExtra("typeq");
        }
        if ("6".equals(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
            qid = getIntent().getStringExtra("id");
        }
        if ("7".equals(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
            qid = getIntent().getStringExtra("id");
        }

        text_right.setText("发送");
        center_text.setText("选择原因");
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one box must be ticked; otherwise only a toast is shown and nothing is
                // sent.
                if (checkbox1.isChecked() || checkbox2.isChecked() || checkbox3.isChecked() || checkbox4.isChecked()
                        || checkbox5.isChecked() || checkbox6.isChecked()) {
                    content = "色情,欺诈骗钱,诅咒谩骂,广告骚扰,政治,补充说明";
                    // Each ticked box adds its index, 0 to 5. The index gets a leading comma only
                    // when an earlier box is also ticked, so the joined string never starts with a
                    // comma. For example, boxes 2 and 5 give "1" + ",4" = "1,4".
                    String checked_1 = "", checked_2 = "", checked_3 = "", checked_4 = "", checked_5 = "", checked_6 = "";
                    lis = content.split(",");
                    if (checkbox1.isChecked()) {
                        checked_1 = "0";
                    }
                    if (checkbox2.isChecked()) {
                        if (checkbox1.isChecked()) {
                            checked_2 = ",1";
                        } else {
                            checked_2 = "1";
                        }
                    }
                    if (checkbox3.isChecked()) {
                        if (checkbox1.isChecked() || checkbox2.isChecked()) {
                            checked_3 = ",2";
                        } else {
                            checked_3 = "2";
                        }
                    }
                    if (checkbox4.isChecked()) {
                        if (checkbox1.isChecked() || checkbox2.isChecked() || checkbox3.isChecked()) {
                            checked_4 = ",3";

                        } else {
                            checked_4 = "3";

                        }
                    }
                    if (checkbox5.isChecked()) {
                        if (checkbox1.isChecked() || checkbox2.isChecked() || checkbox3.isChecked()
                                || checkbox4.isChecked()) {
                            checked_5 = ",4";
                        } else {
                            checked_5 = "4";
                        }
                    }
                    if (checkbox6.isChecked()) {
                        if (checkbox1.isChecked() || checkbox2.isChecked() || checkbox3.isChecked()
                                || checkbox4.isChecked() || checkbox5.isChecked()) {
                            checked_6 = ",5";
                        } else {
                            checked_6 = "5";
                        }
                    }
                    String choice = checked_1 + checked_2 + checked_3 + checked_4 + checked_5 + checked_6;
                    // At least one box is ticked, so choice is never empty and each part parses as
                    // a number from 0 to 5.
                    String[] cont = choice.split(",");
                    int[] bingfa_int = new int[cont.length];
                    for (int i = 0; i < cont.length; i++) {
                        bingfa_int[i] = Integer.parseInt(cont[i]);
                    }
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < bingfa_int.length; i++) {
                        // Each index is mapped to its label. For "1,4" the cause is the second and
                        // fifth labels, joined by a comma.
                        builder.append(lis[bingfa_int[i]]);
                        // Leaving the loop before the last append means the joined labels get no
                        // trailing comma.
                        if (i == bingfa_int.length - 1) {
                            break;
                        }
                        builder.append(",");
                    }
                    String cause = builder.toString();

                    report(cause);
                } else {
                    ToastUtils.showToast("请选择举报原因");
                }
            }
        });
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The parameter holds the joined reason labels and hides the content field. The free text from
     * content_edit is sent as it stands, untrimmed and possibly empty.
     */
    private void report(String content) {
        // Sending is disabled to block a repeat submit. It is enabled again on every path.
        text_right.setEnabled(false);
        if (NetWorkUtils.isConnected(this)) {
            Api.reportFriend(content, content_edit.getText().toString(), type,
                    LoginManager.getInstance().getUserID(this), qid, new JsonResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            text_right.setEnabled(true);
                            ToastUtils.showToast("网络异常");
                        }

                        @Override
                        public void onSuccess(int state, ApiResponse apiResponse) {
                            if (apiResponse.getCode() == 0) {
                                text_right.setEnabled(true);
                                ToastUtils.showToast(apiResponse.getMessage());
                                // The screen closes only on code 0. Any other code shows the
                                // server message and leaves the form open, with send enabled
                                // again.
                                finish();
                            } else {
                                text_right.setEnabled(true);
                                ToastUtils.showToast(apiResponse.getMessage());
                            }
                        }

                    }, ReportActivity.this);
        } else {
            text_right.setEnabled(true);
            ToastUtils.showToast("网络异常");
        }
    }
}
