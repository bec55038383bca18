package com.app.core;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

/**
 * A JSON-object callback for the bookmark sync requests that also reads the account state the
 * server reports in "code": 403 means the login was refused, 401 that it must be confirmed again.
 */
public class ResultCallback3 extends JsonCallback<JSONObject> {
    private static final int CODE_NEEDS_VERIFY = 401;
    private static final int CODE_LOGIN_INVALID = 403;

    protected boolean isLoginInvalid(JSONObject response) {
        return response.getIntValue("code") == CODE_LOGIN_INVALID;
    }

    protected boolean needsLoginVerify(JSONObject response) {
        return response.getIntValue("code") == CODE_NEEDS_VERIFY;
    }

    /**
     * Sends message 4 with the server's code as arg1, which asks the user to log in again.
     */
    protected void requestLoginVerify(Handler handler, JSONObject response) {
        if (handler != null) {
            handler.obtainMessage(4, response.getIntValue("code"), 0).sendToTarget();
        }
    }
}
