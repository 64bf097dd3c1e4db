/*
 * Settings presenter that clears the app cache and checks for a newer version. checkUpdate shows a
 * progress dialog, asks Api.getVersion for version info and, on code 0, hands the JSON data to
 * handleUpdate. handleUpdate compares the server version code with the installed version name; on
 * a match it reports up to date and notifies the server, otherwise it fills the update dialog,
 * stores the download URL and target path in fields, and either offers to install an APK that is
 * already there or starts a background download. The download thread, the dialog buttons and
 * installApk share those fields plus the is_upDate and cancelUpdate flags.
 */
package com.belvaren.tts.presenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.VersionBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.updateapp.UpdateAppUtils;
import com.belvaren.tts.utils.DataCleanManager;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.utils.Version;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** 
 * 系统设置
 */
public class AppSetting extends Presenter{
	/**
	 * Created by checkUpdate and used by handleUpdate and its close and update buttons, so
	 * checkUpdate must run before handleUpdate.
	 */
	private Dialog dialog;
	public AppSetting(Context context){
		super(context);
	}
	
	/** 
	* 清除缓存
	*/
	public void clearCache(){
		// The size is read before clearing so the toast can report how much was freed; "0K" is the
		// text treated as nothing to clear.
		String sizeString=DataCleanManager.getTotalCacheSize(context);
		DataCleanManager.clearAllCache(context);
		if("0K".equals(sizeString)){
			ToastUtils.showShort(context, "清除完毕");
		}else {
			ToastUtils.showShort(context, "清除了"+sizeString+"缓存");
		}
	}
	
	/** 
	* 检查版本
	*/

	public void checkUpdate(){
		// The update dialog is only built here; it is shown later by handleUpdate, and only if a
		// different version is found.
		dialog=new Dialog(context,R.style.loading_dialog);
		ProgressDialog progressDialog=new ProgressDialog(context);
		progressDialog.setTitle("正在检查更新...");
		progressDialog.show();
		// Every outcome dismisses the progress dialog: code 0 goes to handleUpdate, any other code
		// shows the server message, and a request failure shows the error text.
		Api.getVersion(new JsonResponseHandler(){
			@Override
			public void onSuccess(int state, ApiResponse apiResponse) {
				if(apiResponse.getCode()==0){
					progressDialog.dismiss();
					handleUpdate(apiResponse.getData());
			
				}else {
					progressDialog.dismiss();
					ToastUtils.showShort(context, apiResponse.getMessage());
				}
			}
			@Override
			public void onFailure(int type,String error) {
				progressDialog.dismiss();
				ToastUtils.showShort(context, error);
			}
		},context);
	}
	

	
	/**
	 * Last computed download percentage, written by the download thread and only logged by
	 * mHandler.
	 */
	private int progress;
	private static final int DOWNLOAD =1;
	/**
	 * Download URL, save directory and file name are set by handleUpdate before the thread starts,
	 * and installApk uses the same directory and name to find the file.
	 */
	private String dowUrl ="";
	private String mSavePath ="";
	private String mAppName ="";
	/**
	 * Set when the download thread begins and cleared when the stream ends or an exception is
	 * caught; while it is true, handleUpdate starts no new thread.
	 */
	private boolean is_upDate = false;
	/**
	 * A no-argument Handler is bound to the looper of the thread that builds this presenter; it
	 * receives DOWNLOAD messages from the download thread and logs the progress.
	 */
	private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case DOWNLOAD:
            	Log.e("下载", progress+"");
                break;
            default:
                break;
            }
        };
    };
    /**
     * Volatile because the download thread polls it from another thread; the update button sets it
     * so the loop stops and UpdateAppUtils takes over the download.
     */
    private volatile boolean cancelUpdate = false;

	/** 
	* 版本升级操作
	* @param data 版本信息 JSON
	*/

	private void handleUpdate(String data){
		// Nothing happens when parsing yields null or the bean has no version id.
		final VersionBean bean= JSON.parseObject(data, VersionBean.class);
		if(bean!=null){
			if(bean.getVersion_id()!=null){
				final String version=bean.getVersion_code();
				// The server version code is compared as text with the installed version name:
				// "1.2.0" against "1.2.0" takes the up-to-date path, and any other text, even a
				// lower version, goes to the update branch.
				if(version.equals(Version.getVersionName(context))){
					ToastUtils.showToast("已经是最新版本");
					// 调用通知消息已更新
					Api.isVersion(LoginManager.getInstance().getUserID(context), new JsonResponseHandler() {
						@Override
						public void onSuccess(int state, ApiResponse apiResponse) {

						}

						@Override
						public void onFailure(int i, String s) {

						}
					},context);
				}else {
					// Only types "0", "1" and "2" show the dialog, and all three are handled the
					// same way here; any other type does nothing.
					if("0".equals(bean.getType())||"1".equals(bean.getType())||"2".equals(bean.getType())){
						dowUrl = bean.getApk_url();
						// Matches the directory and name pattern later passed to UpdateAppUtils,
						// so the existence check and installApk look at that same path.
						mSavePath=Environment.getExternalStorageDirectory()+"/ttsDownLoad";
						mAppName="tts_"+version+".apk";
						View view=LayoutInflater.from(context).inflate(R.layout.app_update_dialog, null);
						// The dialog is shown first, then its window is made centred and full
						// width and given the inflated layout.
						dialog.show();
						WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
						lp.gravity=Gravity.CENTER;
						lp.width=WindowManager.LayoutParams.MATCH_PARENT;
						dialog.getWindow().setAttributes(lp);
						dialog.getWindow().setContentView(view);
						final Button version_code=(Button) view.findViewById(R.id.version_code);
						Button version_bu_close=(Button) view.findViewById(R.id.version_bu_close);
						Button version_bu_ok=(Button) view.findViewById(R.id.version_bu_ok);
						Button version_bu_ok_all=(Button) view.findViewById(R.id.version_bu_ok_all);
						TextView version_num=(TextView) view.findViewById(R.id.version_num);
						TextView version_content_text=(TextView) view.findViewById(R.id.version_content_text);
						// Only the close and update buttons are used; the other button stays
						// hidden.
						version_bu_ok_all.setVisibility(View.GONE);
						version_bu_close.setVisibility(View.VISIBLE);
						version_bu_ok.setVisibility(View.VISIBLE);
						version_code.setText("v"+version);
						version_num.setText(bean.getSize());
						version_content_text.setText(bean.getUpgrade_point());
						version_bu_close.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						// An APK already at the target path switches the button to install;
						// otherwise a background download starts at once, before the user presses
						// anything.
						File apkfile = new File(mSavePath, mAppName);
						if (apkfile.exists()) {
							version_bu_ok.setText("立即安装");
							version_bu_ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									installApk();
								}
							});
						}else {
							version_bu_ok.setText("立即更新");
							// Skips starting a thread while an earlier download is still marked as
							// running.
							if (!is_upDate) {
								new downloadApkThread().start();
							}
							version_bu_ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// With an empty apk URL the click does nothing.
									if (!TextUtils.isEmpty(bean.getApk_url()) && !"".equals(bean.getApk_url()) && !TextUtils.isEmpty(bean.getApk_url()) && !"".equals(bean.getApk_url())) {
										// Stops the background loop, then UpdateAppUtils downloads
										// to the same directory and file name behind its own
										// dialog, and the update dialog closes.
										cancelUpdate = true;
										UpdateAppUtils updateAppUtils = new UpdateAppUtils(context, bean.getApk_url(), Environment.getExternalStorageDirectory()+"/ttsDownLoad", "tts_"+version+".apk");
										updateAppUtils.showDownloadDialog();
										dialog.dismiss();
									}
								}
							});
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Downloads dowUrl into mSavePath/mAppName when external storage is mounted, reading 1 KB at a
	 * time until the stream ends or cancelUpdate is set.
	 */
	private class downloadApkThread extends Thread{
        @Override
        public void run() {
            try {
                is_upDate = true;

                //判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    URL url = new URL(dowUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists())
                    {
                        // mkdir creates only the last directory level.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, mAppName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do
                    {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // Each chunk posts one DOWNLOAD message, and the handler only logs the
                        // value.
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A non-positive read ends the download and clears is_upDate.
                        if (numread <= 0)
                        {
                            is_upDate = false;
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                is_upDate = false;
            } catch (IOException e) {
                e.printStackTrace();
                // On an I/O failure the partial file is deleted only when the download was not
                // cancelled; after a cancel the same path is the one handed to UpdateAppUtils, so
                // it is left alone.
                if (!cancelUpdate) {
                    new File(mSavePath, mAppName).delete();
                }
                is_upDate = false;
            }
        }

    }
	
	private void installApk() {
		File apkfile = new File(mSavePath, mAppName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

}
