package com.belvaren.tts.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.provider.databaselistener.OperationListener;

import java.util.ArrayList;
import java.util.List;

/***
 * 登录信息存储
 */

public class InfoResolver {

    /**
     * Keeps the Context passed on the first getInstance call; contexts passed later are ignored.
     */
    private Context mContext;
    private ContentResolver mResolver;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile InfoResolver instance;
    private static final String TAG = "InfoResolver.class";
    /**
     * The authority here must equal the one registered in InfoUriMatcher, or every call fails to
     * match.
     */
    private final String mTts_login_uri = "content://com.belvaren.tts.provider.infoprovider/login_info";
    private final Uri mUri = Uri.parse(mTts_login_uri);

    /**
     * Only the first call builds the instance. The Handler it creates is bound to the caller's
     * thread, so all listener callbacks later run on that thread.
     */
    public static InfoResolver getInstance(Context context) {
        if (instance == null) {
            // This same class lock also serialises the background work in cashPersonInfo,
            // updateAllInfo, deleteAllInfo and queryAllInfo.
            synchronized (InfoResolver.class) {
                if (instance == null) {
                    instance = new InfoResolver(context);
                }
            }
        }

        return instance;
    }

    private InfoResolver(Context context) {
        this.mContext = context;
        this.mResolver = mContext.getContentResolver();
        // Handler() takes the current thread's Looper. Calling getInstance first from a thread
        // without a Looper throws here. Results are posted back through it.
        handler = new Handler();
    }

    private Handler handler;

    /***
     * 存储登录信息，已存在相同id时回调null
     */
    public void cashPersonInfo(final PersonInfo info, final OperationListener<Uri> listener) {

        // Work runs off the calling thread. The listener is always called through the handler,
        // never from this worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lookup and the insert sit under one lock, so two saves with the same id
                // cannot both pass the check and insert twice.
                synchronized (InfoResolver.class) {
                    final Cursor cursor = mResolver.query(mUri, null, "id=?", new String[]{info.getId()}, null);
                    // Any existing row with this id counts as a duplicate. The listener then gets
                    // null and nothing is written.
                    if (cursor != null && cursor.moveToNext()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onOperationListener(null);//不能存入重复的会员
                            }
                        });
                    } else {
                        // Every PersonInfo field is copied into a column of the same name. Keep
                        // this list in step with updateAllInfo and the two query readers.
                        ContentValues values = new ContentValues();
                        values.put("id", info.getId());
                        values.put("headsmall", info.getHeadsmall());
                        values.put("nickname", info.getNickname());
                        values.put("phone", info.getPhone());
                        values.put("login_type", info.getLogin_type());
                        values.put("openid", info.getOpenid());
                        values.put("sex", info.getSex());
                        values.put("birth", info.getBirth());
                        values.put("disease_type", info.getDisease_type());
                        values.put("height", info.getHeight());
                        values.put("weight", info.getWeight());
                        values.put("complication", info.getComplication());
                        values.put("symptom", info.getSymptom());
                        values.put("signature", info.getSignature());
                        values.put("province_id", info.getProvince_id());
                        values.put("province_name", info.getProvince_name());
                        values.put("city_id", info.getCity_id());
                        values.put("city_name", info.getCity_name());
                        values.put("tangbi", info.getTangbi());
                        values.put("praise_num", info.getPraise_num());
                        values.put("praise_user_id", info.getPraise_user_id());
                        values.put("lat", info.getLat());
                        values.put("lng", info.getLng());
                        values.put("login_time", info.getLogin_time());
                        values.put("status", info.getStatus());
                        values.put("create_time", info.getCreate_time());
                        values.put("account", info.getAccount());
                        values.put("is_exist", info.getIs_exist());
                        values.put("qrcode", info.getQrcode());
                        values.put("alipay_account", info.getAlipay_account());
                        values.put("alipay_name", info.getAlipay_name());
                        values.put("wallet", info.getWallet());
                        values.put("label", info.getLabel());
                        values.put("group_id", info.getGroup_id());
                        values.put("vip", info.getVip());
                        values.put("vip_start", info.getVip_start());
                        values.put("vip_end", info.getVip_end());
                        values.put("unionid", info.getUnionid());
                        values.put("private_doctor", info.getPrivate_doctor());
                        // insert may also return null, so a null in the callback does not by
                        // itself mean a duplicate.
                        final Uri uri = mResolver.insert(mUri, values);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onOperationListener(uri);
                            }
                        });
                    }
                    // Closed after either branch, while the lock is still held.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * Overwrites every column of the row whose id equals the id argument. The id column is set
     * from info, so a differing info id renames the row. The listener gets the number of rows
     * changed, 0 when none matched.
     */
    public void updateAllInfo(final PersonInfo info, final String id, final OperationListener<Integer> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same class lock as the other background tasks, so this update never interleaves
                // with a save, delete or full query.
                synchronized (InfoResolver.class) {
                    ContentValues values = new ContentValues();
                    values.put("id", info.getId());
                    values.put("headsmall", info.getHeadsmall());
                    values.put("nickname", info.getNickname());
                    values.put("phone", info.getPhone());
                    values.put("login_type", info.getLogin_type());
                    values.put("openid", info.getOpenid());
                    values.put("sex", info.getSex());
                    values.put("birth", info.getBirth());
                    values.put("disease_type", info.getDisease_type());
                    values.put("height", info.getHeight());
                    values.put("weight", info.getWeight());
                    values.put("complication", info.getComplication());
                    values.put("symptom", info.getSymptom());
                    values.put("signature", info.getSignature());
                    values.put("province_id", info.getProvince_id());
                    values.put("province_name", info.getProvince_name());
                    values.put("city_id", info.getCity_id());
                    values.put("city_name", info.getCity_name());
                    values.put("tangbi", info.getTangbi());
                    values.put("praise_num", info.getPraise_num());
                    values.put("praise_user_id", info.getPraise_user_id());
                    values.put("lat", info.getLat());
                    values.put("lng", info.getLng());
                    values.put("login_time", info.getLogin_time());
                    values.put("status", info.getStatus());
                    values.put("create_time", info.getCreate_time());
                    values.put("account", info.getAccount());
                    values.put("is_exist", info.getIs_exist());
                    values.put("qrcode", info.getQrcode());
                    values.put("alipay_account", info.getAlipay_account());
                    values.put("alipay_name", info.getAlipay_name());
                    values.put("wallet", info.getWallet());
                    values.put("label", info.getLabel());
                    values.put("group_id", info.getGroup_id());
                    values.put("vip", info.getVip());
                    values.put("vip_start", info.getVip_start());
                    values.put("vip_end", info.getVip_end());
                    values.put("unionid", info.getUnionid());
                    values.put("private_doctor", info.getPrivate_doctor());
                    // Matches on the id argument, not on info.getId().
                    final int result = mResolver.update(mUri, values, "id=?", new String[]{id});
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onOperationListener(result);
                        }
                    });
                }
            }
        }).start();
    }

    /***
     * 根据id更新存储的资料信息
     */
    public synchronized int updateInfo(final ContentValues values, final String id) {
        // Only the columns present in values are changed. 0 means no row had this id.
        return  mResolver.update(mUri, values, "id=?", new String[]{id});
    }

    /***
     * 根据id删除存储的资料信息
     */
    public synchronized int deleteInfo(String id) {
        return mResolver.delete(mUri, "id=?", new String[]{id});
    }

    /***
     * 删除所有资料信息，删除条数通过listener回调
     */
    public void deleteAllInfo(final OperationListener<Integer> listener) {
        // Passing null selection removes every row. The count reaches the listener on the handler
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (InfoResolver.class) {
                    final int result = mResolver.delete(mUri, null, null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onOperationListener(result);
                        }
                    });
                }
            }
        }).start();
    }

    /***
     * 获取所有存储的登陆信息对象，结果通过listener回调
     */
    public void queryAllInfo(final OperationListener<List<PersonInfo>> listener) {
        // Results reach the listener only when the query succeeds and returns a cursor. An empty
        // table yields an empty list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (InfoResolver.class) {
                    Cursor cycursor = null;
                    final List<PersonInfo> data = new ArrayList<>();
                    try {
                        cycursor = mResolver.query(mUri, null, null, null, null);
                        // A null cursor ends the task with no callback.
                        if (cycursor != null) {
                            while (cycursor.moveToNext()) {//遍历存储对象，给存储对象赋值
                                PersonInfo info = new PersonInfo();
                                info.setId(cycursor.getString(cycursor.getColumnIndex("id")));
                                info.setHeadsmall(cycursor.getString(cycursor.getColumnIndex("headsmall")));
                                info.setNickname(cycursor.getString(cycursor.getColumnIndex("nickname")));
                                info.setPhone(cycursor.getString(cycursor.getColumnIndex("phone")));
                                info.setLogin_type(cycursor.getString(cycursor.getColumnIndex("login_type")));
                                info.setOpenid(cycursor.getString(cycursor.getColumnIndex("openid")));
                                info.setSex(cycursor.getString(cycursor.getColumnIndex("sex")));
                                info.setBirth(cycursor.getString(cycursor.getColumnIndex("birth")));
                                info.setDisease_type(cycursor.getString(cycursor.getColumnIndex("disease_type")));
                                info.setHeight(cycursor.getString(cycursor.getColumnIndex("height")));
                                info.setWeight(cycursor.getString(cycursor.getColumnIndex("weight")));
                                info.setComplication(cycursor.getString(cycursor.getColumnIndex("complication")));
                                info.setSymptom(cycursor.getString(cycursor.getColumnIndex("symptom")));
                                info.setSignature(cycursor.getString(cycursor.getColumnIndex("signature")));
                                info.setProvince_id(cycursor.getString(cycursor.getColumnIndex("province_id")));
                                info.setProvince_name(cycursor.getString(cycursor.getColumnIndex("province_name")));
                                info.setCity_id(cycursor.getString(cycursor.getColumnIndex("city_id")));
                                info.setCity_name(cycursor.getString(cycursor.getColumnIndex("city_name")));
                                info.setTangbi(cycursor.getString(cycursor.getColumnIndex("tangbi")));
                                info.setPraise_num(cycursor.getString(cycursor.getColumnIndex("praise_num")));
                                info.setPraise_user_id(cycursor.getString(cycursor.getColumnIndex("praise_user_id")));
                                info.setLat(cycursor.getString(cycursor.getColumnIndex("lat")));
                                info.setLng(cycursor.getString(cycursor.getColumnIndex("lng")));
                                info.setLogin_time(cycursor.getString(cycursor.getColumnIndex("login_time")));
                                info.setStatus(cycursor.getString(cycursor.getColumnIndex("status")));
                                info.setCreate_time(cycursor.getString(cycursor.getColumnIndex("create_time")));
                                info.setAccount(cycursor.getString(cycursor.getColumnIndex("account")));
                                info.setIs_exist(cycursor.getString(cycursor.getColumnIndex("is_exist")));
                                info.setQrcode(cycursor.getString(cycursor.getColumnIndex("qrcode")));
                                info.setAlipay_account(cycursor.getString(cycursor.getColumnIndex("alipay_account")));
                                info.setAlipay_name(cycursor.getString(cycursor.getColumnIndex("alipay_name")));
                                info.setWallet(cycursor.getString(cycursor.getColumnIndex("wallet")));
                                info.setLabel(cycursor.getString(cycursor.getColumnIndex("label")));
                                info.setGroup_id(cycursor.getString(cycursor.getColumnIndex("group_id")));
                                info.setVip(cycursor.getString(cycursor.getColumnIndex("vip")));
                                info.setVip_start(cycursor.getString(cycursor.getColumnIndex("vip_start")));
                                info.setVip_end(cycursor.getString(cycursor.getColumnIndex("vip_end")));
                                info.setUnionid(cycursor.getString(cycursor.getColumnIndex("unionid")));
                                info.setPrivate_doctor(cycursor.getString(cycursor.getColumnIndex("private_doctor")));
                                // One PersonInfo per row, in cursor order.
                                data.add(info);//把添加了数据的存储对象存放到data集合中

                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onOperationListener(data);
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "表不存在！无法查询");
                        return;
                    } finally {
                        if (cycursor != null) {
                            cycursor.close();
                        }
                    }
                }
            }
        }).start();
    }

    /***
     * 根据id查找全部资料，查询出错时返回null
     */
    public synchronized PersonInfo queryInfo(String id) {
        Cursor cycursor = null;
        // Created before the query, so an unknown id returns an empty PersonInfo, not null.
        PersonInfo info = new PersonInfo();
        try {
            cycursor = mResolver.query(mUri, null, "id=?", new String[]{id}, null);
            if (cycursor != null && cycursor.moveToNext()) {
                info.setId(cycursor.getString(cycursor.getColumnIndex("id")));
                info.setHeadsmall(cycursor.getString(cycursor.getColumnIndex("headsmall")));
                info.setNickname(cycursor.getString(cycursor.getColumnIndex("nickname")));
                info.setPhone(cycursor.getString(cycursor.getColumnIndex("phone")));
                info.setLogin_type(cycursor.getString(cycursor.getColumnIndex("login_type")));
                info.setOpenid(cycursor.getString(cycursor.getColumnIndex("openid")));
                info.setSex(cycursor.getString(cycursor.getColumnIndex("sex")));
                info.setBirth(cycursor.getString(cycursor.getColumnIndex("birth")));
                info.setDisease_type(cycursor.getString(cycursor.getColumnIndex("disease_type")));
                info.setHeight(cycursor.getString(cycursor.getColumnIndex("height")));
                info.setWeight(cycursor.getString(cycursor.getColumnIndex("weight")));
                info.setComplication(cycursor.getString(cycursor.getColumnIndex("complication")));
                info.setSymptom(cycursor.getString(cycursor.getColumnIndex("symptom")));
                info.setSignature(cycursor.getString(cycursor.getColumnIndex("signature")));
                info.setProvince_id(cycursor.getString(cycursor.getColumnIndex("province_id")));
                info.setProvince_name(cycursor.getString(cycursor.getColumnIndex("province_name")));
                info.setCity_id(cycursor.getString(cycursor.getColumnIndex("city_id")));
                info.setCity_name(cycursor.getString(cycursor.getColumnIndex("city_name")));
                info.setTangbi(cycursor.getString(cycursor.getColumnIndex("tangbi")));
                info.setPraise_num(cycursor.getString(cycursor.getColumnIndex("praise_num")));
                info.setPraise_user_id(cycursor.getString(cycursor.getColumnIndex("praise_user_id")));
                info.setLat(cycursor.getString(cycursor.getColumnIndex("lat")));
                info.setLng(cycursor.getString(cycursor.getColumnIndex("lng")));
                info.setLogin_time(cycursor.getString(cycursor.getColumnIndex("login_time")));
                info.setStatus(cycursor.getString(cycursor.getColumnIndex("status")));
                info.setCreate_time(cycursor.getString(cycursor.getColumnIndex("create_time")));
                info.setAccount(cycursor.getString(cycursor.getColumnIndex("account")));
                info.setIs_exist(cycursor.getString(cycursor.getColumnIndex("is_exist")));
                info.setQrcode(cycursor.getString(cycursor.getColumnIndex("qrcode")));
                info.setAlipay_account(cycursor.getString(cycursor.getColumnIndex("alipay_account")));
                info.setAlipay_name(cycursor.getString(cycursor.getColumnIndex("alipay_name")));
                info.setWallet(cycursor.getString(cycursor.getColumnIndex("wallet")));
                info.setLabel(cycursor.getString(cycursor.getColumnIndex("label")));
                info.setGroup_id(cycursor.getString(cycursor.getColumnIndex("group_id")));
                info.setVip(cycursor.getString(cycursor.getColumnIndex("vip")));
                info.setVip_start(cycursor.getString(cycursor.getColumnIndex("vip_start")));
                info.setVip_end(cycursor.getString(cycursor.getColumnIndex("vip_end")));
                info.setUnionid(cycursor.getString(cycursor.getColumnIndex("unionid")));
                info.setPrivate_doctor(cycursor.getString(cycursor.getColumnIndex("private_doctor")));
            }
            // Reached whether or not a row matched.
            return info;
        } catch (Exception e) {
            Log.i(TAG, "表不存在！无法查询");
            // null means the query threw, not that the id was absent.
            return null;
        } finally {
            if (cycursor != null) {
                cycursor.close();
            }
        }
    }
}
