/*
 * Presenter that reads the logged-in user's stored profile through InfoResolver, shows parts of it
 * in views, and syncs the wallet balance from the server. refresh and isChangeInfo both query the
 * resolver by the current user ID; isChangeInfo stores the result in the info field before copying
 * the nickname or signature into the given TextView. asyncWallet fetches only the wallet field,
 * and handleWallet writes a valid balance back to the resolver and then passes it to the
 * registered listener.
 */
package com.belvaren.tts.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.ChangeInfoListener;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人数据同步
 */
public class AsynchPersonInfo extends Presenter implements ChangeInfoListener{

    /**
     * Cached profile, read again by refreshInfo on each handled isChangeInfo call; refresh uses
     * its own local copy instead.
     */
    private PersonInfo info;
    /**
     * Receives the new balance after it is stored; it must be set through setMoneyChangedListener
     * before a wallet sync succeeds.
     */
    private GetCash.MoneyChangedListener listener;

    public AsynchPersonInfo(Context context) {
        super(context);
    }

    /**
     * Returns the stored profile row for the logged-in user ID, straight from the resolver.
     */
    public PersonInfo getPersonInfo(){
        return resolver.queryInfo(LoginManager.getInstance().getUserID(context));
    }

    /**
     * 更新人员信息
     */

    public void refresh(CircleImageView user_head_img,
                        TextView nick_name,
                        ImageView qr_code,
                        TextView sex,
                        TextView age,
                        TextView illType,
                        TextView region,
                        TextView change_sign_text)
    {
        PersonInfo info=getPersonInfo();
        // Each image loads only when its path is non-empty; the head image shows default_h while
        // loading, and the QR code path is appended to a fixed host.
        if(!TextUtils.isEmpty(info.getHeadsmall())&&!"".equals(info.getHeadsmall())){
            Glide.with(context).load(info.getHeadsmall()).placeholder(R.mipmap.default_h).into(user_head_img);
        }
        if(!TextUtils.isEmpty(info.getQrcode())&&!"".equals(info.getQrcode())){
            Glide.with(context).load("http://api.sample-host.example"+info.getQrcode()).into(qr_code);
        }
        illType.setText(selectIll(info.getDisease_type()));
        // Province name and city name are joined with no separator.
        region.setText(info.getProvince_name()+info.getCity_name());
    }

    /**
     * Maps the stored disease type code to a label: codes "1" to "5" have labels, for example "3"
     * gives 妊娠型, and any other code gives an empty string.
     */
    private String selectIll(String illType){
        String ill="";
        switch (illType){
            case "1":
                ill="1型";
                break;
            case "2":
                ill="2型";
                break;
            case "3":
                ill="妊娠型";
                break;
            case "4":
                ill="特殊型";
                break;
            case "5":
                ill="家属";
                break;
        }
        return ill;
    }

    private void refreshInfo(){
        info=resolver.queryInfo(LoginManager.getInstance().getUserID(context));
    }

    /**
     * The flag picks which field is read again into the view; views that are not TextViews and
     * unknown flags are ignored.
     */
    @Override
    public void isChangeInfo(View view, String flag) {
        switch (flag){
            case "nickname":
                if(view instanceof TextView){
                    refreshInfo();
                    ((TextView) view).setText(info.getNickname());
                }
                break;
            case "signature":
                if(view instanceof TextView){
                    refreshInfo();
                    ((TextView) view).setText(info.getSignature());
                }
                break;

        }
    }

    /**
     * 同步金额
     */

    public void asyncWallet(){
        // Without a connection a toast is shown and no request is sent.
        if(!NetWorkUtils.isConnected(context)){
            ToastUtils.showShort(context, "请检查网络！");
            return;
        }
        // Asks the server for the wallet field only: code 0 passes the data to handleWallet, other
        // codes show the message, and request failures are ignored.
        Api.getOneInfo(LoginManager.getInstance().getUserID(context), "wallet", new JsonResponseHandler(){
            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if(apiResponse.getCode()==0){
                    handleWallet(apiResponse.getData());
                }else {
                    ToastUtils.showShort(context, apiResponse.getMessage());
                }
            }
            @Override
            public void onFailure(int type,String error) {
            }
        },context);
    }

    private void handleWallet(String data){
        try {
            JSONObject jsonObject=new JSONObject(data);
            // optString yields an empty string when the key is missing, which takes the error
            // branch.
            String money=jsonObject.optString("wallet");
            if(TextUtils.isEmpty(money)){
                ToastUtils.showShort(context, "获取账户余额错误或账户为空！");
            }else {
                // The string is parsed only to check its sign; the original text, such as "12.50",
                // is what gets stored and reported.
                Double price=Double.parseDouble(money);//余额
                // Zero passes; only negative balances are rejected.
                if(price<0){//余额小于0
                    ToastUtils.showShort(context, "获取账户余额错误或账户为空！");
                }else {
                    ContentValues values=new ContentValues();
                    values.put("wallet",money );
                    resolver.updateInfo(values, LoginManager.getInstance().getUserID(context));
                    listener.monetIsChanged(money);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMoneyChangedListener(GetCash.MoneyChangedListener listener){
        this.listener=listener;
    }
}
