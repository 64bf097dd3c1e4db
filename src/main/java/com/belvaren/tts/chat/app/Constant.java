package com.belvaren.tts.chat.app;

/**
 * App-wide settings. All values here are placeholders; the pay settings are filled in at run time
 * from the server's replies.
 */
public class Constant {
    /**
     * AES-128 key and iv (16 ASCII characters each) for the request signature server_sign.
     */
    public static final String INTERFACEKEY2 = "ttsPlaceholderK1";
    public static final String INTERFACEIV = "ttsPlaceholderIV";

    /**
     * Keys of the pending background submissions in ListDataSave, also used as the placeholder id
     * of a pending post. Equal to the local broadcast actions that SubmitService receives.
     */
    public static final String SUBMIT_DATA_IN_BACKGROUND_JIYINSHI = "com.tts.jiyinshi";
    public static final String SUBMIT_DATA_IN_BACKGROUND_TANGQUAN = "com.tts.tangquan";

    //微信支付
    public static String APP_ID = "wx_placeholder_appid";
    public static String MCH_ID = "";
    public static String API_KEY = "";
    public static String WXNOTIFY_URL = "";

    //支付宝
    public static String PARTNER = "";
    public static String SELLER = "";
    public static String RSA_PRIVATE = "";
    public static String AlNOTIFY_URL = "";

    //讲座搜索的关键字
    public static String SERCH_TEXT = "";

    //糖币商城的分类id, replaced by the server's categories
    public static String TABGBI_TYPE_1 = "1";
    public static String TABGBI_TYPE_2 = "2";
    public static String TABGBI_TYPE_3 = "3";
    public static String TABGBI_TYPE_4 = "4";
}
