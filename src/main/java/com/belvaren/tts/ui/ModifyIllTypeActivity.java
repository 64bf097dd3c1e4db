/*
 * Lets the user choose one of five diabetes types and returns the choice to the calling screen as
 * a result. initData checks the button that matches the label passed in the "ill_type" extra, and
 * any label it does not match selects type_5. Tapping a button clears all five through initRadioBg
 * and then checks and whitens the tapped one, so exactly one stays selected. Save turns the
 * checked button into a digit string from "1" to "5" and returns it with result code 1, while back
 * returns code 0 with no extra.
 */
package com.belvaren.tts.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.utils.ToastUtils;

public class ModifyIllTypeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout region_left;
    private RelativeLayout region_right;
    private TextView center_text;
    private TextView text_right;
    private RadioButton type_1, type_2, type_3, type_4, type_5;
    /**
     * Holds the incoming label on entry. Save overwrites it with the digit code that is sent back.
     */
    private String ill_type;
    private Context context = this;
    private String TAG = "ModifyIllTypeActivity.this";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_ill_type);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        region_right = (RelativeLayout) findViewById(R.id.region_right);
        center_text = (TextView) findViewById(R.id.center_text);
        text_right = (TextView) findViewById(R.id.text_right);
        type_1 = (RadioButton) findViewById(R.id.type_1);
        type_2 = (RadioButton) findViewById(R.id.type_2);
        type_3 = (RadioButton) findViewById(R.id.type_3);
        type_4 = (RadioButton) findViewById(R.id.type_4);
        type_5 = (RadioButton) findViewById(R.id.type_5);
    }

    private void initData() {
        center_text.setText("修改糖尿病类型");
        text_right.setText("保存");
        // The caller must supply this extra. If it is missing, getStringExtra returns null and the
        // equals call below throws.
        ill_type = getIntent().getStringExtra("ill_type");
        // Labels are matched exactly. For example, "妊娠型" checks type_3, and an unrecognised label
        // such as "" selects type_5.
        if (ill_type.equals("1型")) {
            type_1.setChecked(true);
            type_1.setTextColor(Color.WHITE);
        } else if (ill_type.equals("2型")) {
            type_2.setChecked(true);
            type_2.setTextColor(Color.WHITE);
        } else if (ill_type.equals("妊娠型")) {
            type_3.setChecked(true);
            type_3.setTextColor(Color.WHITE);
        } else if (ill_type.equals("特殊型")) {
            type_4.setChecked(true);
            type_4.setTextColor(Color.WHITE);
        } else {
            type_5.setChecked(true);
            type_5.setTextColor(Color.WHITE);
        }

    }

    private void initEvent() {
        region_left.setOnClickListener(this);
        region_right.setOnClickListener(this);
        type_1.setOnClickListener(this);
        type_2.setOnClickListener(this);
        type_3.setOnClickListener(this);
        type_4.setOnClickListener(this);
        type_5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_1:
                // initRadioBg runs first, so the previously selected button loses its checked
                // state and white text before the tapped one is marked.
                initRadioBg();
                type_1.setChecked(true);
                type_1.setTextColor(Color.WHITE);
                break;
            case R.id.type_2:
                initRadioBg();
                type_2.setChecked(true);
                type_2.setTextColor(Color.WHITE);
                break;
            case R.id.type_3:
                initRadioBg();
                type_3.setChecked(true);
                type_3.setTextColor(Color.WHITE);
                break;
            case R.id.type_4:
                initRadioBg();
                type_4.setChecked(true);
                type_4.setTextColor(Color.WHITE);
                break;
            case R.id.type_5:
                initRadioBg();
                type_5.setChecked(true);
                type_5.setTextColor(Color.WHITE);
                break;
            case R.id.region_left:
                Intent intent = new Intent(context, PersonInfoActivity.class);
                // Result code 0 with an Intent that carries no extra, which the caller can use to
                // tell a cancel from a save.
                setResult(0, intent);
                this.finish();
                break;
            case R.id.region_right:
                // If no button is checked, no result is set; a toast asks the user to choose and
                // the screen stays open.
                if (type_1.isChecked() || type_2.isChecked() || type_3.isChecked() || type_4.isChecked() || type_5.isChecked()) {
                    // Each check is an independent if, so if more than one were checked the last
                    // one would win. With type_3 checked, ill_type becomes "3".
                    if (type_1.isChecked()) {
                        ill_type = "1";
                    }
                    if (type_2.isChecked()) {
                        ill_type = "2";
                    }
                    if (type_3.isChecked()) {
                        ill_type = "3";
                    }
                    if (type_4.isChecked()) {
                        ill_type = "4";
                    }
                    if (type_5.isChecked()) {
                        ill_type = "5";
                    }
                    Intent intent2 = new Intent(context, PersonInfoActivity.class);
                    intent2.putExtra("ill_type", ill_type);
                    setResult(1, intent2);
                    this.finish();
                } else {
                    ToastUtils.showToast("请选择糖尿病类型");
                }
                break;
        }
    }

    /**
     * Resets all five buttons to unchecked with grey #949393 text. This is the baseline each
     * selection click starts from.
     */
    private void initRadioBg() {
        type_1.setChecked(false);
        type_2.setChecked(false);
        type_3.setChecked(false);
        type_4.setChecked(false);
        type_5.setChecked(false);
        type_1.setTextColor(Color.parseColor("#949393"));
        type_2.setTextColor(Color.parseColor("#949393"));
        type_3.setTextColor(Color.parseColor("#949393"));
        type_4.setTextColor(Color.parseColor("#949393"));
        type_5.setTextColor(Color.parseColor("#949393"));
    }
}
