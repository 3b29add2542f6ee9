/*
 * Singleton that starts Unity Ads through the ApplovinInitHelper hooks: initPlatforSDK writes a
 * GDPR consent flag for EEA users, initialises with FIRSTID, and passes the result to
 * OnInitSuccess or OnInitFaile. On failure it also keeps the error and message for getError and
 * getMessage. updatePrivacyStates writes the child-directed flag from the user's age status.
 */
package com.jaltavik.adapters;

import android.content.Context;

import com.common.common.UserApp;
import com.jh.utils.ConsentManager;
import com.jh.utils.UserAgeUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

/**
 * UNITY 初始化
 */
public class UnityInitManager extends ApplovinInitHelper {
	static UnityInitManager instance;

	private String mMessage;
	private UnityAds.UnityAdsInitializationError mError = null;

	private UnityInitManager() {
		TAG = "UnityInitManager ";
	}

	/**
	 * Creates the single instance on first use, checking again inside the lock.
	 */
	public static UnityInitManager getInstance() {
		if (instance == null) {
			synchronized (UnityInitManager.class) {
				if (instance == null) {
					instance = new UnityInitManager();
				}
			}
		}
		return instance;
	}

	private static final String CHILD_DIRECTED_DATA_KEY = "user.nonbehavioral";

	/**
	 * A null context writes nothing.
	 */
	public void setChildDirected(boolean childDirected, Context context){
		if (context == null){
			return;
		}
		MetaData metadata = new MetaData(context);

		metadata.set(CHILD_DIRECTED_DATA_KEY, childDirected );
		metadata.commit();
	}

	@Override
	public void updatePrivacyStates() {
		boolean isAgeRestrictedUser = UserAgeUtil.isAgeRestrictedUser();
		setChildDirected(isAgeRestrictedUser, UserApp.curApp());
	}

	public UnityAds.UnityAdsInitializationError getError() {
		return mError;
	}

	public String getMessage() {
		return mMessage;
	}

	@Override
	public void initPlatforSDK(Context context) {
		boolean isLocationEea = ConsentManager.getInstance().isLocationEea(context);
		boolean isAllowPersonalizedAds = ConsentManager.getInstance().isAllowPersonalAds(context);
		// Outside the EEA no consent metadata is written.
		if (isLocationEea) {
			MetaData gdprData = new MetaData(context);
			if (isAllowPersonalizedAds) {
				gdprData.set("gdpr.consent", true);
			} else {
				gdprData.set("gdpr.consent", false);
			}
			gdprData.commit();
		}
		UnityAds.initialize(context, FIRSTID, new IUnityAdsInitializationListener() {
			@Override
			public void onInitializationComplete() {
				OnInitSuccess("");
			}

			@Override
			public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
				// The failure details are stored before OnInitFaile runs, so its listeners can
				// already read them.
				initErrorMsg = message;
				mError = error;
				mMessage = message;
				OnInitFaile(message);
			}


		});
	}
}
