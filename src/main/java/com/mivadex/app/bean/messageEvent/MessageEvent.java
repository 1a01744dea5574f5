/*
 * Carries a string event value and an optional int type. The four string constants are predefined
 * event values. Both fields stay mutable through setters after construction.
 */
package com.mivadex.app.bean.messageEvent;

public class MessageEvent {

    public final static String TYPE_EVENT_MAIN = "100001";
    public final static String TYPE_EVENT_MAIN2 = "100002";
    public final static String TYPE_EVENT_RECORD = "100005";
    public final static String TYPE_EVENT_EXIT = "100006";

    private String event;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MessageEvent(String msg, int type) {
        this.event = msg;
        this.type = type;
    }

    /**
     * When only the message is given, type keeps its default of 0.
     */
    public MessageEvent(String msg) {
        this.event = msg;
    }

    public MessageEvent() {
        super();
    }


    public String getEvent() {
        return event;
    }

    public void setEvent(String msg) {
        this.event = msg;
    }
}
