// Stand-in for the EaseMob chat SDK 2.x (not served): told when the connection to the chat server is lost or back.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    /** The connection is lost; error is an EMError code. */
    void onDisconnected(int error);
}
