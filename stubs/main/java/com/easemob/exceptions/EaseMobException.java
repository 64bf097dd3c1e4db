// Stand-in for the EaseMob chat SDK 2.x (not served): checked error of chat calls.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
