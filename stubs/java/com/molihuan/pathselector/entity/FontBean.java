// Stand-in for the path selector library's FontBean: not the library's code; a piece of text for
// the picker's title bar (ChoiceSendActivity: new FontBean("选择文件")).
package com.molihuan.pathselector.entity;

public class FontBean {
    private final CharSequence text;

    public FontBean(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
