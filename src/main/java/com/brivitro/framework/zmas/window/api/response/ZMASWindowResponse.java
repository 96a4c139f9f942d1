/*
 * Chained builder for a network reply: success() and error(...) set the outcome, and body(...)
 * sets the text independently.
 */
package com.brivitro.framework.zmas.window.api.response;

import com.brivitro.framework.zmas.window.data.ZMASError;

/**
 * Reply of ZMNetwork.request: whether the server answered successfully, the error, and the body.
 */
public class ZMASWindowResponse {
    /**
     * False until success() is called.
     */
    public boolean success;
    public ZMASError error;
    public String body;

    public ZMASWindowResponse success() {
        this.success = true;
        // Clears an earlier error so a reused response does not carry both success and an error.
        this.error = null;
        return this;
    }

    public ZMASWindowResponse error(ZMASError error) {
        this.success = false;
        this.error = error;
        return this;
    }

    public ZMASWindowResponse body(String body) {
        this.body = body;
        return this;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
