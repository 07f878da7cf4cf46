/*
 * Unchecked exception carrying the server's failure text; getMsg returns the same string that was
 * passed to the constructor.
 */
package com.pridavo.hfd.net;

/**
 * hfdps 接口返回 success=false 时抛出，info 即提示信息。
 */
public class ExtraApiException extends RuntimeException {
    private String msg;

    public ExtraApiException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
