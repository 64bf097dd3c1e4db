package com.belvaren.tts.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.belvaren.tts.Guard;
import com.belvaren.tts.step.service.StepService;
import com.yixia.camera.util.Log;

/**
 * Watchdog service that keeps StepService alive by binding to it and restarting it whenever the
 * connection drops or this service is destroyed.
 */
public class RemoteService extends Service {

    MyBinder binder ;
    MyConn conn ;
    public RemoteService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder ;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new MyBinder() ;
        conn = new MyConn() ;
    }

    class MyBinder extends Guard.Stub{

        @Override
        public String getServiceName() throws RemoteException {
            return "RemoteService";
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("", " 远程服务started");
        // BIND_IMPORTANT raises StepService's priority to match this process while the binding
        // holds.
        bindService(new Intent(this, StepService.class), conn, Context.BIND_IMPORTANT);
    }

    class MyConn implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("", "远程服务连接R");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("", "远程服务失败");
            // On an unexpected disconnect, StepService is started and then rebound so the binding
            // is re-established and keeps watching it.
            startService(new Intent(RemoteService.this, StepService.class));
            bindService(new Intent(RemoteService.this, StepService.class), RemoteService.this.conn, Context.BIND_IMPORTANT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // StepService is restarted before the connection is released, so it keeps running after
        // this service goes away.
        startService(new Intent(this, StepService.class));
        bindService(new Intent(this, StepService.class), RemoteService.this.conn, Context.BIND_IMPORTANT);
        unbindService(conn);
    }
}
