/*
 * Creates and upgrades the SQLite database that caches the logged-in user's profile in a
 * login_info table whose columns other than _ID are all VARCHAR. getInstance returns one
 * process-wide helper, which InfoProvider also uses. On a version upgrade the table is rebuilt
 * empty, and a network request then refills it through InfoResolver. deleteAllTable drops each
 * table listed in DefineTableName and reCreate runs the create statement again, so calling them in
 * that order leaves an empty table.
 */
package com.belvaren.tts.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.databaselistener.OperationListener;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class InfoDbHelper extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call; the context passed then is kept for the helper's
     * whole life.
     */
    private static InfoDbHelper instance;
    private Context mContext;
    /**
     * Set by the cache callback once the refetched profile has been stored.
     */
    private boolean isOk = false;
    interface Tables{
        String LOGIN_INFO = "login_info";
        String ID = "id";
        String HEADSMALL = "headsmall";
        String NICKNAME = "nickname";
        String PHONE = "phone";
        String LOGIN_TYPE = "login_type";
        String OPENID = "openid";
        String SEX = "sex";
        String BIRTH = "birth";
        String DISEASE_TYPE = "disease_type";
        String HEIGHT = "height";
        String WEIGHT = "weight";
        String COMPLICATION = "complication";
        String SYMPTOM = "symptom";
        String SIGNATURE = "signature";
        String PROVINCE_ID = "province_id";
        String PROVINCE_NAME = "province_name";
        String CITY_ID = "city_id";
        String CITY_NAME = "city_name";
        String TANGBI = "tangbi";
        String PRAISE_NUM = "praise_num";
        String PRAISE_USER_ID = "praise_user_id";
        String LAT = "lat";
        String LNG = "lng";
        String LOGIN_TIME = "login_time";
        String STATUS= "status";
        String CREATE_TIME = "create_time";
        String ACCOUNT = "account";
        String IS_EXIST = "is_exist";
        String QRCODE = "qrcode";
        String ALIPAY_ACCOUNT = "alipay_account";
        String ALIPAY_NAME = "alipay_name";
        String WALLET = "wallet";
        String LABEL = "label";
        String GROUPID = "group_id";
        String VIP = "vip";
        String VIP_START = "vip_start";
        String VIP_END = "vip_end";
        String UNIONID = "unionid";
        String PRIVATE_DOCTOR = "private_doctor";
        String FACE_NUM = "face_num";
        String FRIEND_NUM = "friend_num";
        /**
         * The _ID column comes from BaseColumns and is the autoincrement key that InfoProvider's
         * item URIs match on.
         */
        String CREATE_LOGIN_INFO = "CREATE TABLE IF NOT EXISTS " + LOGIN_INFO + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                + "," + ID + " VARCHAR"
                + "," + HEADSMALL + " VARCHAR"
                + "," + NICKNAME + " VARCHAR"
                + "," + PHONE + " VARCHAR"
                + "," + LOGIN_TYPE + " VARCHAR"
                + "," + OPENID + " VARCHAR"
                + "," + SEX + " VARCHAR"
                + "," + BIRTH + " VARCHAR"
                + "," + DISEASE_TYPE + " VARCHAR"
                + "," + HEIGHT + " VARCHAR"
                + "," + WEIGHT + " VARCHAR"
                + "," + COMPLICATION + " VARCHAR"
                + "," + SYMPTOM + " VARCHAR"
                + "," + SIGNATURE + " VARCHAR"
                + "," + PROVINCE_ID + " VARCHAR"
                + "," + PROVINCE_NAME + " VARCHAR"
                + "," + CITY_ID + " VARCHAR"
                + "," + CITY_NAME + " VARCHAR"
                + "," + TANGBI + " VARCHAR"
                + "," + PRAISE_NUM + " VARCHAR"
                + "," + PRAISE_USER_ID + " VARCHAR"
                + "," + LAT + " VARCHAR"
                + "," + LNG + " VARCHAR"
                + "," + LOGIN_TIME + " VARCHAR"
                + "," + STATUS + " VARCHAR"
                + "," + CREATE_TIME + " VARCHAR"
                + "," + ACCOUNT + " VARCHAR"
                + "," + IS_EXIST + " VARCHAR"
                + "," + QRCODE + " VARCHAR"
                + "," + ALIPAY_ACCOUNT + " VARCHAR"
                + "," + ALIPAY_NAME + " VARCHAR"
                + "," + WALLET + " VARCHAR"
                + "," + LABEL + " VARCHAR"
                + "," + GROUPID + " VARCHAR"
                + "," + VIP + " VARCHAR"
                + "," + VIP_START + " VARCHAR"
                + "," + VIP_END + " VARCHAR"
                + "," + UNIONID + " VARCHAR"
                + "," + PRIVATE_DOCTOR + " VARCHAR"
                + ")";
        /**
         * Only a prefix; deleteAllTable appends each table name to it.
         */
        String DELETETABLE="DROP TABLE IF EXISTS ";
        /**
         * The tables deleteAllTable drops; a new table must get a constant here to be dropped as
         * well.
         */
        enum DefineTableName{
            LOGIN_INFO(Tables.LOGIN_INFO);
            String tableName;
            DefineTableName(String tableName){
                this.tableName=tableName;
            }
        }
    }
    /**
     * Passed to SQLiteOpenHelper; raising it makes the platform call onUpgrade with the stored and
     * new versions the next time the database is opened.
     */
    public static int DB_VERSION=2;
    private InfoDbHelper(Context context) {
        super(context, CommonInterface.DB_NAME, null, DB_VERSION);
        mContext = context;
    }
    /**
     * Every later call returns the same helper, whatever context it passes.
     */
    public static InfoDbHelper getInstance(Context context){
        if(instance==null){
            instance=new InfoDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        creatDataBase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The rename, create and drop sequence leaves an empty login_info table with the current
        // columns; rows in the renamed copy are dropped, not copied across.
        if (newVersion > oldVersion) {
            //修改表名
            db.execSQL("ALTER TABLE " + Tables.LOGIN_INFO + " RENAME TO " + Tables.LOGIN_INFO+"_text");
            //创建新表
            db.execSQL(Tables.CREATE_LOGIN_INFO);
            //删除旧表
            db.execSQL("DROP TABLE " + Tables.LOGIN_INFO+"_text");
            //重新获取缓存信息
            Api.getLoginInfo(LoginManager.getInstance().getUserID(mContext), new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        PersonInfo po = JSON.parseObject(apiResponse.getData(), PersonInfo.class);
                        InfoResolver.getInstance(mContext).cashPersonInfo(po, new OperationListener<Uri>() {
                            @Override
                            public void onOperationListener(Uri uri) {
                                isOk=true;
                            }
                        });
                    }
                }
            },mContext);
            for(int i=0;i<3;i++){
                if(isOk){
                    break;
                }
            }
        }
    }

    private void creatDataBase(SQLiteDatabase db){
        //创建用户信息表
        db.execSQL(Tables.CREATE_LOGIN_INFO);
    }
    /**
     * Drops the tables but keeps the stored version, so reCreate must run before the table is read
     * or written again.
     */
    public void deleteAllTable(){
        SQLiteDatabase db = this.getReadableDatabase();
        for (Tables.DefineTableName tableName : Tables.DefineTableName.values()) {
            db.execSQL(Tables.DELETETABLE+tableName.tableName);
        }
    }
    /**
     * Calls onCreate directly; CREATE TABLE IF NOT EXISTS leaves a table that already exists as it
     * is.
     */
    public void reCreate(){
        SQLiteDatabase db = this.getReadableDatabase();
        onCreate(db);
    }
}
