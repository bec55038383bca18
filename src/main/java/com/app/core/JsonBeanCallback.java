/*
 * OkGo callback that reads the response body as text and parses it with fastjson into the class
 * given as the subclass's type argument. A missing, empty or unparsable body yields null. JSON
 * errors are reported as events keyed by the request URL without its query, and other failures are
 * logged with the body and URL. onSuccess does nothing, leaving handling to subclasses.
 */
package com.app.core;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonBeanCallback<T> extends AbsCallback<T> {

    /**
     * Takes the type argument from the direct superclass, or from one level higher when the direct
     * superclass is raw, so B extends A extends JsonBeanCallback<User> gives User; the argument
     * must be a plain class.
     */
    private Class<T> getBeanClass() {
        Type genType = this.getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            return (Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[0];
        } else {
            return (Class<T>) ((ParameterizedType) this.getClass().getSuperclass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
    }

    @Override
    public T convertResponse(Response response) throws Exception {
        T data = null;
        String resultStr = null;

        try {
            // The body can be read as a string only once; an IOException leaves the result null.
            if (response != null && response.body() != null)
                resultStr = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(resultStr)) {
            return data;
        }

        try {
            data = JSON.parseObject(resultStr, getBeanClass());

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                String url = "";
                if (response != null && response.request() != null && response.request().url() != null) {
                    url = response.request().url().toString();
                }
                // Drops the query part, so a/b?x=1 becomes a/b.
                String[] urlElements = url.split("\\?");
                if (urlElements != null && urlElements.length > 0) {
                    DeviceIds.reportEvent("json_object_exception_", urlElements[0]);
                    DeviceIds.reportEvent("json_object_exception");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            String url = "";
            try {
                if (response != null && response.request() != null && response.request().url() != null) {
                    url = response.request().url().toString();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Log.w("Okhttp_BeanCallback", e.getMessage() + " & " + resultStr + "  @  " + url);
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
    }

}
