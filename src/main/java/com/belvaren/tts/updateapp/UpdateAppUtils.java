package com.belvaren.tts.updateapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK into dir/fileName with a progress dialog, then hands it to the installer.
 * Cancelling the dialog stops the download.
 */
public class UpdateAppUtils {
    private Context context;
    private String url;
    private String dir;
    private String fileName;
    private ProgressDialog progressDialog;
    private volatile boolean cancelUpdate = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateAppUtils(Context context, String url, String dir, String fileName) {
        this.context = context;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    public void showDownloadDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在更新");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelUpdate = true;
            }
        });
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        final File apkFile = new File(dir, fileName);
        boolean done = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.connect();
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[1024];
            int count = 0;
            int numread;
            while (!cancelUpdate && (numread = is.read(buf)) > 0) {
                fos.write(buf, 0, numread);
                count += numread;
                final int progress = length > 0 ? (int) (count * 100L / length) : 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress(progress);
                    }
                });
            }
            fos.close();
            is.close();
            done = !cancelUpdate;
        } catch (IOException e) {
            e.printStackTrace();
        }
        final boolean finished = done;
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (finished) {
                    installApk(apkFile);
                } else {
                    apkFile.delete();
                }
            }
        });
    }

    private void installApk(File apkFile) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
