package com.belvaren.tts.video.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.video.widget.RecoderProgress;

import java.io.File;

/**
 * Records a short video with the back camera. A tap on the record button starts, a second tap (or
 * the time limit) stops; the result carries "path" (the folder), "file_name" (without extension)
 * and "outputVideoPath" (path/file_name.mp4), which is where the file is written.
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private static final int MAX_DURATION = 10 * 1000;
    private static final int TICK = 100;

    private SurfaceView surfaceView;
    private RecoderProgress progress;
    private TextView btn_record;
    private Camera camera;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private String path, file_name;
    private final Handler handler = new Handler();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - startTime;
            progress.setProgress((int) (elapsed * 100 / MAX_DURATION));
            if (elapsed >= MAX_DURATION) {
                stopRecord();
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        progress = (RecoderProgress) findViewById(R.id.recoder_progress);
        btn_record = (TextView) findViewById(R.id.btn_record);
        btn_record.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        surfaceView.getHolder().addCallback(this);
        path = Environment.getExternalStorageDirectory() + File.separator + "TTSVideo" + File.separator + "record";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_record:
                if (recording) {
                    stopRecord();
                } else {
                    startRecord();
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void startRecord() {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        file_name = String.valueOf(System.currentTimeMillis());
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setMaxDuration(MAX_DURATION);
            recorder.setOutputFile(path + File.separator + file_name + ".mp4");
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            ToastUtils.showToast("无法录制视频");
            return;
        }
        recording = true;
        btn_record.setText(R.string.record_stop);
        startTime = System.currentTimeMillis();
        progress.setProgress(0);
        handler.postDelayed(tick, TICK);
    }

    private void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: the file is no video, so none is handed back.
            e.printStackTrace();
            releaseRecorder();
            new File(path + File.separator + file_name + ".mp4").delete();
            ToastUtils.showToast("无法录制视频");
            finish();
            return;
        }
        releaseRecorder();
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("file_name", file_name);
        data.putExtra("outputVideoPath", path + File.separator + file_name + ".mp4");
        setResult(RESULT_OK, data);
        finish();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recording) {
            recording = false;
            handler.removeCallbacks(tick);
        }
        releaseRecorder();
    }
}
