package com.belvaren.tts.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaren.tts.R;

/**
 * Small menu beside a note's "..." button: like (or cancel the like, as the button's tag "赞" or
 * "取消" says) and comment. The choice is reported as 1 (like/unlike) or 2 (comment).
 */
public class AddPopWindow extends PopupWindow {

    public interface ClickCallBack {
        void clicked(int type);
    }

    public AddPopWindow(Activity context, View anchor, final ClickCallBack callBack) {
        View content = LayoutInflater.from(context).inflate(R.layout.social_pop, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        TextView tv_good = (TextView) content.findViewById(R.id.pop_good);
        TextView tv_comment = (TextView) content.findViewById(R.id.pop_comment);
        tv_good.setText("赞".equals(anchor.getTag()) ? "赞" : "取消");
        tv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.clicked(1);
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.clicked(2);
            }
        });
    }

    /** Shows the menu to the left of parent, or closes it if it is showing. */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(parent, -getContentView().getMeasuredWidth(), -parent.getHeight());
        } else {
            dismiss();
        }
    }
}
