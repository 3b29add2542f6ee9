/*
 * Once-only init machine for ad SDK managers. initSDK answers at once after a success. Otherwise
 * it queues the callback and, unless an attempt is running, stores the id as FIRSTID and calls
 * initPlatforSDK. The subclass must end each attempt with OnInitSuccess or OnInitFaile, which
 * clear the running flag and drain the queue. After a failure isInit stays false, so the next
 * initSDK call starts a fresh attempt with its id.
 */
package com.jaltavik.adapters;

import android.content.Context;

import com.jh.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK init managers: the first initSDK call keeps its id (FIRSTID) and starts
 * initPlatforSDK once; callbacks wait until the subclass reports OnInitSuccess or OnInitFaile.
 */
public abstract class ApplovinInitHelper {
    public interface InitCallback {
        void onInitSucceed(Object t);

        void onInitFail(Object t);
    }

    protected String TAG = "ApplovinInitHelper ";
    protected String FIRSTID;
    protected String initErrorMsg;
    private boolean isIniting;
    private boolean isInit;
    private final List<InitCallback> callbacks = new ArrayList<>();

    public abstract void initPlatforSDK(Context context);

    public void updatePrivacyStates() {
    }

    public boolean isInit() {
        return isInit;
    }

    public void initSDK(Context context, String id, InitCallback callback) {
        if (isInit) {
            if (callback != null) {
                callback.onInitSucceed("");
            }
            return;
        }
        if (callback != null) {
            callbacks.add(callback);
        }
        if (isIniting) {
            return;
        }
        isIniting = true;
        FIRSTID = id;
        LogUtil.LogDByDebug(TAG + "initSDK " + id);
        initPlatforSDK(context);
    }

    public void OnInitSuccess(String msg) {
        isIniting = false;
        isInit = true;
        // The queue is copied and cleared before any callback runs, so a callback that calls
        // initSDK again cannot change the list being iterated.
        List<InitCallback> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        for (InitCallback callback : waiting) {
            callback.onInitSucceed(msg);
        }
    }

    public void OnInitFaile(String msg) {
        isIniting = false;
        LogUtil.LogDByDebug(TAG + "init failed " + msg);
        List<InitCallback> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        for (InitCallback callback : waiting) {
            callback.onInitFail(msg);
        }
    }
}
