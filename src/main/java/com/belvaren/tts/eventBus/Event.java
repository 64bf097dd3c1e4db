package com.belvaren.tts.eventBus;

/**
 * A bus event tagged with a code from C.EventCode. T is the payload type; no sender attaches a
 * payload yet.
 */
public class Event<T> {
    private int code;

    public Event(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
