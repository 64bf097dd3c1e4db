// Stand-in for the EaseMob chat SDK 2.x (not served): the code of a lost connection that callers tell apart.
package com.easemob;

public class EMError {
    /** Another device signed in with this account. */
    public static final int CONNECTION_CONFLICT = -1;
}
