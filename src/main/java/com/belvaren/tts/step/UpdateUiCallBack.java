/*
 * Callback that receives a step count, passed as an int, so the UI can show it.
 */
package com.belvaren.tts.step;

public interface UpdateUiCallBack {
    void updateUi(int stepCount);
}
