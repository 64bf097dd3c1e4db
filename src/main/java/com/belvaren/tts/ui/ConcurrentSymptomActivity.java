/*
 * Lets the user tick any of fifteen fixed labels and saves the ticked set to the server as one
 * comma-separated string. onCreate runs initView, initData and initEvent in that order: views are
 * looked up, then the parallel arrays are built and boxes pre-checked from the incoming
 * "concurrent" extra, then listeners are attached. Tapping a row toggles its box; the right header
 * region rebuilds the string in list order and compares it with the incoming value. If they match,
 * the screen just closes; otherwise it posts through Api.concurrentSymptom behind a progress
 * dialog. Index j of symptoms, rel and checkBoxes always refers to the same row.
 */
package com.belvaren.tts.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class ConcurrentSymptomActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the Context for the network check, the progress dialog and the API call, including
     * from inside the anonymous listeners.
     */
    private Context context=this;
    private RelativeLayout region_left,region_right;
    private TextView center_text,text_right;
    private RelativeLayout rel_1, rel_2, rel_3, rel_4, rel_5, rel_6, rel_7, rel_8, rel_9, rel_10, rel_11, rel_12, rel_13, rel_14, rel_15;
    private CheckBox ck_1, ck_2, ck_3, ck_4, ck_5, ck_6, ck_7, ck_8, ck_9, ck_10, ck_11, ck_12, ck_13, ck_14, ck_15;
    /**
     * Both arrays stay null until initData fills them, so nothing that indexes them may run before
     * initData.
     */
    RelativeLayout[] rel;
    CheckBox[] checkBoxes;
    /**
     * The order fixes the mapping: index j belongs to ck_(j+1) and rel_(j+1). It also fixes the
     * order in which labels appear in the saved string, so reordering it changes both the
     * pre-check mapping and the output.
     */
    private String[] symptoms = new String[]{"冠心病" ,"心力衰竭" ,"心律失常" ,"脑出血" ,"脑梗死", "肾动脉硬化狭窄" ,"外周血管病变", "糖尿病肾病" , "糖尿病视网膜病变",
                        "白内障" ,"青光眼" ,"糖尿病神经病变" ,"糖尿病足" ,"认知功能减退" ,"抑郁症" };
    /**
     * Holds the extra exactly as received. initData and the confirm handler both dereference it,
     * so the launching intent must supply it.
     */
    private String conrrent;
    /**
     * Rebuilt from scratch on every confirm tap, so the field only holds the last string built.
     */
    private StringBuffer sb=new StringBuffer("");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData needs the views from initView, and initEvent needs the rel_
        // views to be non-null.
        setContentView(R.layout.activity_concurrent_symptom);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        region_left= (RelativeLayout) findViewById(R.id.region_left);
        region_right= (RelativeLayout) findViewById(R.id.region_right);
        center_text= (TextView) findViewById(R.id.center_text);
        text_right= (TextView) findViewById(R.id.text_right);
        rel_1 = (RelativeLayout) findViewById(R.id.rel_1);
        rel_2 = (RelativeLayout) findViewById(R.id.rel_2);
        rel_3 = (RelativeLayout) findViewById(R.id.rel_3);
        rel_4 = (RelativeLayout) findViewById(R.id.rel_4);
        rel_5 = (RelativeLayout) findViewById(R.id.rel_5);
        rel_6 = (RelativeLayout) findViewById(R.id.rel_6);
        rel_7 = (RelativeLayout) findViewById(R.id.rel_7);
        rel_8 = (RelativeLayout) findViewById(R.id.rel_8);
        rel_9 = (RelativeLayout) findViewById(R.id.rel_9);
        rel_10 = (RelativeLayout) findViewById(R.id.rel_10);
        rel_11 = (RelativeLayout) findViewById(R.id.rel_11);
        rel_12 = (RelativeLayout) findViewById(R.id.rel_12);
        rel_13 = (RelativeLayout) findViewById(R.id.rel_13);
        rel_14 = (RelativeLayout) findViewById(R.id.rel_14);
        rel_15 = (RelativeLayout) findViewById(R.id.rel_15);

        ck_1 = (CheckBox) findViewById(R.id.ck_1);
        ck_2 = (CheckBox) findViewById(R.id.ck_2);
        ck_3 = (CheckBox) findViewById(R.id.ck_3);
        ck_4 = (CheckBox) findViewById(R.id.ck_4);
        ck_5 = (CheckBox) findViewById(R.id.ck_5);
        ck_6 = (CheckBox) findViewById(R.id.ck_6);
        ck_7 = (CheckBox) findViewById(R.id.ck_7);
        ck_8 = (CheckBox) findViewById(R.id.ck_8);
        ck_9 = (CheckBox) findViewById(R.id.ck_9);
        ck_10 = (CheckBox) findViewById(R.id.ck_10);
        ck_11 = (CheckBox) findViewById(R.id.ck_11);
        ck_12 = (CheckBox) findViewById(R.id.ck_12);
        ck_13 = (CheckBox) findViewById(R.id.ck_13);
        ck_14 = (CheckBox) findViewById(R.id.ck_14);
        ck_15 = (CheckBox) findViewById(R.id.ck_15);
    }
    private void initData(){
        center_text.setText("并发症");
        text_right.setText("确定");
        conrrent=getIntent().getStringExtra("concurrent");
        rel=new RelativeLayout[]{rel_1 ,rel_2,rel_3,rel_4,rel_5,rel_6,rel_7,rel_8,rel_9,rel_10,rel_11,rel_12,rel_13,rel_14,rel_15};
        checkBoxes=new CheckBox[]{ck_1,ck_2,ck_3,ck_4,ck_5,ck_6,ck_7,ck_8,ck_9,ck_10,ck_11,ck_12,ck_13,ck_14,ck_15};
        // For example, "冠心病,脑梗死" splits into two items that match indices 0 and 4, so ck_1 and
        // ck_5 are checked. An empty extra splits to a single "" and is skipped by the guard. The
        // single space the save path sends for no selection matches no label, so all boxes stay
        // unchecked. Unknown labels are ignored, and a repeated label just checks the same box
        // again.
        String[] items=conrrent.split(",");
        if(!items[0].equals("")){
            for (int i=0;i<items.length;i++){
                // The bound 15 equals the length of symptoms, checkBoxes and rel; adding a row
                // means changing this bound, the arrays and the confirm loop together.
                for(int j = 0; j<15;j++) {
                    if (items[i].equals(symptoms[j])) {
                        checkBoxes[j].setChecked(true);
                    }
                }
            }
        }
    }
    private void initEvent(){
        rel_1.setOnClickListener(this);
        rel_2.setOnClickListener(this);
        rel_3.setOnClickListener(this);
        rel_4.setOnClickListener(this);
        rel_5.setOnClickListener(this);
        rel_6.setOnClickListener(this);
        rel_7.setOnClickListener(this);
        rel_8.setOnClickListener(this);
        rel_9.setOnClickListener(this);
        rel_10.setOnClickListener(this);
        rel_11.setOnClickListener(this);
        rel_12.setOnClickListener(this);
        rel_13.setOnClickListener(this);
        rel_14.setOnClickListener(this);
        rel_15.setOnClickListener(this);

        // The left header region behaves like the system back key and saves nothing.
        region_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        region_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so that labels from an earlier tap, for example one whose save failed, are
                // not appended twice.
                sb=new StringBuffer("");
                for(int i = 0; i<15;i++){
                    if(checkBoxes[i].isChecked()){
                        // A comma goes only between entries. If boxes 1 and 5 are checked the
                        // result is "冠心病,脑梗死" with no leading or trailing comma.
                        if(sb.length()==0){
                            sb.append(symptoms[i]);
                        }else{
                            sb.append(","+symptoms[i]);
                        }
                    }
                }
                // An empty selection is sent as a single space rather than an empty string. The
                // trimmed comparison below then treats it as equal to an incoming "" or " ".
                if(sb.length()==0){
                    sb=new StringBuffer(" ");
                }
                   // Unchanged selections close the screen without a request. The match is
                   // order-sensitive: an incoming "脑梗死,冠心病" differs from the built "冠心病,脑梗死", so
                   // that case still triggers a save.
                   if(sb.toString().trim().equals(conrrent.toString().trim())){
                       ConcurrentSymptomActivity.this.finish();
                   }else {
                       // When there is no connection, only a toast is shown and the screen stays
                       // open with the ticks intact.
                       if (NetWorkUtils.isConnected(context)) {
                           final ProgressDialog dialog = new ProgressDialog(context);
                           dialog.setMessage("正在保存...");
                           dialog.show();
                           // Sends the current user's id together with the built string. The
                           // callbacks below are the only places that dismiss the dialog.
                           Api.concurrentSymptom(LoginManager.getInstance().getUserID(context), sb.toString(), new JsonResponseHandler() {
                               @Override
                               public void onFailure(int statusCode, String error_msg) {
                                   // On failure the dialog closes but the activity stays open, so
                                   // the user can tap confirm again with the same ticks.
                                   dialog.dismiss();
                               }

                               @Override
                               public void onSuccess(int state, ApiResponse apiResponse) {
                                   // On success the server's message is shown and the screen
                                   // closes. Any result for the caller is left to the server-side
                                   // save, since no result is set here.
                                   dialog.dismiss();
                                   ToastUtils.showToast(apiResponse.getMessage());
                                   ConcurrentSymptomActivity.this.finish();
                               }
                           }, context);
                       } else {
                           ToastUtils.showToast("网络不可用");
                       }
                   }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each rel_n case flips ck_n, which is the same as setting it to the opposite of
        // isChecked(). Only the rows registered in initEvent reach this method.
        switch (v.getId()) {
            case R.id.rel_1:
                if (ck_1.isChecked()) {
                    ck_1.setChecked(false);
                } else {
                    ck_1.setChecked(true);
                }
                break;
            case R.id.rel_2:
                if (ck_2.isChecked()) {
                    ck_2.setChecked(false);
                } else {
                    ck_2.setChecked(true);
                }
                break;
            case R.id.rel_3:
                if (ck_3.isChecked()) {
                    ck_3.setChecked(false);
                } else {
                    ck_3.setChecked(true);
                }
                break;
            case R.id.rel_4:
                if (ck_4.isChecked()) {
                    ck_4.setChecked(false);
                } else {
                    ck_4.setChecked(true);
                }
                break;
            case R.id.rel_5:
                if (ck_5.isChecked()) {
                    ck_5.setChecked(false);
                } else {
                    ck_5.setChecked(true);
                }
                break;
            case R.id.rel_6:
                if (ck_6.isChecked()) {
                    ck_6.setChecked(false);
                } else {
                    ck_6.setChecked(true);
                }
                break;
            case R.id.rel_7:
                if (ck_7.isChecked()) {
                    ck_7.setChecked(false);
                } else {
                    ck_7.setChecked(true);
                }
                break;
            case R.id.rel_8:
                if (ck_8.isChecked()) {
                    ck_8.setChecked(false);
                } else {
                    ck_8.setChecked(true);
                }
                break;
            case R.id.rel_9:
                if (ck_9.isChecked()) {
                    ck_9.setChecked(false);
                } else {
                    ck_9.setChecked(true);
                }
                break;
            case R.id.rel_10:
                if (ck_10.isChecked()) {
                    ck_10.setChecked(false);
                } else {
                    ck_10.setChecked(true);
                }
                break;
            case R.id.rel_11:
                if (ck_11.isChecked()) {
                    ck_11.setChecked(false);
                } else {
                    ck_11.setChecked(true);
                }
                break;
            case R.id.rel_12:
                if (ck_12.isChecked()) {
                    ck_12.setChecked(false);
                } else {
                    ck_12.setChecked(true);
                }
                break;
            case R.id.rel_13:
                if (ck_13.isChecked()) {
                    ck_13.setChecked(false);
                } else {
                    ck_13.setChecked(true);
                }
                break;
            case R.id.rel_14:
                if (ck_14.isChecked()) {
                    ck_14.setChecked(false);
                } else {
                    ck_14.setChecked(true);
                }
                break;
            case R.id.rel_15:
                if (ck_15.isChecked()) {
                    ck_15.setChecked(false);
                } else {
                    ck_15.setChecked(true);
                }
                break;
            // Any other view id is ignored, because this listener is attached only to the fifteen
            // rows.
            default:
                break;
        }
    }

}
