package com.belvaren.tts.welcome;

import android.support.v4.app.Fragment;

/**
 * Base of the pages shown inside LoginAllActivity.
 */
public abstract class LoginFragment extends Fragment {

    /** A page that checks the entered phone and auth code and logs in with them. */
    public interface Login {
        void testInput(String phone, String authCode);
    }
}
