package com.app.core;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * A callback whose body is parsed as JSON into its type argument, which is read from the nearest
 * declaration that gives it (new JsonCallback&lt;NavTabsBean&gt;() {...}); an empty body gives null.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        String json = body.string();
        if (json.isEmpty()) {
            return null;
        }
        Class<?> c = getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType)) {
            c = c.getSuperclass();
        }
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        return JSON.parseObject(json, type);
    }

    /**
     * Does nothing; subclasses read the body.
     */
    @Override
    public void onSuccess(Response<T> response) {
    }
}
