package com.belvaren.tts.framwork;

/**
 * Same registry as ActivityHelper, holding only the shopping mall screens.
 */
public class ShoppingActivityHelper extends ActivityHelper {

    private static ShoppingActivityHelper instance;

    public static synchronized ShoppingActivityHelper getInstance() {
        if (instance == null) {
            instance = new ShoppingActivityHelper();
        }
        return instance;
    }
}
