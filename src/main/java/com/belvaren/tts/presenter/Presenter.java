/*
 * Base for the app's presenters: it holds the context, the InfoResolver and the user id read at
 * construction, plus constants shared between screens. The int constants serve as activity request
 * codes, such as ALBUMCODE, TAKEPHOTO and REQUESTCODE_CUTTING in DefaultSet's image flow. The
 * string constants serve as keys, transaction type codes and labels.
 */
package com.belvaren.tts.presenter;

import android.content.Context;
import android.os.Environment;

import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;

public abstract class Presenter {
    public static final String PERSONAL_NAME = "personal_name";
    public static final String NICKNAME = "nickname";
    public static final String SIGNATURE = "signature";
    public static final String ADDRESS_ID = "address_id";
    public static final String ORDER_ADDRESS = "orderForm_address";
    public static final String ORDER_NULL_ADDRESS = "orderForm_null_address";
    public static final String SUCCESS_ORDER = "success_order";
    public static final String SUCCESS_ORDER_ID = "success_order_id";
    public static final String GOOD_ID = "good_id";
    public static final String ALLGOODS = null;
    public static final String GOODSINFO = "goods_info";
    public static final String GOODREFRESH_ACTION = "com.belvaren.tts.presenter.good_refresh_action";
    // 截图和选择图片成功后进行裁剪
    public static final int REQUESTCODE_CUTTING = 303;
    /**
     * ALBUMCODE, TAKEPHOTO and REQUESTCODE_CUTTING (301 to 303) must stay distinct so the album,
     * camera and crop results can be told apart by code.
     */
    public static final int ALBUMCODE = 301;
    public static final int TAKEPHOTO = 302;
    public static final int END_FULL = 601;
    public static final int FRIEND_MSG = 501;
    public static final int X_MSG = 502;
    public static final int ALL_MSG = 503;
    public static final int EDITADDRESS = 305;
    public static final int EDITADDRESS_R = 306;
    /**
     * Resolved once at class load from the external storage root and ends in a slash, so callers
     * append a bare file name; it is not final, so any code can repoint it.
     */
    public static String CAMERA_PATH = Environment.getExternalStorageDirectory() + "/aImage/";
    public static final int PUBLISH_LINECHART = 1002;
    public static final int APPRECIATE = 2001;
    public static final int CHANGE_NICK = 401;
    public static final int CHANGE_SIGN = 402;
    public static final int CHANGE_ILL_TYPE = 403;
    /**
     * Transaction type codes "1" to "4", paired by name with the *_ACTION labels below.
     */
    public static final String RECHARGE = "1";
    public static final String INCOME = "2";
    public static final String PAY = "3";
    public static final String GET_CASH = "4";

    public static final String DEVICE = "3";
    public static final String BIGGIFT = "2";

    public static final String INCOME_ACTION = "收入";
    public static final String PAY_ACTION = "支付";
    public static final String RECHARGE_ACTION = "充值";
    public static final String GET_CASH_ACTION = "提现";
    public static final int PUBLISH_VIDEO = 1003;
    public static final int CHANGE_PHONE = 555;
    public static final int CHANGEACCOUNT = 701;

    protected Context context;
    /**
     * Read only once, in the one-argument constructor; later account changes do not update it, and
     * the shown subclasses ask LoginManager for the user id again.
     */
    protected String id;
    protected InfoResolver resolver;

    public Presenter(Context context) {
        this.context = context;
        resolver = InfoResolver.getInstance(context);
        id = LoginManager.getInstance().getUserID(context);
    }

    /**
     * Leaves context, id and resolver null, so a subclass using it must set them before any method
     * reads them.
     */
    public Presenter() {

    }

}
