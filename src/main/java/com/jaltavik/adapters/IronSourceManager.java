/*
 * Singleton that starts ironSource through the shared init helper in one of two modes.
 * getInstance(activity, appKey) selects demand-only mode, but only while FIRSTID is still null.
 * That mode then decides what initPlatforSDK does: either a demand-only init that reports success
 * at once, or a LevelPlay init that also installs one impression listener. That listener
 * dispatches each impression by its mediation ad unit id to the listeners that adapters register;
 * a later registration for the same unit replaces the earlier one.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.HashMap;

/**
 * ironSource init. The SDK runs in one mode: demand-only (the jh form getInstance(activity,
 * appKey)) or LevelPlay mediation (initIronsourceJhSDK). Impressions go to the listener
 * registered for their mediation ad unit.
 */
public class IronSourceManager extends ApplovinInitHelper {
    static IronSourceManager instance;

    private boolean demandMode;
    private final HashMap<String, ImpressionListener> impressionListeners = new HashMap<>();

    public interface InitCallback {
        void onInitSuccess();
    }

    public interface ImpressionListener {
        void onImpressionSuccess(ImpressionData impressionData);
    }

    private IronSourceManager() {
        TAG = "IronSourceManager ";
    }

    public static IronSourceManager getInstance() {
        if (instance == null) {
            synchronized (IronSourceManager.class) {
                if (instance == null) {
                    instance = new IronSourceManager();
                }
            }
        }
        return instance;
    }

    /** The demand-only form: the first call, before any LevelPlay init, starts the SDK with appKey. */
    public static IronSourceManager getInstance(Activity activity, String appKey) {
        IronSourceManager manager = getInstance();
        // Only while FIRSTID is null does this call switch to demand-only mode and start init.
        // Otherwise it returns the manager unchanged, so a LevelPlay init that already set the id
        // keeps its mode.
        if (manager.FIRSTID == null) {
            manager.demandMode = true;
            manager.initSDK(activity, appKey, null);
        }
        return manager;
    }

    public boolean isDemandMode() {
        return demandMode;
    }

    public void initIronsourceJhSDK(Context context, String appKey, InitCallback callback) {
        initSDK(context, appKey, new ApplovinInitHelper.InitCallback() {
            @Override
            public void onInitSucceed(Object t) {
                callback.onInitSuccess();
            }

            // Init failure is not passed on: the caller's callback hears only of success.
            @Override
            public void onInitFail(Object t) {
            }
        });
    }

    public void registerImpressionDataListener(String unitId, ImpressionListener listener) {
        impressionListeners.put(unitId, listener);
    }

    @Override
    public void initPlatforSDK(Context context) {
        if (demandMode) {
            // No completion listener is given here, so success is reported straight after the
            // call.
            IronSource.initISDemandOnly(context, FIRSTID);
            OnInitSuccess("");
            return;
        }
        // A single SDK-wide listener forwards each impression to the listener registered for its
        // mediation ad unit; impressions of units with no registration are dropped.
        IronSource.addImpressionDataListener(impressionData -> {
            ImpressionListener listener = impressionListeners.get(impressionData.getMediationAdUnitId());
            if (listener != null) {
                listener.onImpressionSuccess(impressionData);
            }
        });
        // Success is reported from the SDK's init-complete callback; this path has no failure
        // report.
        IronSource.init(context, FIRSTID, () -> OnInitSuccess(""));
    }
}
