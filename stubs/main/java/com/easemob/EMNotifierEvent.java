// Stand-in for the EaseMob chat SDK 2.x (not served): an event handed to an EMEventListener, with its message.
package com.easemob;

public class EMNotifierEvent {
    public enum Event {EventNewCMDMessage}

    private final Object data;

    public EMNotifierEvent(Object data) {
        this.data = data;
    }

    /** The message the event is about. */
    public Object getData() {
        return data;
    }
}
