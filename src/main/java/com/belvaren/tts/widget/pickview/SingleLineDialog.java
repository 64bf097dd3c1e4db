/*
 * Bottom-anchored, full-width dialog that shows a list of strings on a cyclic wheel with cancel
 * and confirm labels. The constructor stores the list and shows the dialog at once. Showing runs
 * onCreate, which inflates the layout, finds the views, sizes the window and fills the wheel. The
 * listener and selection setters therefore work only after construction, because they use views
 * that onCreate finds.
 */
package com.belvaren.tts.widget.pickview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.belvaren.tts.R;

import java.util.ArrayList;

public class SingleLineDialog extends Dialog {

    private static final String TAG = "SingleLineDialog";

    private WheelView wheelView;
    private ArrayList<String> data;
    private TextView cancel;
    private TextView confirm;

    public SingleLineDialog(Context context, ArrayList<String> data) {
        super(context, R.style.single_dialog);
        // Must be assigned before show(), because show() runs onCreate and initWeel reads this
        // list.
        this.data = data;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_line);
        initView();
    }

    private void initView() {
        wheelView = (WheelView) findViewById(R.id.wheelView);
        wheelView.setTextSize(25);
        cancel = (TextView) findViewById(R.id.cancel);
        confirm = (TextView) findViewById(R.id.confirm);
        Window myWindow = this.getWindow();
        //设置dialog在屏幕底部
        myWindow.setGravity(Gravity.BOTTOM);
        //设置dialog的动画
        myWindow.setWindowAnimations(R.style.dialog_Animation_style);

        Window window = this.getWindow();
        // Clearing the decor view's padding, together with the MATCH_PARENT width below, lets the
        // dialog span the whole screen width instead of keeping the theme's inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initWeel();

    }

    private void initWeel() {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(data);
        wheelView.setAdapter(adapter);
        // Cyclic: scrolling past the last entry wraps around to the first.
        wheelView.setCyclic(true);
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        wheelView.setOnItemSelectedListener(listener);
    }

    public void cancel(View.OnClickListener onClickListener) {
        cancel.setOnClickListener(onClickListener);
    }

    public void confirm(View.OnClickListener onClickListener) {
        confirm.setOnClickListener(onClickListener);
    }

    /**
     * The index refers to a position in the list passed to the constructor.
     */
    public void setCurrentItem(int currentItem) {
        wheelView.setCurrentItem(currentItem);
    }
}
