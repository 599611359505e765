/*
 * Holds the code, message and payload of one server reply. Only code 0 counts as success, and
 * isRequestSucceed gives the same answer as isSuccess.
 */
package com.sytezo.gsyenterprisepro.http.model;

/**
 * 统一回复：{"code":0,"msg":"...","data":...}，code 为 0 表示成功
 */
public class HttpData<T> {

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /** 同 isSuccess */
    public boolean isRequestSucceed() {
        return isSuccess();
    }
}
