package com.belvaren.tts.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.belvaren.tts.R;

/**
 * Asks where a picture comes from: the album or the camera; the caller sets the click listeners.
 */
public class SelectImgDialog extends Dialog {

    private Button album;
    private Button tack_picture;
    private Button cancel;

    public SelectImgDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_select_img);
        album = (Button) findViewById(R.id.album);
        tack_picture = (Button) findViewById(R.id.tack_picture);
        cancel = (Button) findViewById(R.id.cancel);
    }

    public Button getAlbum() {
        return album;
    }

    public Button getTack_picture() {
        return tack_picture;
    }

    public Button getCancel() {
        return cancel;
    }
}
