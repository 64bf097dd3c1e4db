/*
 * Shows a full-screen video: it loads a preview image, downloads the video file to external
 * storage in a background AsyncTask, then plays the saved file in a loop. initData reads the file
 * name, URL and image path from the launching Intent. It also looks up the signed-in user's
 * PersonInfo, whose phone value names the per-user folder. The inner task reports percent progress
 * to the progress bar and returns 0, 1 or -1, and onPostExecute uses that code to decide whether
 * to play. Tapping the container or pressing back closes the screen.
 */
package com.belvaren.tts.chat.task;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.video.widget.RecoderProgress;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DowLoadVideoTask extends BaseActivity {

    private RecoderProgress progressBar;
    private VideoView videoView;
    /**
     * Filled from the launching Intent in initData; the empty initial strings are replaced by
     * whatever getStringExtra returns, including null.
     */
    private String video_url = "", video_name = "", video_img = "";
    private TextView textExist;
    private View container;
    private ImageView video_im;

    /**
     * Set by the download task to the target path on external storage, then read on the UI thread
     * in onPostExecute to start playback.
     */
    private String localFilePath;
    /**
     * Looked up for the signed-in user. Its phone value is a folder name in the download path, so
     * it must be non-null before the task runs.
     */
    private PersonInfo po;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showvideo_activity);
        initView();
        initData();
    }

    private void initView() {
        progressBar = (RecoderProgress) findViewById(R.id.progressBar);
        videoView = (VideoView) findViewById(R.id.videoview);
        textExist = (TextView) findViewById(R.id.tv_exist);
        container = findViewById(R.id.rl_container);
        video_im = (ImageView) findViewById(R.id.video_im);
    }

    private void initData() {
        // Keyed by the user ID that LoginManager keeps in preferences; an empty ID is passed
        // through unchanged.
        po = InfoResolver.getInstance(DowLoadVideoTask.this).queryInfo(LoginManager.getInstance().getUserID(DowLoadVideoTask.this));
        video_name = getIntent().getStringExtra("video_name");
        video_url = getIntent().getStringExtra("video_url");
        video_img = getIntent().getStringExtra("video_img");
        if (!TextUtils.isEmpty(video_img)) {

            // video_img is appended to a fixed host string, so it is a path rather than a full
            // URL.
            Glide.with(this).load("http://api.service.example" + video_img).into(video_im);

        }
        // Plays directly without downloading when a file already exists at localFilePath, hiding
        // the preview and progress bar first.
        if (localFilePath != null && new File(localFilePath).exists()) {
            video_im.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            //本地有这个视频
            playVideo(localFilePath);
        } else {
            // With no URL nothing is downloaded, and the preview image stays on screen.
            if (!TextUtils.isEmpty(video_url)) {
                DowLoadVideo dowLoad = new DowLoadVideo();
                dowLoad.execute(video_url);
            }
        }

        // Any tap on the container closes the screen.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //播放本地视频
    private void showLocalVideo(String localPath) {
        video_im.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        playVideo(localPath);

    }

    /**
     * Loops playback: each completion shows the textExist view and restarts the same file.
     */
    private void playVideo(String path) {
        videoView.setVideoURI(Uri.fromFile(new File(path)));
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                textExist.setVisibility(View.VISIBLE);
                videoView.start();

            }
        });

        // Returning false marks the error as unhandled, so VideoView's own error handling still
        // runs.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Compares canonical paths, which resolve '..' segments and symbolic links. The trailing
     * separator keeps a sibling folder such as TTSVideo/1234 from matching TTSVideo/123/. An
     * IOException counts as outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    //下载视频
    class DowLoadVideo extends AsyncTask<String, String, Integer> {
        /**
         * Full target path and its File, both set in doInBackground.
         */
        String filePath;
        File file = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);//显示下载进度条
        }

        @Override
        protected Integer doInBackground(String... f_url) {
            int count;
            // Stays 0 when the file already exists, which onPostExecute treats as ready to play.
            int result = 0;
            int lenghtOfFile = 0;
            long total = 0;
            //SD卡根目录
            String SDPATH = Environment.getExternalStorageDirectory() + File.separator;
            //存在SD卡中文件名
            String fileName = "TTSVideo/" + po.getPhone() + File.separator + video_name + ".mp4";
            //本地文件地址
            localFilePath = SDPATH + fileName;

            //创建文件夹
            File dirsFile = new File(SDPATH + "TTSVideo/" + po.getPhone() + File.separator);
            // mkdirs creates every missing parent. For phone 123 and name clip, the file becomes
            // <storage>/TTSVideo/123/clip.mp4.
            if (!dirsFile.exists()) {
                dirsFile.mkdirs();
            }
            //拼接完整的文件全路径
            filePath = SDPATH + fileName;
            //不下载重复文件
            file = new File(filePath);
            // Rejects a video_name that resolves outside the user's folder, such as ../other
            // resolving to TTSVideo/other.mp4. Nothing is downloaded and -1 is returned.
            if (!isInsideDir(dirsFile, file)) {
                return -1;
            }
            //文件不存在，下载
            if (!file.exists()) {
                // An existing file is never downloaded again or checked for completeness; only a
                // missing one is fetched.
                try {
                    URL url = new URL(f_url[0]);
                    // This first connection is used only to read the Content-Length. The bytes
                    // come from a second request made by url.openStream().
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    lenghtOfFile = conection.getContentLength();
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    OutputStream output = new FileOutputStream(file);
                    byte data[] = new byte[1024];

                    // Reads up to 1024 bytes per pass. Progress is cumulative bytes over the
                    // header length, so 1024 of 2048 bytes publishes "50".
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));//更新进度
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    // Any failure logs the message and deletes the partial file, so a later run
                    // fetches it again instead of playing a truncated copy.
                    Log.e("Error: ", e.getMessage());
                    file.delete();
                    return -1;
                }
                //下载完成，三种返回状态
                //文件是否下载完整
                if (lenghtOfFile != 0 && total >= lenghtOfFile) {
                    //下载完整
                    result = 1;
                } else {
                    // A zero length, or a body shorter than the reported length, counts as a
                    // failure and the file is removed.
                    file.delete();
                    result = -1;
                }
            }
            return result;
        }

        /**
         * Runs on the UI thread with the percent string sent by publishProgress.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            //更新进度条
            progressBar.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.setVisibility(View.GONE);
            // 0 (already on disk) and 1 (fully downloaded) both play the saved file; -1 leaves the
            // screen without playback.
            switch (result) {
                case 0:
                    //文件已存在
                    showLocalVideo(localFilePath);
                    break;
                case 1:
                    //下载完成
                    showLocalVideo(localFilePath);
                    break;
                case -1:
                    //文件下载失败
                    break;
            }
        }

    }
}
