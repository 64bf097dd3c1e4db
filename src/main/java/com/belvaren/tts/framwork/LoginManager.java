/*
 * Stores the app's session flags and small cached values in the default SharedPreferences, with
 * one key per getter/setter pair. The class holds no fields besides the shared instance, so every
 * call reads or writes the preference file directly, and all callers see the same values. Boolean
 * flags default to the values of a fresh install (first enter, first setting) or a signed-out
 * user. String getters default to an empty string, except the group list, which defaults to "[]".
 * loginOut resets the session flags and clears the stored user ID.
 */
package com.belvaren.tts.framwork;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LoginManager {


    //单例模式
    private static LoginManager loginManager;

    private LoginManager() {

    }

    /**
     * Created lazily on first call. The instance carries no state, so all data lives in
     * preferences.
     */
    public static LoginManager getInstance() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    //回到首页的引导页
    public void firstEnter(Context context) {
        // Clears firstEnter. isFirstEnter defaults to true, so it reports true until this has run
        // once.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("firstEnter", false).apply();
    }


    //是否登录过
    public void login(Context context) {
        // Marks the user as signed in. isLogin returns false until this runs, and again after
        // loginOut.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("login", true).apply();
    }


    //初次设置
    public void firstSetting(Context context) {
        // Clears firstSetting. isFirstSetting defaults to true, and loginOut sets it back to true.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("firstSetting", false).apply();
    }

    //判断是否初次设置
    public boolean isFirstSetting(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstSetting", true);
    }

    //退出登陆
    public void loginOut(Context context) {
        // Each put is applied as a separate asynchronous write. The in-memory values change at
        // once, so reads made right after loginOut already return the signed-out state.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("login", false).apply();
        sharedPreferences.edit().putBoolean("firstSetting", true).apply();
        sharedPreferences.edit().putBoolean("hx_login", false).apply();
        sharedPreferences.edit().putBoolean("is_food", false).apply();
        // An empty userId is also what getUserID returns when no ID was ever stored, so the two
        // states read the same.
        setUserID(context, "");//退出登录 清除 userId
    }

    public boolean isFirstEnter(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstEnter", true);
    }

    public boolean isLogin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("login", false);
    }

    public boolean hxIsLogin(Context context) {
        // hx_login is separate from login. It is set only by hxLogin and reset by loginOut.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hx_login", false);
    }

    public void hxLogin(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("hx_login", true).apply();
    }

    public boolean is_food(Context context) {
        // is_food is set true only by food and reset to false by loginOut.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_food", false);
    }

    public void food(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("is_food", true).apply();
    }

    //设置userId
    public void setUserID(Context context, String ID) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("userId", ID).apply();
    }

    //读取userId
    public String getUserID(Context context) {
        // Returns an empty string when no user ID is stored or after loginOut.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("userId", "");
    }

    //设置后台service是否开启
    public void setService_kill(Context context, boolean is_kill) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the given boolean under service_kill; getService_kill returns false when it is
        // unset.
        sharedPreferences.edit().putBoolean("service_kill", is_kill).apply();
    }

    //获取后台service是否开启
    public boolean getService_kill(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("service_kill", false);
    }

    //设置food_type
    public void setFoodType(Context context, String food_type) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("food_type", food_type).apply();
    }

    //读取food_type
    public String getFoodType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("food_type", "");
    }

    //存储 Interface_key
    public void setInterfaceKey(Context context, String food_type) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the given string under the Interface_key key.
        sharedPreferences.edit().putString("Interface_key", food_type).apply();
    }

    //读取Interface_key
    public String getInterfaceKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Interface_key", "");
    }

    //步数存储
    public void setSteps(Context context, String steps) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Uses commit(), which writes to disk synchronously and blocks the calling thread, unlike
        // the apply() calls elsewhere. Its success result is ignored.
        sharedPreferences.edit().putString("stepsNumbers", steps).commit();
    }

    //步数获取
    public String getSteps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("stepsNumbers", "");
    }

    //群聊列表
    public void setGroupList(Context context, String groupList) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("groupList", groupList).apply();
    }

    //群聊列表
    public String getGroupList(Context context) {
        // Defaults to "[]" rather than an empty string, so an unset value still reads as an empty
        // array literal.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("groupList", "[]");
    }

    //app关闭和打开时间
    public void setAppTimer(Context context, String groupList) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("app_timer", groupList).apply();
    }

    //app关闭和打开时间
    public String getAppTimer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("app_timer", "");
    }

    //购物车数量
    public void setShoppingCartNum(Context context, String groupList) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("shopping_cart_num", groupList).apply();
    }

    //购物车数量
    public String getShoppingCartNum(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("shopping_cart_num", "");
    }

    //商城支付
    public void setShopPay(Context context, String groupList) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("shop_pay", groupList).apply();
    }

    //商城支付
    public String getShopPay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("shop_pay", "");
    }

    //商城数据 MainActivity
    public void setShopData(Context context, String groupList) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("shop_data", groupList).apply();
    }

    //商城数据 MainActivity
    public String getShopData(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("shop_data", "");
    }

    //商城种类 MainActivity
    public void setShopType(Context context, String groupList) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("shop_type", groupList).apply();
    }

    //商城种类 MainActivity
    public String getShopType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("shop_type", "");
    }


    /**
     * 通用
     */
    //获取
    public String getString(Context context, String key) {
        // Generic accessors over the same preference file. They can read or overwrite any key the
        // named methods use, such as userId.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    //设置
    public void setString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(key, value).apply();
    }

    //账户号和名字设置
    public void setAccount(Context context, String groupList, String name) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Account and name are saved by two separate apply() writes, to ali_account and ali_name.
        sharedPreferences.edit().putString("ali_account", groupList).apply();
        sharedPreferences.edit().putString("ali_name", name).apply();
    }

    //获取账号
    public String getAccount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ali_account", "");
    }

    //获取姓名
    public String getAccountName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ali_name", "");
    }

    //社区列表消息
    public void setIsCircle(Context context, String food_type) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the given string under is_circle; getIsCircle returns an empty string when it is
        // unset.
        sharedPreferences.edit().putString("is_circle", food_type).apply();
    }

    //社区列表消息
    public String getIsCircle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("is_circle", "");
    }
}
