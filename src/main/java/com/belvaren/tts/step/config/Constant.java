/*
 * Three distinct int message codes, 0 to 2, shared by client and server.
 */
package com.belvaren.tts.step.config;

public class Constant {
    public static final int MSG_FROM_CLIENT = 0;
    public static final int MSG_FROM_SERVER = 1;
    public static final int REQUEST_SERVER = 2;
}
