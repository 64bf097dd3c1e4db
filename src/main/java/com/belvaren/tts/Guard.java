package com.belvaren.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The step watchdog's AIDL interface (service.RemoteService), written out as Java.
 */
public interface Guard extends IInterface {

    String getServiceName() throws RemoteException;

    abstract class Stub extends Binder implements Guard {
        private static final String DESCRIPTOR = "com.belvaren.tts.Guard";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
