package com.belvaren.tts.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvaren.tts.R;

/**
 * Bottom sheet asking where a new avatar comes from: the camera or the album. The caller sets the
 * click listeners.
 */
public class BottomPhotoDialog extends Dialog {

    private TextView take_photo;
    private TextView local_push;
    private TextView cancel;

    public BottomPhotoDialog(Context context) {
        super(context, R.style.single_dialog);
        setContentView(R.layout.dialog_bottom_photo);
        take_photo = (TextView) findViewById(R.id.take_photo);
        local_push = (TextView) findViewById(R.id.local_push);
        cancel = (TextView) findViewById(R.id.cancel);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    public TextView getTake_photo() {
        return take_photo;
    }

    public TextView getLocal_push() {
        return local_push;
    }

    public TextView getCancel() {
        return cancel;
    }
}
