/*
 * Tracks whether a feedback reply is waiting and tells registered observers. checkFeedbackHint
 * trusts the stored flag for up to 10 days after a reply was last seen. Otherwise it posts this
 * device's Android ID, XOR-encoded and Base64-wrapped, and stores the answer through
 * setFeedbackReply, which persists the flag and notifies observers. The flag and the time of the
 * last seen reply live in preferences, while the observers are held in the singleton's own list.
 */
package com.aldenex.update;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.app.core.BooleanPrefs;
import com.app.core.JsonBeanCallback;
import com.app.core.NetworkRequestHelper;
import com.lzy.okgo.model.Response;
import com.aldenex.INoProGuard;
import com.aldenex.compats.CompatBrowser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Feedback管理类；
 */
public class FeedBackHintManager extends Observable {
    private static volatile FeedBackHintManager instance;
    /**
     * Observers are kept here rather than in Observable's internal list, which the overrides below
     * bypass.
     */
    public List<Observer> observers = new ArrayList<>();

    private FeedBackHintManager() {
    }


    private boolean readFeedbackReplyFlag() {
        //获取是否有新反馈回复，默认无
        return BooleanPrefs.getBoolean("feedback_reply", false);
    }

    private void requestFeedbackStatus() {
        String id = Settings.System.getString(CompatBrowser.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        HashMap<String, String> param = new HashMap<>();
        param.put("mobileid", id);
        String encoded = encryptPayload(JSON.toJSONString(param));
        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("post", encoded);
        requestParam.put("appid", "");
        // Only a ret of 200 changes state. An unread value of 1 stamps the current time and sets
        // the flag; any other unread value clears both the time and the flag. Other ret values
        // leave both untouched.
        NetworkRequestHelper.postWithMap("", requestParam, new JsonBeanCallback<FeedbackBean>() {
            @Override
            public void onSuccess(Response<FeedbackBean> response) {
                super.onSuccess(response);
                FeedbackBean body = response.body();
                if (body != null && FeedbackBean.FEEDBACK_RET_SUCC == body.ret) {
                    if (FeedbackBean.FEEDBACK_UNREAD_HASFNEW == body.unread) {
                        BooleanPrefs.putLong("feedback_time", System.currentTimeMillis());
                        FeedBackHintManager.getInstance().setFeedbackReply(true);
                    } else {
                        BooleanPrefs.remove("feedback_time");
                        FeedBackHintManager.getInstance().setFeedbackReply(false);
                    }
                }
            }
        });
    }


    /**
     * Clears the observers and drops the singleton. The next getInstance builds a fresh manager
     * with an empty list, while the preference flag survives.
     */
    public static void resetInstance() {
        if (null != instance) {
            instance.observers.clear();
        }
        instance = null;
    }

    public static FeedBackHintManager getInstance() {
        // Double-checked locking on the volatile field yields a single instance even if several
        // threads call this at once.
        if (instance == null) {
            synchronized (FeedBackHintManager.class) {
                if (instance == null) {
                    instance = new FeedBackHintManager();
                }
            }
        }
        return instance;
    }

    // XOR each byte with the repeating key, then Base64-encode
    private String encryptPayload(String json) {
        // Bytes come from the platform default charset. Each byte is XORed with the key character
        // at index modulo key length, so bytes 0, 3 and 6 use the first key character. Empty input
        // yields null, as does an unsupported encoding.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        byte[] bytes = json.getBytes();
        final int len = bytes.length;
        String key = "key";
        byte[] encodeBytes = new byte[bytes.length];
        for (int index = 0; index < len; index++) {
            byte c = bytes[index];
            int i = index % key.length();
            int k = key.charAt(i);
            encodeBytes[index] = (byte) (c ^ k);
        }
        try {
            return new String(Base64.encode(encodeBytes, Base64.DEFAULT), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void addObserver(Observer observer) {
        if (null == observer)
            return;
        // Null and duplicates are ignored, so each observer is updated once per notify.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void deleteObserver(Observer observer) {
        if (null == observer)
            return;
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    @Override
    public void notifyObservers() {
        super.notifyObservers();
        Iterator<Observer> iterator = observers.iterator();
        Observer observer;
        while (iterator.hasNext()) {
            observer = iterator.next();
            if (null != observer) {
                observer.update(this, null);
            } else {
                //从集合中移除；
                observers.remove(observer);
            }
        }
    }

    public void checkFeedbackHint() {
        //获取上一次发现新回复的时间
        Long oldTime = BooleanPrefs.getLong("feedback_time", 0L);
        //获取当前时间
        long currentTime = System.currentTimeMillis();
        // Ten days is 864,000,000 ms, which still fits in an int. For example, a reply stamped 3
        // days ago with the flag still set notifies observers without a request. At 11 days, or
        // with no stamp (0), the server is asked again.
        if (oldTime > 0 && ((currentTime - oldTime) < (10 * 24 * 3600 * 1000)) && readFeedbackReplyFlag()) {
            notifyObservers();
        } else {
            requestFeedbackStatus();
        }
    }

    public boolean isFeedbackReply() {
        return BooleanPrefs.getBoolean("feedback_reply", false);
    }

    public void setFeedbackReply(boolean feedbackReply) {
        // The flag is written before observers run, so isFeedbackReply already returns the new
        // value inside their update.
        BooleanPrefs.putBoolean("feedback_reply", feedbackReply);
        notifyObservers();
    }

    public static class FeedbackBean implements INoProGuard {
        public static final int FEEDBACK_RET_SUCC = 200;
        public static final int FEEDBACK_UNREAD_HASFNEW = 1;

        @JSONField(name = "ret")
        public int ret;
        @JSONField(name = "msg")
        public String msg;
        @JSONField(name = "unread")
        public int unread;

    }
}
