/*
 * Wraps a WeChat SDK SendAuth.Resp with an action string, of which only ACTION_AUTH is defined;
 * both fields start null until their setters run.
 */
package com.pridavo.hfd.event;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WxEvent {
    /**
     * 微信登陆
     */
    public static final String ACTION_AUTH = "action_auth";
    private String action;
    private SendAuth.Resp resp;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public SendAuth.Resp getResp() {
        return resp;
    }

    public void setResp(SendAuth.Resp resp) {
        this.resp = resp;
    }
}
