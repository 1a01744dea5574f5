/*
 * Holds one public, mutable text field and serves as the feedback layout's binding variable.
 */
package com.mivadex.app.bean;

public class FeedbackBean {
    public FeedbackBean(){}

    public String str_edit;

}
