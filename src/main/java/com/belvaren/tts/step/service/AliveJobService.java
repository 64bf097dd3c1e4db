/*
 * A scheduled job that checks whether the app process is running and starts StepService if it is
 * not. onStartJob stores the instance in a static field, then posts the job parameters to a
 * Handler, which runs the check and calls jobFinished without asking for a reschedule. Returning
 * true from onStartJob tells the system the work goes on after the method returns. onStopJob
 * removes any pending message and returns false, so a stopped job is not retried.
 */
package com.belvaren.tts.step.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belvaren.tts.step.utils.SystemUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {

    /**
     * Only onStartJob sets this, and nothing in this class clears it, so isJobServiceAlive stays
     * true once a job has started in this process.
     */
    private static volatile Service mKeepAliveService = null;

    public static boolean isJobServiceAlive() {
        return mKeepAliveService != null;
    }

    private static final String TAG = "KeepAliveService";

    private static final int MESSAGE_ID_TASK = 1;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "KeepAliveService----->JobService服务被启动...");

        mKeepAliveService = this;

        Message message = Message.obtain(mHandler, MESSAGE_ID_TASK, jobParameters);
        mHandler.sendMessage(message);
        return true;
    }

    /**
     * The Handler has no Looper argument, so it binds to the thread that creates the service, and
     * the check runs there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            String packgName = "com.belvaren.tts";
            if (SystemUtils.isAPPALive(AliveJobService.this.getApplicationContext(), packgName)) {
                Log.e("计步服务","服务依旧在运行,不用担心");
            } else {
                Log.e("计步服务","擦,服务竟然死掉了,没事我拉起它...");
                Intent intent = new Intent(AliveJobService.this.getApplicationContext(),
                        StepService.class);
                startService(intent);
            }

            // 任务执行结束后调用jobFinished方法来通知JobService任务完成
            jobFinished((JobParameters) msg.obj, false);
            return true;
        }
    });

    @Override
    public boolean onStopJob(JobParameters jobParameters) {

        mHandler.removeMessages(MESSAGE_ID_TASK);
        Log.d(TAG, "KeepAliveService----->JobService服务被关闭");
        return false;
    }
}
