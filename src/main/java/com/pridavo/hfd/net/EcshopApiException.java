/*
 * Unchecked exception that carries a numeric error code and message next to the standard exception
 * message.
 */
package com.pridavo.hfd.net;

/**
 * 商城接口返回的错误：code 不为 0 时由 Network 抛出，BaseSubscriber 按 code 提示。
 */
public class EcshopApiException extends RuntimeException {
    private int code;
    private String msg;

    public EcshopApiException(int code, String msg) {
        // Passing msg to super makes getMessage return the same text as getMsg.
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // For example, code 10002 with msg "x" gives EcshopApiException{code=10002, msg='x'}.
        return "EcshopApiException{code=" + code + ", msg='" + msg + "'}";
    }
}
