package com.raldator.watermarkeraser_android.util;

/**
 * Event-bus payload; message 5 means the privacy red point was read.
 */
public class MessageEvent {
    private final int message;

    public MessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
