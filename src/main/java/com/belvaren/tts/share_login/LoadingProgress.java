package com.belvaren.tts.share_login;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog of a share that is being prepared.
 */
public class LoadingProgress extends ProgressDialog {

    public LoadingProgress(Activity activity) {
        super(activity);
        setCancelable(true);
    }
}
