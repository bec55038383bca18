/*
 * Re-authenticates from a stored session cookie: login passes the cookie to AuthApi.logout, then
 * calls AuthApi.authorize with one shared string callback. A non-empty response is sent as a
 * message to the handler given at construction, or is parsed here when no handler was given. On
 * code 200 the cookie in the data object's "I" field is saved and passed to AuthApi.logout. Other
 * codes are logged and may show the server's msg as a toast. refreshIfExpired runs the same login
 * without error toasts once the stored cookie time is over seven days old.
 */
package com.app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.widget.CustomToast;

import org.json.JSONObject;

public class AutoLoginManager
{
    private SessionManager userStore;
    private AbsCallback loginCallback;
    private Handler handler;
    /**
     * Once cleared by refreshIfExpired, it stays false for every later response handled by this
     * instance.
     */
    private boolean showErrorToast = true;

    public AutoLoginManager()
    {
        this(null);
    }

    public AutoLoginManager(Handler handler)
    {
        loginCallback = new StringCallback()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                String responseStr = response.body();
                if (TextUtils.isEmpty(responseStr)) return;

                Logger2.log("wb", "auto login success");
                // With a handler, the raw body goes out under the "RESPONSE" key and is not parsed
                // here; the handler's owner must handle it.
                if (AutoLoginManager.this.handler != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("RESPONSE", responseStr);
                    Message msg = new Message();
                    msg.setData(bundle);
                    AutoLoginManager.this.handler.sendMessage(msg);
                } else
                {
                    handleResponse(responseStr);
                }
            }
        };
        userStore = SessionManager.getInstance();
        this.handler = handler;
    }

    private void handleResponse(String responseStr)
    {
        try
        {
            JSONObject response = new JSONObject(responseStr);
            int code = response.getInt("code");
            if (code == 200)
            {
                JSONObject dataJson = response.getJSONObject("data");
                // A 200 response without an "I" field changes nothing. A missing "data" object
                // throws, which the catch below only logs.
                if (dataJson != null && dataJson.has("I"))
                {
                    String cookie = dataJson.getString("I");
                    SessionManager.saveCookie(cookie);
                    AuthApi.logout(cookie);
                }
            } else
            {
                Logger2.log("UserCenter", "auto login failed! code: " + code);
                if (showErrorToast)
                {
                    String msg = response.getString("msg");
                    CustomToast.showShortToast(CompatBrowser.getApplication(), msg);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void restoreLogin()
    {
        String cookie = userStore.getCookie();
        // Skips the request when nothing is stored, including when the literal text "null" was
        // saved.
        if (TextUtils.isEmpty(cookie) || TextUtils.equals(cookie, "null")) return;

        AuthApi.logout(cookie);
        AuthApi.authorize(loginCallback);
    }

    public void login()
    {
        restoreLogin();
    }


    public void refreshIfExpired()
    {
        // Seven days is 7 * 24 * 3600 * 1000 = 604,800,000 ms. A cookie time of 0 is always older
        // than that, so it triggers a login.
        if (SessionManager.getInstance().getCookieTime() + 7 * 24 * 3600 * 1000L <
                System.currentTimeMillis())
        {
            showErrorToast = false;
            login();
        }
    }
}
