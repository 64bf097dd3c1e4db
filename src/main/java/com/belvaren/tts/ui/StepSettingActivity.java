/*
 * Shows phone-brand-specific setup instructions, one fragment per brand, in a single container. At
 * start all seven fragments are added and hidden, and only the one matching Build.MANUFACTURER is
 * shown. A picker dialog lets the user choose another brand. onClick records the choice in index
 * and then hides the visible fragment and shows the chosen one whenever index differs from
 * currentIndex.
 */
package com.belvaren.tts.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.ui.phone_type.HuaweiFragment;
import com.belvaren.tts.ui.phone_type.LetvFragment;
import com.belvaren.tts.ui.phone_type.OppoFragment;
import com.belvaren.tts.ui.phone_type.OtherTypeFragment;
import com.belvaren.tts.ui.phone_type.SamsungFragment;
import com.belvaren.tts.ui.phone_type.VivoFragment;
import com.belvaren.tts.ui.phone_type.XiaomiFragment;

public class StepSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout region_left;
    private TextView center_text;
    private TextView phone_type;
    private TextView select_phone_type;

    /**
     * Brand picker dialog, kept so onClick can dismiss it once a brand is chosen.
     */
    private AlertDialog dialog;

    private XiaomiFragment xiaomiFragment;
    private HuaweiFragment huaweiFragment;
    private OppoFragment oppoFragment;
    private VivoFragment vivoFragment;
    private SamsungFragment samsungFragment;
    private LetvFragment letvFragment;
    private OtherTypeFragment otherTypeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_setting);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        center_text = (TextView) findViewById(R.id.center_text);
        phone_type = (TextView) findViewById(R.id.phone_type);
        select_phone_type = (TextView) findViewById(R.id.select_phone_type);
    }

    private String phoneType;

    /**
     * Fragments in the index order 0 to 6 used by both initFragments and onClick; reordering them
     * would show the wrong brand.
     */
    private Fragment[] fragments;
    /**
     * index is the brand wanted and currentIndex the brand whose fragment is visible; onClick
     * swaps fragments when they differ.
     */
    private int index, currentIndex;


    private void initData() {
        center_text.setText("保证稳定运行需要做的设置");

        initFragments();
    }

    private void initFragments() {
        xiaomiFragment = new XiaomiFragment();
        huaweiFragment = new HuaweiFragment();
        oppoFragment = new OppoFragment();
        vivoFragment = new VivoFragment();
        samsungFragment = new SamsungFragment();
        letvFragment = new LetvFragment();
        otherTypeFragment = new OtherTypeFragment();

        fragments = new Fragment[]{xiaomiFragment, huaweiFragment, oppoFragment,
                vivoFragment, samsungFragment, letvFragment, otherTypeFragment};



        // Exact, case-sensitive match on the manufacturer string. For example, "Xiaomi" picks
        // index 0, while any value not listed, such as "xiaomi", falls through to index 6.
        phoneType = Build.MANUFACTURER;
        if ("Xiaomi".equals(phoneType)) {
            phone_type.setText("小米");
            index = 0;
            currentIndex = 0;
        } else if ("HUAWEI".equals(phoneType)) {
            phone_type.setText("华为");
            index = 1;
            currentIndex = 1;
        } else if ("OPPO".equals(phoneType)) {
            phone_type.setText("OPPO");
            index = 2;
            currentIndex = 2;
        } else if ("vivo".equals(phoneType)) {
            phone_type.setText("vivo");
            index = 3;
            currentIndex = 3;
        } else if ("samsung".equals(phoneType)) {
            phone_type.setText("三星");
            index = 4;
            currentIndex = 4;
        } else if ("Letv".equals(phoneType)) {
            phone_type.setText("乐视");
            index = 5;
            currentIndex = 5;
        } else {
            phone_type.setText("其他");
            index = 6;
            currentIndex = 6;
        }

        // All seven fragments are added to one container in a single transaction, then all are
        // hidden and only the detected brand shown, so later switches only hide and show.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragments_phone_type, xiaomiFragment)
                .add(R.id.fragments_phone_type, huaweiFragment)
                .add(R.id.fragments_phone_type, oppoFragment)
                .add(R.id.fragments_phone_type, vivoFragment)
                .add(R.id.fragments_phone_type, samsungFragment)
                .add(R.id.fragments_phone_type, letvFragment)
                .add(R.id.fragments_phone_type, otherTypeFragment)
                .hide(xiaomiFragment)
                .hide(huaweiFragment)
                .hide(oppoFragment)
                .hide(vivoFragment)
                .hide(samsungFragment)
                .hide(letvFragment)
                .hide(otherTypeFragment)
                .show(fragments[index])
                .commit();
    }


    private void initEvent() {
        region_left.setOnClickListener(this);
        select_phone_type.setOnClickListener(this);
    }

    /**
     * Handles both the screen's buttons and the dialog's brand items; a brand click sets index and
     * closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_phone_type:
                selectPhoneType();
                break;
            case R.id.type_xiaomi:
                phone_type.setText("小米");
                index = 0;
                dialog.dismiss();
                break;
            case R.id.type_huawei:
                phone_type.setText("华为");
                index = 1;
                dialog.dismiss();
                break;
            case R.id.type_oppo:
                phone_type.setText("OPPO");
                index = 2;
                dialog.dismiss();
                break;
            case R.id.type_vivo:
                phone_type.setText("vivo");
                index = 3;
                dialog.dismiss();
                break;
            case R.id.type_sanxing:
                phone_type.setText("三星");
                index = 4;
                dialog.dismiss();
                break;
            case R.id.type_leshi:
                phone_type.setText("乐视");
                index = 5;
                dialog.dismiss();
                break;
            case R.id.type_other:
                phone_type.setText("其他");
                index = 6;
                dialog.dismiss();
                break;
            case R.id.region_left:
                finish();
                break;
        }

        // Runs after every click. For the back and picker buttons index is unchanged, so no
        // transaction is made.
        if (currentIndex != index) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(fragments[currentIndex]);
            currentIndex = index;
            // All fragments were added in initFragments, so this add applies only if the fragment
            // is no longer in the manager.
            if (!fragments[index].isAdded()) {
                ft.add(R.id.fragments_phone_type, fragments[index]);
            }
            ft.show(fragments[index]).commit();
        }
    }

    private void selectPhoneType() {
        // Each open builds a new dialog and stores it in dialog, so onClick dismisses the latest
        // one.
        dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_phone_type, null);
        TextView type_xiaomi = (TextView) view.findViewById(R.id.type_xiaomi);
        TextView type_huawei = (TextView) view.findViewById(R.id.type_huawei);
        TextView type_oppo = (TextView) view.findViewById(R.id.type_oppo);
        TextView type_vivo = (TextView) view.findViewById(R.id.type_vivo);
        TextView type_sanxing = (TextView) view.findViewById(R.id.type_sanxing);
        TextView type_leshi = (TextView) view.findViewById(R.id.type_leshi);
        TextView type_other = (TextView) view.findViewById(R.id.type_other);

        type_xiaomi.setOnClickListener(this);
        type_huawei.setOnClickListener(this);
        type_oppo.setOnClickListener(this);
        type_vivo.setOnClickListener(this);
        type_sanxing.setOnClickListener(this);
        type_leshi.setOnClickListener(this);
        type_other.setOnClickListener(this);

        // show() comes first; the window's gravity, content view and animation are then set on the
        // shown dialog's window, with the inflated view as its content.
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.dialogstyle);
    }

}
