/*
 * Per its header comment, holds one home list item as an int and two strings. The three-argument
 * constructor fixes the values. The empty constructor leaves 0 and nulls.
 */
package com.mivadex.app.bean;

/**
 * @describe 首页列表数据
 */

public class HomeInfo {


    private int ll_bg;
    private String st_send;
    private String st_send_context;



    public HomeInfo(){}

    public HomeInfo(int ll_bg,String st_send,String st_send_context) {
        this.ll_bg = ll_bg;
        this.st_send = st_send;
        this.st_send_context = st_send_context;
    }

    public int getLl_bg() {
        return ll_bg;
    }

    public String getSt_send() {
        return st_send;
    }

    public String getSt_send_context() {
        return st_send_context;
    }



}
