package com.belvaren.tts.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvaren.tts.provider.InfoResolver;

/**
 * Base of the app's fragments: the hosting activity and the profile resolver, both set on attach.
 */
public class BaseFragment extends Fragment {

    protected Activity rootActivity;
    protected InfoResolver resolver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        rootActivity = (Activity) context;
        resolver = InfoResolver.getInstance(context);
    }
}
