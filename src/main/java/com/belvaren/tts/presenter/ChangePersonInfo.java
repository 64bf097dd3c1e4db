/*
 * Presenter for the personal-info screen: it turns taps on the profile rows into pickers, uploads
 * each changed field to the server through Api, and on success writes the returned value into the
 * local profile store for the logged-in user. The avatar path has three steps: the camera or album
 * gives a picture, the system cropper returns a 300 by 300 bitmap that setPicToView keeps in
 * photo, and commit encodes and uploads that bitmap. All uploads share one progress dialog, which
 * is shown before a request and dismissed on failure or by updateDatabase or updateRegion after a
 * successful local write. takePhoto sets filename, which handleSaveImage later reads, so the two
 * must run in that order on one instance.
 */
package com.belvaren.tts.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.FriendListBean;
import com.belvaren.tts.chat.db.UserDao;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.framwork.ChangeInfoListener;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.framwork.PermissionHelper;
import com.belvaren.tts.ui.EditNicknameActivity;
import com.belvaren.tts.ui.PersonInfoActivity;
import com.belvaren.tts.ui.PersonalSignNameActivity;
import com.belvaren.tts.ui.QrCodeActivity;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.BirthDateDialog;
import com.belvaren.tts.widget.BottomPhotoDialog;
import com.belvaren.tts.widget.CircleImageView;
import com.belvaren.tts.widget.pickview.RegionPickerDiaLog;
import com.belvaren.tts.widget.pickview.SingleLineDialog;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePersonInfo extends Presenter implements View.OnClickListener{
    private static final String TAG = "ChangePersonInfo.class" ;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the
     * presenter; commit uses it to start the avatar upload back on that thread.
     */
    private Handler hanlder;
    /**
     * Name of the camera output file under CAMERA_PATH. takePhoto sets it and handleSaveImage
     * reads it back to locate the shot.
     */
    protected String filename;
    private ProgressDialog progressDialog;
    private BottomPhotoDialog dialog;
    private ChangeInfoListener changeListner;
    /**
     * Builds the shared progress dialog once, and every upload method reuses it. The bottom photo
     * sheet is also built here, so selectImg and closeDialog always have a non-null sheet.
     */
    public ChangePersonInfo(Context context) {
        super(context);
        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage("正在保存");
        setDialog();
        hanlder=new Handler();
    }

    /**
     * Bitmap chosen for the avatar. setPicToView sets it from the crop result, and commit falls
     * back to the default head image when it is still null.
     */
    Bitmap photo = null;
    private void setDialog() {
        dialog=new BottomPhotoDialog(context);
    }

    /**
     * Shows the bottom photo sheet and wires its two picture options back to this presenter's
     * onClick, so they land in the take_photo and local_push cases. Cancel only hides the sheet.
     */
    public void selectImg(){
        dialog.show();
        dialog.getTake_photo().setOnClickListener(this);
        dialog.getLocal_push().setOnClickListener(this);
        dialog.getCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. For the sex, age, disease and region rows, the label to update is
        // looked up inside the clicked row, so each row layout must contain that child id. Several
        // cases cast context to PersonInfoActivity or Activity, so the presenter must be built
        // with that activity.
        switch (v.getId()){
            case R.id.change_head:
                selectImg();
                break;
            case R.id.nick_name_re:  //昵称修改
                changeNick();
                break;
            case R.id.qr_code:  //二维码分享
                enterQrCode();
                break;
            case R.id.sex://性别
                changeSex((TextView) v.findViewById(R.id.sex_text));
                break;
            case R.id.age_re://年龄
                showAgeDialog((PersonInfoActivity) context,(TextView) v.findViewById(R.id.age_text));
                break;
            case R.id.ill_type_re://病种
                changeIllType((TextView) v.findViewById(R.id.ill_type_text),(PersonInfoActivity) context);
                break;
            case R.id.region_re://区域
                changeArea((TextView)v.findViewById(R.id.region_text),(PersonInfoActivity)context);
                break;
            case R.id.change_sign://个人签名
                changeSign();
                break;
            case R.id.take_photo:
                // Camera capture starts only when the permission helper reports that the
                // permission is already held; otherwise the tap does nothing here.
                if (PermissionHelper.getInstance().requestCameraPermission(context)) {
                    takePhoto();
                }
                break;
            case R.id.local_push:
                if (PermissionHelper.getInstance().requestPhotoPermission(context)) {
                    openAlbum();
                }
                break;
        }
    }

    private void enterQrCode() {
        ActivityUtils.jumpTo((Activity) context,QrCodeActivity.class,false);
    }

    //提交修改
    public void commit(final CircleImageView view){
        // With no network, the method only shows a toast: no dialog and no request.
        if (!NetWorkUtils.isConnected(context)){
            ToastUtils.showShort(context,"请检查网络！");
        }else {
            progressDialog.show();
            if (photo==null){
                Log.i(TAG, "图片为空，上传默认图片！");
                photo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_head);
            }

            // Encoding the bitmap to a file runs on a worker thread. The Api call is then posted
            // back through the handler, so the request and its callbacks start from the
            // presenter's thread.
            final Thread imgThread=new Thread(new Runnable() {
                @Override
                public void run() {
                    final File file=getBitmapFile(photo);
                    hanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            Api.changeHeadImg(LoginManager.getInstance().getUserID(context), file, new JsonResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, String error_msg) {
                                    progressDialog.dismiss();
                                    ToastUtils.showShort(context, "" + error_msg);
                                }

                                @Override
                                public void onSuccess(int state, ApiResponse apiResponse) {
                                    // Code 0 means the server accepted the avatar. The friend list
                                    // is then reloaded, the returned headsmall value is stored
                                    // locally, which also dismisses the progress dialog, and the
                                    // new bitmap is shown in the passed image view.
                                    if (apiResponse.getCode()==0){
                                        saveFriends(LoginManager.getInstance().getUserID(context));
                                        Log.i(TAG, "上传成功！"+ apiResponse.getData());
                                        updateDatabase(apiResponse.getData(),"headsmall");
                                        if (photo!=null){
                                            Drawable drawable =  new BitmapDrawable(context.getResources(), photo);
                                            view.setImageDrawable(drawable);
                                        }
                                    }else {
                                        progressDialog.dismiss();
                                        ToastUtils.showShort(context, "" + apiResponse.getMessage());
                                    }
                                }
                            },context);
                        }
                    });
                }
            });
            imgThread.start();
        }
    }

    /**
     * Reloads the friend list from the server and replaces both the in-memory contact map and the
     * stored contact list with it. A failed request is ignored, and a non-zero code leaves both
     * untouched.
     */
    private void saveFriends(String id) {

        Api.getFriendList(id, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    List<FriendListBean> lis = JSON.parseArray(apiResponse.getData(),FriendListBean.class);
                    // Keyed by phone number, so two friends with the same phone collapse into one
                    // entry, and the later one in the list wins.
                    Map<String, User> map=new HashMap<String, User>();
                    if (lis != null) {
                        for (int i = 0; i < lis.size(); i++) {
                            String tel = lis.get(i).getPhone();
                            User user = new User();
                            user.setUsername(lis.get(i).getPhone());
                            user.setBeizhu("");
                            user.setFxid(lis.get(i).getNumber());
                            // A friend-specific nickname, when non-empty, takes priority over the
                            // friend's own nickname as the display nick.
                            if (TextUtils.isEmpty(lis.get(i).getFriend_nickname())) {
                                user.setNick(lis.get(i).getNickname());

                            } else {
                                user.setNick(lis.get(i).getFriend_nickname());
                            }

                            user.setRegion(lis.get(i).getId());
                            user.setTel(tel);
                            user.setIs_doctor(lis.get(i).getIs_doctor());
                            user.setAvatar(lis.get(i).getHeadsmall());
                            setUserHearder(lis.get(i).getPhone(),user);
                            map.put(lis.get(i).getPhone(),user);

                        }
                    }
                    // The contact map is replaced even when the parsed list is null, in which case
                    // the map is empty.
                    TTSApplication.getInstance().setContactList(map);
                    UserDao dao=new UserDao(context);
                    List<User> users=new ArrayList<User>(map.values());
                    dao.saveContactList(users);
                    try {
                        // Group refresh failures are only printed; the contacts saved above stay
                        // in place.
                        EMGroupManager.getInstance().getGroupsFromServer();
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            }
        },context);
    }





    @SuppressLint("DefaultLocale")
    protected void setUserHearder(String username, User user) {

        String headerName = user.getNick().trim();

        if (!TextUtils.isEmpty(headerName)) {
            if (username.equals("item_new_friends")) {
                user.setHeader("");
            } else if (Character.isDigit(headerName.charAt(0))) {
                user.setHeader("#");
            } else {
                // Otherwise the first character is converted to pinyin and the first letter of the
                // result is uppercased, so a nickname starting with "z" gives "Z".
                user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                        .toUpperCase());
                char header = user.getHeader().toLowerCase().charAt(0);
                // Any header that is not a Latin letter after lowercasing, such as a symbol, falls
                // back to "#".
                if (header < 'a' || header > 'z') {
                    user.setHeader("#");
                }
            }
        }

    }
    /**
     * Parses the server's data JSON and stores only the one field named by key for the current
     * user. optString yields an empty string when the field is missing. If data is not valid JSON,
     * the exception is printed and the progress dialog is not dismissed here.
     */
    private void updateDatabase(String data,String key) {
        try {
            JSONObject jsonObject=new JSONObject(data);
            ContentValues values=new ContentValues();
            values.put(key, jsonObject.optString(key));
            resolver.updateInfo(values, LoginManager.getInstance().getUserID(context));
            progressDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void changeNick() {
        // CHANGE_NICK must match what the activity checks in onActivityResult; CHANGE_SIGN likewise
        // for the signature.
        ActivityUtils.jumpToForResult((Activity) context, EditNicknameActivity.class,false,CHANGE_NICK);
    }

    /**
     * Opens the signature editor for a result under CHANGE_SIGN; the edited text comes back
     * through pushSign.
     */
    private void changeSign(){
        ActivityUtils.jumpToForResult((Activity) context,PersonalSignNameActivity.class,false,CHANGE_SIGN);
    }

    /**
     * 保存图片
     * @param picdata
     */
    public void setPicToView(Intent picdata) {

        // If the crop result has no extras, photo keeps its previous value and the photo sheet
        // stays open.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The "data" extra is the inline bitmap that the cropper returns because
            // startPhotoZoom sets return-data.
            photo = extras.getParcelable("data");
            if (dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    /**
     * 打开相册
     */
    public void openAlbum(){
        // ALBUMCODE is the album pick. The activity is expected to pass the chosen URI to
        // startPhotoZoom.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        // Restricts the picker to images in external media storage; the result arrives at the
        // activity under ALBUMCODE.
        pickIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        ((PersonInfoActivity)context).startActivityForResult(pickIntent, ALBUMCODE);
    }

    /**
     * 拍照
     */
    public void takePhoto(){
        // 激活相机
        File file = new File(CAMERA_PATH);
        // mkdir creates only the last directory level, so the parent of CAMERA_PATH must already
        // exist.
        if (!file.exists()) {
            file.mkdir();
        }
        // 存放照相后的图片
        filename=String.valueOf(System.currentTimeMillis())+".jpg";
        Intent takePhoto = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to CAMERA_PATH plus filename. The two are joined
        // directly, so CAMERA_PATH must end with a path separator.
        takePhoto.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(CAMERA_PATH+filename)));
        ((PersonInfoActivity)context).startActivityForResult(takePhoto, TAKEPHOTO);
    }

    /**
     * 调用系统裁剪图片的方法
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // REQUESTCODE_CUTTING asks the system crop activity for a 1:1 image of 300 by 300 pixels,
        // returned inline as a bitmap rather than written to a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data makes the cropped bitmap come back in the result extras under "data", which
        // setPicToView reads; noFaceDetection stops the cropper from placing the frame on a
        // detected face.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        ((PersonInfoActivity)context).startActivityForResult(intent, REQUESTCODE_CUTTING);
    }


    //将bitmap转化成文件对象
    protected File getBitmapFile(Bitmap bm) {

        // Both bitmap writers use the same fixed file, avater.png, under a folder in external
        // storage, so each call overwrites the previous avatar image.
        File tmpDir = new File(Environment.getExternalStorageDirectory()
                + "/com.tts.avater");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        File img = new File(tmpDir.getAbsolutePath() + File.separator + "avater.png");
        if(!img.exists()){
            saveBitmap(bm);
        }

        try {
            FileOutputStream fos = new FileOutputStream(img);
            // Android ignores the quality argument for PNG, so 85 has no effect and the output is
            // lossless.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On a write failure the method returns null instead of the file, and commit passes
            // that value on to the upload.
            img=null;
        } catch (IOException e) {
            e.printStackTrace();
            img=null;
        }
        return img;
    }

    /**
     * Writes the bitmap to the same avater.png file as getBitmapFile and returns its file URI, or
     * null when the write fails.
     */
    protected Uri saveBitmap( Bitmap bm) {
        Uri uri = null;
        File tmpDir = new File(Environment.getExternalStorageDirectory()
                + "/com.tts.avater");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        File img = new File(tmpDir.getAbsolutePath() + File.separator + "avater.png");
        try {
            FileOutputStream fos = new FileOutputStream(img);
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            uri = Uri.fromFile(img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * Rebuilds the camera output path from the filename set by the last takePhoto and sends that
     * file to the cropper.
     */
    public void handleSaveImage(){
        File tmpDir = new File(CAMERA_PATH+filename);
        Uri uri = Uri.fromFile(tmpDir);
        startPhotoZoom(uri);
    }

    //性别
    public void changeSex(final TextView sex){
        // Position in this list becomes the value sent: index 0 (男) is sent as "1" and index 1 (女)
        // as "2".
        final ArrayList<String> data = new ArrayList<String>();
        // A one-element array, so the anonymous listeners can update the selection; it stays 0
        // unless the user scrolls.
        final int[] index_r = {0};
        data.add("男");
        data.add("女");
        final SingleLineDialog dialog = new SingleLineDialog(context,data);
        dialog.setCurrentItem(0);
        dialog.setOnItemSelectListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                index_r[0] = index;
            }
        });
        dialog.cancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.confirm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is changed before the upload result is known, so it is not reverted if
                // pushSex fails.
                sex.setText(data.get(index_r[0]));
                pushSex(String.valueOf(index_r[0]+1));
                dialog.dismiss();
            }
        });

    }



    /**
     * Sends the sex code for the current user. On code 0 the returned sex value is stored locally;
     * on failure or a non-zero code the dialog closes and a toast shows the error.
     */
    private void pushSex(String s) {
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        Api.changeOther(LoginManager.getInstance().getUserID(context), s, "sex", new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                progressDialog.dismiss();
                ToastUtils.showShort(context, "" + error_msg);
            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode()==0){
                    Log.i(TAG, "上传成功！" + apiResponse.getData());
                    updateDatabase(apiResponse.getData(),"sex");
                }else {
                    progressDialog.dismiss();
                    ToastUtils.showShort(context, "" + apiResponse.getMessage());
                }
            }
        },context);
    }



    //病种
    public void changeIllType(final TextView illType, PersonInfoActivity personInfoActivity){
        // The five choices map to codes "1" to "5" by position, for example 妊娠型 at index 2 is sent
        // as "3".
        final ArrayList<String> data = new ArrayList<String>();
        final int[] index_r = {0};
        data.add("1型");
        data.add("2型");
        data.add("妊娠型");
        data.add("特殊型");
        data.add("家属");
        final SingleLineDialog dialog = new SingleLineDialog(personInfoActivity,data);
        dialog.setCurrentItem(0);
        dialog.setOnItemSelectListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                index_r[0] = index;
            }
        });
        dialog.cancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.confirm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                illType.setText(data.get(index_r[0]));
                pushIllType(String.valueOf(index_r[0]+1));
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as pushSex, but the field is disease_type.
     */
    private void pushIllType(String s) {
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        Api.changeOther(LoginManager.getInstance().getUserID(context), s, "disease_type", new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                progressDialog.dismiss();
                ToastUtils.showShort(context, "" + error_msg);
            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode()==0){
                    Log.i(TAG, "上传成功！" + apiResponse.getData());
                    updateDatabase(apiResponse.getData(),"disease_type");
                }else {
                    progressDialog.dismiss();
                    ToastUtils.showShort(context, "" + apiResponse.getMessage());
                }
            }
        },context);
    }

    //地区

    public void changeArea(final TextView region, PersonInfoActivity personInfoActivity){
        // The picker is shown before its listener is attached, and the listener fires with the
        // three wheel positions when a choice is confirmed.
        final RegionPickerDiaLog.RegionPickerBuilder builder=new RegionPickerDiaLog.RegionPickerBuilder
                (personInfoActivity);
        builder.show();
        builder.setOnSelectOptionListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                Map<String, Object> data = builder.getCityList();
                getArea(data,options1,option2,options3,region);
            }
        });
    }

    /**
     * Resolves the three picker positions into names through the builder's province, city and
     * region lists, which must be nested in the same order as the wheels.
     */
    private void getArea(Map<String, Object> data,int options1, int option2,int options3, TextView region) {
        ArrayList<String> province = (ArrayList<String>) data.get("province");
        ArrayList<ArrayList<String>> city = (ArrayList<ArrayList<String>>) data.get("city");
        ArrayList<ArrayList<ArrayList<String>>> re =(ArrayList<ArrayList<ArrayList<String>>>) data
                .get("region");
        String pro = province.get(options1);
        String cit = city.get(options1).get(option2);
        String reg = re.get(options1).get(option2).get(options3);
        String citys,pro_city,reg_city;
        // When province and city have the same name, the province is not repeated. Province "A",
        // city "A", region "R" gives "AR" with head "A"; province "P", city "C", region "R" gives
        // "PCR" with head "PC".
        if (pro.equals(cit)){
            citys  = cit+reg;//获取城市的最新数据
            pro_city=cit;
            reg_city=reg;
        }else {
            citys  = pro+cit+reg;//获取城市的最新数据
            pro_city=pro+cit;
            reg_city=reg;
        }
        // If the combined name already matches the label, nothing is uploaded; otherwise the head
        // and region parts go to the server.
        if (region.getText().toString().equals(citys)){
            ToastUtils.showToast("地区重复,不用重复修改");
        }else {
            pushRegion(pro_city,reg_city,region);
        }
    }

    private void pushRegion(final String pro, final String cit,final TextView city) {
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
       // Sends the province-and-city part and the region part as separate values; the label is
       // updated only after code 0.
       Api.changeRegion(LoginManager.getInstance().getUserID(context), pro, cit, new JsonResponseHandler() {
           @Override
           public void onFailure(int statusCode, String error_msg) {
               progressDialog.dismiss();
               ToastUtils.showShort(context, "" + error_msg);
           }

           @Override
           public void onSuccess(int state, ApiResponse apiResponse) {
               if (apiResponse.getCode()==0){
                   // The label becomes the province-and-city part followed by the region, the
                   // citys string that the duplicate check compares against.
                   city.setText(pro+cit);
                   Log.i(TAG, "上传成功！" + apiResponse.getData());
                   updateRegion(apiResponse.getData());
               }else {
                   progressDialog.dismiss();
                   ToastUtils.showShort(context, "" + apiResponse.getMessage());
               }
           }
       },context);
    }

    /**
     * Stores province_name and city_name from the server reply, not the strings that were sent,
     * then dismisses the progress dialog.
     */
    private void updateRegion(String data) {
        try {
            JSONObject jsonObject=new JSONObject(data);
            ContentValues values=new ContentValues();
            values.put("province_name",jsonObject.optString("province_name"));
            values.put("city_name",jsonObject.optString("city_name"));
            resolver.updateInfo(values, LoginManager.getInstance().getUserID(context));
            progressDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showAgeDialog(PersonInfoActivity activity,final TextView age){

        // The screen size in pixels is handed to the birth-date dialog, which is then anchored to
        // the bottom of the window.
        DisplayMetrics dm=new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        int height=dm.heightPixels;

        age.getText().toString();

        final BirthDateDialog birthDiolog=new BirthDateDialog(activity,new BirthDateDialog
                .PriorityListener(){

            @Override
            public void refreshPriorityUI(String year, String month, String day) {
                Calendar c =Calendar.getInstance();
                int i = c.get(Calendar.YEAR);
                // Age is the current calendar year minus the chosen year, ignoring month and day,
                // so a birthday later this year still counts as passed.
                age.setText(i-Integer.parseInt(year)+"");
                // The day picked is not sent: the birth date always goes up with day "01".
                pushBirth(year, month, "01");

            }

        }, 0, 0, width,height,"生日");

        Window window=birthDiolog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle); //添加动画
        birthDiolog.setCancelable(true);
        birthDiolog.show();
    }

    private void pushBirth(String year, String month, String day) {
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        // Joined as year-month-day with hyphens, in the form the picker passed them.
        String birth=year+"-"+month+"-"+day;
        Api.changeOther(LoginManager.getInstance().getUserID(context), birth, "birth", new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                progressDialog.dismiss();
                ToastUtils.showShort(context, "" + error_msg);
            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode()==0){
                    updateDatabase(apiResponse.getData(),"birth");
                }else {
                    progressDialog.dismiss();
                    ToastUtils.showShort(context, "" + apiResponse.getMessage());
                }
            }
        },context);
    }


    /**
     * On code 0 the friend list is also reloaded, the nickname is stored locally, the listener is
     * told the label changed, and the server message is shown. A non-zero code only closes the
     * dialog, with no toast.
     */
    public void pushNick(final String nick,final TextView nickname) {
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        Api.changeOther(LoginManager.getInstance().getUserID(context), nick, "nickname", new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                progressDialog.dismiss();
                ToastUtils.showShort(context, "" + error_msg);
            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode()==0){
                    saveFriends(LoginManager.getInstance().getUserID(context));
                    Log.i(TAG, "上传成功！" + apiResponse.getData());
                    updateDatabase(apiResponse.getData(),"nickname");
                    // changeListner must be set through setOnChangeListner before a nickname or
                    // signature upload succeeds, because both call it without a null check.
                    changeListner.isChangeInfo(nickname,"nickname");
                    ToastUtils.showToast(apiResponse.getMessage());
                }else {
                    progressDialog.dismiss();
                }
            }
        },context);
    }

    /**
     * Like pushNick, but without reloading the friend list, and with a toast on a non-zero code.
     */
    public void pushSign(final String signature,final TextView sign) {
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        Api.changeOther(LoginManager.getInstance().getUserID(context), signature, "signature", new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                progressDialog.dismiss();
                ToastUtils.showShort(context, "" + error_msg);
            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode()==0){
                    updateDatabase(apiResponse.getData(),"signature");
                    changeListner.isChangeInfo(sign,"signature");
                    ToastUtils.showToast(apiResponse.getMessage());
                }else {
                    progressDialog.dismiss();
                    ToastUtils.showShort(context, "" + apiResponse.getMessage());
                }
            }
        },context);
    }

    public void setOnChangeListner(ChangeInfoListener changeListner){
        this.changeListner=changeListner;
    }

    /**
     * Hides only the bottom photo sheet; the shared progress dialog is not touched.
     */
    public void closeDialog(){
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

}
