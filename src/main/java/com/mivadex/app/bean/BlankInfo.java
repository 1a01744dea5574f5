/*
 * Holds one int and two strings. Only the three-argument constructor sets them, and getters read
 * them back. The no-argument constructor leaves the int at 0 and both strings null.
 */
package com.mivadex.app.bean;

public class BlankInfo   {

    private int ll_bg;
    private String tv_item_1;
    private String tv_item_comtext_1;

    public BlankInfo(int ll_bg,String tv_item_1,String tv_item_comtext_1) {
        this.ll_bg = ll_bg;
        this.tv_item_1 = tv_item_1;
        this.tv_item_comtext_1 = tv_item_comtext_1;
    }

    public BlankInfo() {
    }

    public int getLl_bg() {
        return ll_bg;
    }

    public String getTv_item_1() {
        return tv_item_1;
    }

    public String getTv_item_comtext_1() {
        return tv_item_comtext_1;
    }

}
