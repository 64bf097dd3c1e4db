/*
 * Presents a fixed checklist of 32 symptoms, pre-checks the ones named in a comma-separated string
 * passed in the launching intent, and lets the user toggle them by tapping rows. On confirm, the
 * checked symptoms are joined back into a comma-separated string in checklist order. If that
 * string matches the incoming one the screen just closes; otherwise it is sent to the server with
 * the logged-in user's ID, and the screen closes on success. Index i in the symptom table and in
 * the checkbox array, and the row numbered i+1, all refer to the same symptom.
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

import java.util.ArrayList;

/**
 * Acts as the click listener for all 32 rows itself, while the two title-bar regions get their own
 * anonymous listeners in initOnclick.
 */
public class CurrentSymptomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Activity reference used for the network check, the progress dialog, the user ID lookup and
     * the API call.
     */
    private Context context = this;

    /**
     * Title bar parts: the left region goes back, the right region confirms, and the two text
     * views get their labels in initData.
     */
    private RelativeLayout region_left;
    private RelativeLayout region_right;
    private TextView center_text;
    private TextView text_right;


    /**
     * Tappable rows; in onClick, tapping row rel_n toggles checkbox ck_n.
     */
    private RelativeLayout rel_1;
    private RelativeLayout rel_2;
    private RelativeLayout rel_3;
    private RelativeLayout rel_4;
    private RelativeLayout rel_5;
    private RelativeLayout rel_6;
    private RelativeLayout rel_7;
    private RelativeLayout rel_8;
    private RelativeLayout rel_9;
    private RelativeLayout rel_10;
    private RelativeLayout rel_11;
    private RelativeLayout rel_12;
    private RelativeLayout rel_13;
    private RelativeLayout rel_14;
    private RelativeLayout rel_15;
    private RelativeLayout rel_16;
    private RelativeLayout rel_17;
    private RelativeLayout rel_18;
    private RelativeLayout rel_19;
    private RelativeLayout rel_20;
    private RelativeLayout rel_21;
    private RelativeLayout rel_22;
    private RelativeLayout rel_23;
    private RelativeLayout rel_24;
    private RelativeLayout rel_25;
    private RelativeLayout rel_26;
    private RelativeLayout rel_27;
    private RelativeLayout rel_28;
    private RelativeLayout rel_29;
    private RelativeLayout rel_30;
    private RelativeLayout rel_31;
    private RelativeLayout rel_32;

    /**
     * Checkboxes holding the current selection; their checked state is what confirm reads when it
     * rebuilds the string.
     */
    private CheckBox ck_1;
    private CheckBox ck_2;
    private CheckBox ck_3;
    private CheckBox ck_4;
    private CheckBox ck_5;
    private CheckBox ck_6;
    private CheckBox ck_7;
    private CheckBox ck_8;
    private CheckBox ck_9;
    private CheckBox ck_10;
    private CheckBox ck_11;
    private CheckBox ck_12;
    private CheckBox ck_13;
    private CheckBox ck_14;
    private CheckBox ck_15;
    private CheckBox ck_16;
    private CheckBox ck_17;
    private CheckBox ck_18;
    private CheckBox ck_19;
    private CheckBox ck_20;
    private CheckBox ck_21;
    private CheckBox ck_22;
    private CheckBox ck_23;
    private CheckBox ck_24;
    private CheckBox ck_25;
    private CheckBox ck_26;
    private CheckBox ck_27;
    private CheckBox ck_28;
    private CheckBox ck_29;
    private CheckBox ck_30;
    private CheckBox ck_31;
    private CheckBox ck_32;

    private ArrayList<String> positions = new ArrayList<>();

    /**
     * Labels in display order, where a label's index is its checkbox's index in checkBoxes. These
     * exact strings are matched against the incoming extra and are also what gets sent to the
     * server, so editing or reordering one changes both what is recognised and what is saved.
     */
    private String[] symptoms = new String[]{"口渴", "多饮", "多食", "多尿", "饥饿多食", "消瘦体重下降", "皮肤破溃不易愈合", "皮肤痛痒或蚁行感",
    "皮肤刺痛", "皮肤麻木", "疲乏无力", "心慌", "手抖", "癫痫发作", "腰酸", "尿中有泡沫", "尿血", "下肢出现水肿", "眼睑水肿", "视力下降",
    "视物模糊", "手足麻木", "心慌胸闷", "头晕", "头痛", "耳鸣", "半身乏力", "单侧面部或肢体麻木", "口嘴歪斜", "口齿不清", "记忆力下降", "抑郁"};

    /**
     * Buffer reused for the joined selection; confirm clears it first so repeated taps don't
     * append to an earlier result.
     */
    private StringBuffer sb = new StringBuffer("");

    RelativeLayout[] rel;
    /**
     * Filled in initData and read by index both there and on confirm; the loops hard-code 32, so
     * this array, the rows and the symptom table must all stay at 32 entries in the same order.
     */
    CheckBox[] checkBoxes;

    /**
     * The string passed in by the caller, kept so confirm can compare it with the rebuilt
     * selection and skip the request when nothing changed.
     */
    private String current_symptom;


    /**
     * Order matters: initView must look up the views before initData puts them into arrays and
     * checks boxes, and the two listener setups attach to those same views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_symptom);
        initView();
        initData();
        initEvent();
        initOnclick();
    }

    /**
     * Looks up the title bar, every row and every checkbox by ID in the layout set in onCreate.
     */
    private void initView() {

        region_left = (RelativeLayout) findViewById(R.id.region_left);
        region_right = (RelativeLayout) findViewById(R.id.region_right);
        center_text = (TextView) findViewById(R.id.center_text);
        text_right = (TextView) findViewById(R.id.text_right);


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
        rel_16 = (RelativeLayout) findViewById(R.id.rel_16);
        rel_17 = (RelativeLayout) findViewById(R.id.rel_17);
        rel_18 = (RelativeLayout) findViewById(R.id.rel_18);
        rel_19 = (RelativeLayout) findViewById(R.id.rel_19);
        rel_20 = (RelativeLayout) findViewById(R.id.rel_20);
        rel_21 = (RelativeLayout) findViewById(R.id.rel_21);
        rel_22 = (RelativeLayout) findViewById(R.id.rel_22);
        rel_23 = (RelativeLayout) findViewById(R.id.rel_23);
        rel_24 = (RelativeLayout) findViewById(R.id.rel_24);
        rel_25 = (RelativeLayout) findViewById(R.id.rel_25);
        rel_26 = (RelativeLayout) findViewById(R.id.rel_26);
        rel_27 = (RelativeLayout) findViewById(R.id.rel_27);
        rel_28 = (RelativeLayout) findViewById(R.id.rel_28);
        rel_29 = (RelativeLayout) findViewById(R.id.rel_29);
        rel_30 = (RelativeLayout) findViewById(R.id.rel_30);
        rel_31 = (RelativeLayout) findViewById(R.id.rel_31);
        rel_32 = (RelativeLayout) findViewById(R.id.rel_32);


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
        ck_16 = (CheckBox) findViewById(R.id.ck_16);
        ck_17 = (CheckBox) findViewById(R.id.ck_17);
        ck_18 = (CheckBox) findViewById(R.id.ck_18);

        ck_19 = (CheckBox) findViewById(R.id.ck_19);
        ck_20 = (CheckBox) findViewById(R.id.ck_20);
        ck_21 = (CheckBox) findViewById(R.id.ck_21);
        ck_22 = (CheckBox) findViewById(R.id.ck_22);
        ck_23 = (CheckBox) findViewById(R.id.ck_23);
        ck_24 = (CheckBox) findViewById(R.id.ck_24);
        ck_25 = (CheckBox) findViewById(R.id.ck_25);
        ck_26 = (CheckBox) findViewById(R.id.ck_26);
        ck_27 = (CheckBox) findViewById(R.id.ck_27);

        ck_28 = (CheckBox) findViewById(R.id.ck_28);
        ck_29 = (CheckBox) findViewById(R.id.ck_29);
        ck_30 = (CheckBox) findViewById(R.id.ck_30);
        ck_31 = (CheckBox) findViewById(R.id.ck_31);
        ck_32 = (CheckBox) findViewById(R.id.ck_32);

    }

    /**
     * Sets the title-bar labels, builds the index-aligned arrays, and pre-checks the boxes named
     * in the intent extra.
     */
    private void initData() {

        center_text.setText("当前症状");
        text_right.setText("确定");

        rel = new RelativeLayout[]{rel_1, rel_2, rel_3, rel_4, rel_5, rel_6, rel_7, rel_8, rel_9, rel_10,
                rel_11, rel_12, rel_13, rel_14, rel_15, rel_16, rel_17, rel_18, rel_19, rel_20,
                rel_21, rel_22, rel_23, rel_24, rel_25, rel_26, rel_27, rel_28, rel_29, rel_30, rel_31, rel_32};

        checkBoxes = new CheckBox[]{ck_1,ck_2,ck_3,ck_4,ck_5,ck_6,ck_7,ck_8,ck_9,ck_10,ck_11,ck_12,ck_13,ck_14,ck_15,ck_16,ck_17,ck_18
        ,ck_19,ck_20,ck_21,ck_22,ck_23,ck_24,ck_25,ck_26,ck_27,ck_28,ck_29,ck_30,ck_31,ck_32};

        //绑定显示当前症状数据
        current_symptom =  getIntent().getStringExtra("symptom");
        // Example: "口渴,多尿" splits into two items matching indices 0 and 3, so ck_1 and ck_4 start
        // checked. An empty string splits into a single empty item, which the next check skips,
        // leaving every box unchecked.
        String[] items = current_symptom.split(",");
        if (!items[0].equals("")){
            for (int i = 0; i < items.length; i++) {
                // Each item is compared with all 32 labels. Items not in the table match nothing
                // and are dropped, and matching is exact, so an item with surrounding spaces does
                // not match.
                for (int j = 0; j < 32; j++) {
                    if (items[i].equals(symptoms[j])){
                        checkBoxes[j].setChecked(true);
                    }
                }
            }
        }

    }

    /**
     * Routes every row tap to this activity's onClick switch; the checkboxes themselves get no
     * listener here.
     */
    private void initEvent() {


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
        rel_16.setOnClickListener(this);
        rel_17.setOnClickListener(this);
        rel_18.setOnClickListener(this);
        rel_19.setOnClickListener(this);
        rel_20.setOnClickListener(this);
        rel_21.setOnClickListener(this);
        rel_22.setOnClickListener(this);
        rel_23.setOnClickListener(this);
        rel_24.setOnClickListener(this);
        rel_25.setOnClickListener(this);
        rel_26.setOnClickListener(this);
        rel_27.setOnClickListener(this);
        rel_28.setOnClickListener(this);
        rel_29.setOnClickListener(this);
        rel_30.setOnClickListener(this);
        rel_31.setOnClickListener(this);
        rel_32.setOnClickListener(this);

    }

    /**
     * Wires the title bar: the left region leaves and the right region confirms and saves.
     */
    private void initOnclick(){

        // Leaves without saving, so any toggles made on this screen are discarded.
        region_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        region_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 每次确认都从选中状态重新拼接
                sb.setLength(0);
                // Walks the boxes in table order, not in tap order or incoming order, and puts
                // commas only between items: checking ck_4 then ck_1 yields "口渴,多尿".
                for (int i = 0; i < 32; i++) {
                    if (checkBoxes[i].isChecked()){
                        if (sb.length() == 0){
                            sb.append(symptoms[i]);
                        }else {
                            sb.append("," + symptoms[i]);
                        }

                    }
                }
                if (sb.length() == 0){
                    sb = new StringBuffer("");
                }

                // Compares trimmed strings. Because the rebuilt string follows table order, an
                // incoming "多尿,口渴" differs from the rebuilt "口渴,多尿" and triggers a save even
                // though the set is the same. Unchecking everything gives an empty string, which
                // equals an empty incoming string and just closes the screen.
                if (sb.toString().trim().equals(current_symptom.toString().trim())){
                    finish();
                }else {

                    //联网保存症状数据
                    if (NetWorkUtils.isConnected(context)) {
                        // The dialog is built on this activity's context, so it belongs to this
                        // screen and is closed in onSuccess or onFailure.
                        final ProgressDialog dialog = new ProgressDialog(context);
                        dialog.setMessage("正在保存...");
                        dialog.show();
                        // Sends the user ID from LoginManager together with the joined string.
                        // When every box is unchecked and the incoming string was not empty, an
                        // empty string is sent. The result arrives through the callbacks below,
                        // and the dialog stays up until one of them runs.
                        Api.currentSymptom(LoginManager.getInstance().getUserID(context), sb.toString(), new JsonResponseHandler() {
                            @Override
                            public void onFailure(int i, String s) {
                                dialog.dismiss();
                                ToastUtils.showToast("保存失败");
                            }

                            @Override
                            public void onSuccess(int i, ApiResponse apiResponse) {
                                dialog.dismiss();
                                ToastUtils.showToast(apiResponse.getMessage());
                                finish();
                            }
                        },context);
                    } else {
                        // Without a connection nothing is sent and the screen stays open.
                        ToastUtils.showToast("网络不可用");
                    }

                }

            }
        });

    }


    /**
     * Handles a tap on a row by flipping its checkbox; each case pairs rel_n with ck_n. Adding a
     * row needs a case here as well as entries in both arrays and the symptom table.
     */
    @Override
    public void onClick(View v) {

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
            case R.id.rel_16:
                if (ck_16.isChecked()) {
                    ck_16.setChecked(false);
                } else {
                    ck_16.setChecked(true);
                }
                break;
            case R.id.rel_17:
                if (ck_17.isChecked()) {
                    ck_17.setChecked(false);
                } else {
                    ck_17.setChecked(true);
                }
                break;
            case R.id.rel_18:
                if (ck_18.isChecked()) {
                    ck_18.setChecked(false);
                } else {
                    ck_18.setChecked(true);
                }
                break;
            case R.id.rel_19:
                if (ck_19.isChecked()) {
                    ck_19.setChecked(false);
                } else {
                    ck_19.setChecked(true);
                }
                break;
            case R.id.rel_20:
                if (ck_20.isChecked()) {
                    ck_20.setChecked(false);
                } else {
                    ck_20.setChecked(true);
                }
                break;
            case R.id.rel_21:
                if (ck_21.isChecked()) {
                    ck_21.setChecked(false);
                } else {
                    ck_21.setChecked(true);
                }
                break;
            case R.id.rel_22:
                if (ck_22.isChecked()) {
                    ck_22.setChecked(false);
                } else {
                    ck_22.setChecked(true);
                }
                break;
            case R.id.rel_23:
                if (ck_23.isChecked()) {
                    ck_23.setChecked(false);
                } else {
                    ck_23.setChecked(true);
                }
                break;
            case R.id.rel_24:
                if (ck_24.isChecked()) {
                    ck_24.setChecked(false);
                } else {
                    ck_24.setChecked(true);
                }
                break;
            case R.id.rel_25:
                if (ck_25.isChecked()) {
                    ck_25.setChecked(false);
                } else {
                    ck_25.setChecked(true);
                }
                break;
            case R.id.rel_26:
                if (ck_26.isChecked()) {
                    ck_26.setChecked(false);
                } else {
                    ck_26.setChecked(true);
                }
                break;
            case R.id.rel_27:
                if (ck_27.isChecked()) {
                    ck_27.setChecked(false);
                } else {
                    ck_27.setChecked(true);
                }
                break;
            case R.id.rel_28:
                if (ck_28.isChecked()) {
                    ck_28.setChecked(false);
                } else {
                    ck_28.setChecked(true);
                }
                break;
            case R.id.rel_29:
                if (ck_29.isChecked()) {
                    ck_29.setChecked(false);
                } else {
                    ck_29.setChecked(true);
                }
                break;
            case R.id.rel_30:
                if (ck_30.isChecked()) {
                    ck_30.setChecked(false);
                } else {
                    ck_30.setChecked(true);
                }
                break;
            case R.id.rel_31:
                if (ck_31.isChecked()) {
                    ck_31.setChecked(false);
                } else {
                    ck_31.setChecked(true);
                }
                break;
            case R.id.rel_32:
                if (ck_32.isChecked()) {
                    ck_32.setChecked(false);
                } else {
                    ck_32.setChecked(true);
                }
                break;


            // Other views land here and are ignored; the title-bar regions have their own
            // listeners and never reach this switch.
            default:
                break;
        }
    }

}
