/*
 * An event object that carries a string tag and an optional int type, plus string constants for
 * the tags. The int type is separate from those constants: the one-argument and no-argument
 * constructors leave it at 0.
 */
package com.mivadex.mylibrary.bean.messageEvent;

public class MessageEvent {
    public static final String TYPE_EVENT_MAIN = "100001";
    public static final String TYPE_EVENT_MAIN2 = "100002";
    public static final String TYPE_EVENT_RECORD = "100005";
    public static final String TYPE_EVENT_EXIT = "100006";
    public static final String TYPE_EVENT_PRIVACY = "100007";
    public static final String TYPE_EVENT_LANGUAGE = "100008";
    public static final String TYPE_EVENT_VIBRATE = "100009";
    public static final String TYPE_EVENT_LANGUAGE_GONE = "1000018";

    /**
     * Holds a String, so comparisons with the TYPE_EVENT_* constants must use equals rather than
     * ==.
     */
    private String event;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MessageEvent(String event, int type) {
        this.event = event;
        this.type = type;
    }

    public MessageEvent(String event) {
        this.event = event;
    }

    public MessageEvent() {
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
