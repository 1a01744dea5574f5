/*
 * A generic envelope for server replies with a code, a message and a typed data payload.
 */
package com.mivadex.mylibrary.bean;

public class ResultBaseBean<T> {
    /**
     * code
     */
    public String code;
    /**
     * 消息标识符
     */
    public String message;
    /**
     * 返回的数据
     */
    public T data;

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        // Putting the constant first makes a null code count as failure instead of throwing.
        return "200".equals(code);
    }

    /**
     * 打包数据
     */
    public ResultBaseBean(T data) {
        this.data = data;
    }

    public ResultBaseBean() {
    }
}
