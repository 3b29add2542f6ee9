/*
 * Turns SDK callbacks, which arrive as overrides of BaseSdkCallback, into named messages for the
 * running MainGameAct. Most overrides pack their arguments into a new HashMap under fixed key
 * names, or pass a list through, and hand it with a method-name string to sendMapCallback or
 * sendListCallback. Those two static helpers look up the current act from ActManager at call time,
 * so nothing is queued, and a callback that arrives while no act is current is dropped. The one
 * shared object is created lazily by getInstance. The class keeps no other state, and a few
 * overrides only log or return fixed values.
 */
package callback;

import com.common.common.act.v2.ActManager;
import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so getInstance supplies the only object. All forwarding goes through
 * the two static helpers, so the instance carries no per-call data of its own.
 */
public class SdkCallbackBridge extends BaseSdkCallback {
    /**
     * Written once, under the class lock in getInstance. Being volatile makes that write visible
     * to other threads, so the unlocked first check never returns a reference to a partly built
     * object.
     */
    private static volatile SdkCallbackBridge instance;
    /**
     * Private so that getInstance is the only place an object is created.
     */
    private SdkCallbackBridge() {}

    /**
     * The list-path twin of sendMapCallback. The order, refund, restore and gift-query overrides
     * use it because their payload is a list of string maps rather than one map.
     */
    public static void sendListCallback(String method, List<Map<String, String>> list) {
        // The current act must be a MainGameAct. The cast throws ClassCastException for any other
        // act type. Like the map path, a null act drops the callback.
        final MainGameAct mainAct = (MainGameAct) ActManager.getInstance().getAct();
        // The list reference is passed on as is, so the receiver works on the same list the SDK
        // supplied.
        if (mainAct != null) mainAct.commonCallbackByList(method, list);
    }

    /**
     * Forwards a message name and its payload map to the current act. Nearly every override ends
     * here, and each builds a new map per call, so no payload is shared between two forwards.
     */
    public static void sendMapCallback(String method, HashMap<String, Object> map) {
        // The act is read from ActManager on every call rather than cached, so each forward goes
        // to whichever act is current when the SDK calls back.
        final MainGameAct mainAct = (MainGameAct) ActManager.getInstance().getAct();
        if (mainAct != null) mainAct.commonCallbackByMap(method, map);
    }

    /**
     * Lazily creates the shared bridge with double-checked locking. The first null test skips the
     * lock once the object exists. The second test, inside the lock, stops two threads that both
     * saw null from building two objects.
     */
    public static SdkCallbackBridge getInstance() {
        if (instance == null) {
            synchronized (SdkCallbackBridge.class) {
                if (instance == null) {
                    instance = new SdkCallbackBridge();
                }
            }
        }
        return instance;
    }

    /******************************支付****************************/
    /* method: startNewOrderCallback */
    @Override public void onNewOrderStart(String orderId) {
        // The order id is passed to logServer first and then forwarded under the key orderId.
        logServer("startNewOrderCallback, orderId:" + orderId);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        sendMapCallback("startNewOrderCallback", map);
    }

    /* method: OnlineIsoCountryCodeCallback */
    @Override public void onIsoCountryCode(String result) {
        // The raw result string is forwarded unparsed under the key result.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        sendMapCallback("OnlineIsoCountryCodeCallback", map);
    }

    /* method: needCertificationCallback */
    @Deprecated
    @Override public void onNeedCertification(int result) {
        // Deprecated but still forwards. The int result is boxed to Integer when it is put into
        // the map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        sendMapCallback("needCertificationCallback", map);
    }

    /* method: getFixOrdersByPlatCallback */
    @Override public void onFixOrdersByPlat(List<Map<String, String>> orders) {
        // The list is forwarded unchanged. Like the map-based callbacks, it is dropped when no
        // MainGameAct is current.
        sendListCallback("getFixOrdersByPlatCallback", orders);
    }

    /* method: getFailedOrdersByPlatCallback */
    @Override public void onFailedOrdersByPlat(List<Map<String, String>> orders) {
        // Uses the same list path as the fix-order callback. If a current act exists, a null list
        // is passed through as null.
        sendListCallback("getFailedOrdersByPlatCallback", orders);
    }

    /* method: getRefundProductCallback */
    @Override public void onRefundProduct(List<Map<String, String>> pids) {
        // The parameter is named pids but travels the same list path as the order lists, with no
        // filtering here.
        sendListCallback("getRefundProductCallback", pids);
    }

    /* method: startRestoreStaticCallback */
    @Override public void onRestoreStatic(List<Map<String, String>> list) {
        sendListCallback("startRestoreStaticCallback", list);
    }

    /* method: payFailedCallback */
    @Override public void onPayFailed(String orderId, int statusCode, String message) {
        // The message is logged under the label erroMsg and forwarded under msg.
        logServer("payFailedCallback, orderId:" + orderId + ",erroMsg:" + message);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        // A statusCode of -1 leaves errorCode out of the map, so the receiver must read a missing
        // errorCode as "no code". For example, (A1, -1, timeout) sends only orderId and msg, while
        // (A1, 3, timeout) also sends errorCode 3.
        if (statusCode != -1) {
            map.put("errorCode", statusCode);
        }
        map.put("msg", message);
        sendMapCallback("payFailedCallback", map);
    }

    /* method: getSubscriptionResultCallBack */
    @Override public void onSubscriptionResult(String orderId, int resultType, String expiresDate) {
        // Keys differ from the parameter names: orderId travels as pProductID and resultType as
        // iStatue. The log line uses the same labels, so log and payload can be matched.
        logServer("getSubscriptionResultCallBack, pProductID:" + orderId + ",iStatue:" + resultType + ",expiresDate:" + expiresDate);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pProductID", orderId);
        map.put("iStatue", resultType);
        map.put("expiresDate", expiresDate);
        sendMapCallback("getSubscriptionResultCallBack", map);
    }
    /******************************ra****************************/
    /* method: requestGameOverBigAdsCallback */
    @Override public void onGameOverBigAds(int action) {
        // The action value is renamed to result in the payload.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", action);
        sendMapCallback("requestGameOverBigAdsCallback", map);
    }

    /* method: adsClickCallback */
    @Override public void onAdsClick(int result) {
        // The int parameter named result is sent under adzType, matching the log label.
        log("onAdsClick---adzType: " + result);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("adzType", result);
        sendMapCallback("adsClickCallback", hashMap);
    }

    /* method: onBannerShow */
    @Override public void onBannerShow() {
        // Carries no data. An empty map rather than null is passed, so only the message name
        // reports the event.
        log("onBannerShow");
        sendMapCallback("onBannerShow", new HashMap<String, Object>());
    }

    /* method: onFeedAdShow */
    @Override public void onFeedAdShow() {
        // Like onBannerShow, the event is carried by the message name alone.
        log("onFeedAdShow");
        sendMapCallback("onFeedAdShow", new HashMap<String, Object>());
    }

    /* method: AdECPMCallBack */
    @Override public void onAdEcpm(int reservedInt, double reservedDouble) {
        // adzType and ecpm are boxed to Integer and Double, so the payload keeps the full double
        // value instead of the text form used in the log line.
        log("adECPMCallBack, adzType:"+ reservedInt+ " ecpm:"+ reservedDouble);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("adzType", reservedInt);
        hashMap.put("ecpm", reservedDouble);
        sendMapCallback("AdECPMCallBack", hashMap);
    }

    /* method: checkCertificationedCallback */
    @Override public void onCertificationChecked(int result) {
        // Shares the result key with certificationCallback and needCertificationCallback, so the
        // receiver tells them apart only by method name.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        sendMapCallback("checkCertificationedCallback", map);
    }

    /* method: certificationCallback */
    @Override public void onCertification(int result) {
        // The int result is forwarded unchanged. Any meaning of its values is left to the
        // receiver.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        sendMapCallback("certificationCallback", map);
    }

    /* method: setInAppMsgUrl */
    @Override public void onInAppMsgUrl(String url) {
        // The url goes out under clickUrl, the same label the log line uses.
        log("setInAppMsgUrl---clickUrl:" + url);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("clickUrl", url);
        sendMapCallback("setInAppMsgUrl", hashMap);
    }

    /* method: setVideoButtonStatus */
    @Override public void onVideoButtonStatus(int status) {
        // status is forwarded unchanged under the key status.
        log("设置激励视频按钮状态, status:" + status);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        sendMapCallback("setVideoButtonStatus", map);
    }

    /* method: showGDPRInAppCallback */
    @Override public void onGdprInApp(boolean result) {
        // Only writes a log line. No message named showGDPRInAppCallback reaches the act from this
        // method.
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /* method: showGDPRInAppCallback */
    @Override public void onGdprInAppResult(int type, int code, String msg) {
        // Same as onGdprInApp: type, code and msg are ignored and only a log line is written.
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /* method: showInterstitialResult */
    @Override public void onInterstitialShowResult(int result) {
        // actionTime is the wall-clock milliseconds at the moment this bridge runs, not a time
        // supplied by the SDK.
        log("插屏广告展示回调 showInterstitialResultCallback---result:" + result);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        map.put("actionTime",System.currentTimeMillis());
        sendMapCallback("showInterstitialResult", map);
    }

    /* method: adsShowValue */
    @Override
    public void onAdValue(String adzCode, double revenue, HashMap<String, Object> parameters) {
        // The parameters map appears only in the log text. The forwarded payload holds just
        // adzCode and revenue, with revenue boxed to Double.
        log("adValueCallBack, adzCode:"+ adzCode+ " revenue:"+ revenue + " gameParam:"+ parameters);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("adzCode", adzCode);
        hashMap.put("revenue", revenue);
        sendMapCallback("adsShowValue", hashMap);
    }

    /* method: isRequestLocationInEeaOrUnknownCallback */
    @Override public void onEeaLocationResult(boolean result) {
        // The boolean is boxed to Boolean under result.
        log("isRequestLocationInEeaOrUnknownCallback，result：" + result);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("result", result);
        sendMapCallback("isRequestLocationInEeaOrUnknownCallback", hashMap);
    }

    /******************************verify****************************/
    /* method: checkSensitiveWordCallback */
    @Override public void onSensitiveWordCheck(String word) {
        // The word is forwarded as received. This class does no checking of its own.
        log("checkSensitiveWordCallback---word:" + word);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("word", word);
        sendMapCallback("checkSensitiveWordCallback", hashMap);
    }

    /* method: checkThirdSensitiveInfoCallback */
    @Override public void onSensitiveInfoCheck(String info) {
        // The info argument is sent under result, not info.
        log("checkThirdSensitiveInfoCallback---result:" + info);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("result", info);
        sendMapCallback("checkThirdSensitiveInfoCallback", hashMap);
    }

    /* method: checkTestModeCallback */
    @Override public void onTestModeCheck(String modeCode) {
        // modeCode goes out under the key code.
        log("checkTestModeCallback---code:" + modeCode);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("code", modeCode);
        sendMapCallback("checkTestModeCallback", hashMap);
    }
    /******************************userInfo****************************/
    /* method: loginGetUserInfoCallback */
    @Override public void onLoginUserInfo(String info) {
        // info is sent under userInfo, the same key that loginCallback and loginAppServerCallback
        // use.
        log("loginGetUserInfoCallback---userInfo:" + info);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("userInfo", info);
        sendMapCallback("loginGetUserInfoCallback", hashMap);
    }

    /* method: userBirCallBack */
    @Override public void onUserBirthday(String date) {
        // The date string is forwarded under bir without parsing.
        log("userBirCallBack，bir："+ date);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("bir", date);
        sendMapCallback("userBirCallBack", hashMap);
    }

    /* method: loginCallback */
    @Override public void onGameLogin(int resultCode, String userId) {
        // userId is placed under userInfo, not userId, so the receiver reads the id from userInfo.
        log("游戏登入回调, code:" + resultCode + ",userInfo:" + userId);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", resultCode);
        map.put("userInfo", userId);
        sendMapCallback("loginCallback", map);
    }

    /* method: loginGetUserDataCallback */
    @Override public void onLoginUserData(int resultCode, String dataKey, String value) {
        // Puts code, key and info in one map, with value renamed to info.
        log("loginGetUserDataCallback, code:" + resultCode + ",key:" + dataKey + ",info:" + value);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", resultCode);
        map.put("key", dataKey);
        map.put("info", value);
        sendMapCallback("loginGetUserDataCallback", map);
    }

    /* method: loginUploadUserDataCallback */
    @Override public void onLoginUserDataUpload(int code, String key) {
        // Reports the outcome for one key: only code and key are sent, with no data value.
        log("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("key", key);
        sendMapCallback("loginUploadUserDataCallback", map);
    }

    /* method: loginGetUserDataWithUserIdCallback */
    @Override public void onLoginUserDataWithId(int code, String userId, String key, String info) {
        // Unlike onLoginUserData, the payload also carries userId, and the message name is
        // loginGetUserDataWithUserIdCallback.
        log("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + info);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("userId", userId);
        map.put("key", key);
        map.put("info", info);
        sendMapCallback("loginGetUserDataWithUserIdCallback", map);
    }

    /* method: loginAppServerCallback */
    @Override public void onLoginAppServer(int code, String userInfo) {
        // code and userInfo are forwarded unchanged.
        log("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        sendMapCallback("loginAppServerCallback", map);
    }

    /******************************client****************************/
    /* only logs the finish time, nothing is forwarded */
    @Override
    public void onPayFinished(String orderId, String consumeCurrency, String serialId, String finalCurrency, long finishDate, String currencyType) {
        logServer("Pay finishDate:" + finishDate);
    }

    /* method: cancelFileToWatchCancelResultCallBack */
    @Override public void onCancelFileToWatchResult(int result) {
        // The int result is sent under the key code.
        log("cancelFileToWatchCancelResultCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", result);
        sendMapCallback("cancelFileToWatchCancelResultCallBack", map);
    }

    /* method: serverNoUiLoginBindCallBack */
    @Override
    public void onServerNoUiLoginBind(String info) {
        // info goes out under state, the same key the other no-UI login callbacks in this class
        // use.
        logServer("serverNoUiLoginBindCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", info);
        sendMapCallback("serverNoUiLoginBindCallBack", map);
    }

    /* method: serverLoginResultCallBack */
    @Override
    public void onServerLoginResult(int resultCode) {
        // resultCode is sent under the key type.
        logServer("serverLoginResultCallBack---type:" + resultCode);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", resultCode);
        sendMapCallback("serverLoginResultCallBack", map);
    }

    /* method: serverLoginUploadDataCallBack */
    @Override
    public void onServerLoginUploadData(int result, String key) {
        // result travels as code, together with the key it refers to.
        logServer("serverLoginUploadDataCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", result);
        map.put("key", key);
        sendMapCallback("serverLoginUploadDataCallBack", map);
    }

    /* method: serverLoginUserCenterCloseCallBack */
    @Override
    public void onServerLoginUserCenterClose() {
        // An empty map is sent, so the message name alone carries the event.
        logServer("serverLoginUserCenterCloseCallBack");
        sendMapCallback("serverLoginUserCenterCloseCallBack", new HashMap<String, Object>());
    }

    /* method: serverNoUiLoginCallBack */
    @Override
    public void onServerNoUiLogin(String state) {
        // state is forwarded unchanged under state.
        logServer("serverNoUiLoginCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", state);
        sendMapCallback("serverNoUiLoginCallBack", map);
    }

    /* method: receiveDataFromWatchOnFileCallback */
    @Override public void onFileReceived(String filePath) {
        // Only the path string is forwarded. The file itself is not read here.
        log("receiveFileFromWatchCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("filePath", filePath);
        sendMapCallback("receiveDataFromWatchOnFileCallback", map);
    }

    /* method: serverLoginGetDataCallBack */
    @Override
    public void onServerLoginData(int result, String key, String value) {
        // result becomes code and value keeps its name, unlike onLoginUserData, where the data
        // goes under info.
        logServer("serverLoginGetDataCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", result);
        map.put("key", key);
        map.put("value", value);
        sendMapCallback("serverLoginGetDataCallBack", map);
    }

    /* method: serverNoUiUploadCustomServerDataCallBack */
    @Override
    public void onServerNoUiCustomDataUpload(String state, String key) {
        // Sends state and key only. An upload result carries no data value.
        logServer("serverNoUiUploadCustomServerDataCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", state);
        map.put("key", key);
        sendMapCallback("serverNoUiUploadCustomServerDataCallBack", map);
    }

    /* method: serverNoUiGetCustomServerDataCallBack */
    @Override
    public void onServerNoUiCustomDataGet(String state, String key, String result) {
        // result is sent under info. The get and upload variants share state and key, but only the
        // get carries info.
        logServer("serverNoUiGetCustomServerDataCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", state);
        map.put("key", key);
        map.put("info", result);
        sendMapCallback("serverNoUiGetCustomServerDataCallBack", map);
    }

    /* method: feedbackOverCallback */
    @Override public void onFeedbackOver(String result) {
        // The initial capacity of 2 is only a sizing hint for the single tag entry. It does not
        // limit the map.
        log("feedbackOverCallback tag:" + result);
        HashMap<String, Object> hashMap = new HashMap<String, Object>(2);
        hashMap.put("tag", result);
        sendMapCallback("feedbackOverCallback", hashMap);
    }

    /* method: receiveDataFromWatchOnConnectCallback */
    @Override public void onWatchConnectState(int iState) {
        // iState is forwarded under state.
        log("receiveMessageConnectStateCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", iState);
        sendMapCallback("receiveDataFromWatchOnConnectCallback", map);
    }

    /* method: initWatchConnectCallBack */
    @Override public void onWatchConnectInit(int iState) {
        // Same payload shape as receiveDataFromWatchOnConnectCallback, a single state entry, but
        // with its own message name.
        log("initWatchConnect");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", iState);
        sendMapCallback("initWatchConnectCallBack", map);
    }

    /* method: downloadGoogleAssetScheduleCallBack */
    @Override public void onGoogleAssetDownloadProgress(String assetName, long progress, long statuCode) {
        // Keys follow the payload names, not the parameter names: assetName becomes moduleName,
        // progress becomes totalSize and statuCode becomes downloadSize. For (pack, 500, 200) the
        // map holds moduleName pack, totalSize 500 and downloadSize 200, both sizes as Long.
        log("downloadGoogleAssetScheduleCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("moduleName", assetName);
        map.put("totalSize", progress);
        map.put("downloadSize", statuCode);
        sendMapCallback("downloadGoogleAssetScheduleCallBack", map);
    }

    /* method: downloadGoogleAssetSuccessCallBack */
    @Override public void onGoogleAssetDownloadSuccess(String assetName, String reservedString) {
        // reservedString is sent as assetPath.
        log("downloadGoogleAssetSuccessCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("moduleName", assetName);
        map.put("assetPath", reservedString);
        sendMapCallback("downloadGoogleAssetSuccessCallBack", map);
    }

    /* method: downloadGoogleAssetFailCallBack */
    @Override public void onGoogleAssetDownloadFail(String assetName, int errorCode) {
        // The failure payload carries moduleName and an Integer errorCode.
        log("downloadGoogleAssetFailCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("moduleName", assetName);
        map.put("errorCode", errorCode);
        sendMapCallback("downloadGoogleAssetFailCallBack", map);
    }

    /* method: receiveDataFromWatchOnMessageCallBack */
    @Override public void onWatchMessageReceived(String dataString) {
        // dataString goes out under msg.
        log("receiveMessageFromWatchCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("msg", dataString);
        sendMapCallback("receiveDataFromWatchOnMessageCallBack", map);
    }

    /* method: serverLoginUserOverCallBack */
    @Override public void onServerLoginUserOver() {
        // An empty map is sent, so only the message name carries the event.
        logServer("serverLoginUserOverCallBack");
        sendMapCallback("serverLoginUserOverCallBack", new HashMap<String, Object>());
    }

    /* method: serverLoginStateExitCallBack */
    @Override
    public void onServerLoginStateExit() {
        // Same empty-map form as serverLoginUserOverCallBack.
        logServer("serverLoginStateExitCallBack");
        sendMapCallback("serverLoginStateExitCallBack", new HashMap<String, Object>());
    }

    /* method: serverNoUiLoginAccountExitCallBack */
    @Override
    public void onServerNoUiLoginAccountExit() {
        // Sends no data, only the message name.
        logServer("serverNoUiLoginAccountExitCallBack");
        sendMapCallback("serverNoUiLoginAccountExitCallBack", new HashMap<String, Object>());
    }

    /* method: serverNoUiLoginTokenInvalidCallBack */
    @Override
    public void onServerNoUiLoginTokenInvalid() {
        // Sends no data, only the message name.
        logServer("serverNoUiLoginTokenInvalidCallBack");
        sendMapCallback("serverNoUiLoginTokenInvalidCallBack", new HashMap<String, Object>());
    }
    
    /* method: serverLoginStateInvalidCallBack */
    @Override
    public void onLoginStateInvalid() {
        logServer("serverLoginResultCallBack");
        // An empty map is sent, so only the message name carries the event.
        sendMapCallback("serverLoginStateInvalidCallBack", new HashMap<String, Object>());
    }

    /* method: serverNoUiLoginUpdatePhoneMailCallBack */
    @Override
    public void onServerNoUiUpdatePhoneMail(String state) {
        // state is passed through unchanged, the same shape as the other no-UI login callbacks.
        logServer("serverNoUiLoginUpdatePhoneMailCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", state);
        sendMapCallback("serverNoUiLoginUpdatePhoneMailCallBack", map);
    }

    /* method: serverNoUiLogoutCallBack */
    @Override
    public void onServerNoUiLogout(String state) {
        // Forwards state only.
        logServer("serverNoUiLogoutCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", state);
        sendMapCallback("serverNoUiLogoutCallBack", map);
    }

    /* method: serverNoUiLoginGetUnionCodeCallBack */
    @Override
    public void onServerNoUiLoginUnionCode(String state) {
        // Forwards state only.
        logServer("serverNoUiLoginGetUnionCodeCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", state);
        sendMapCallback("serverNoUiLoginGetUnionCodeCallBack", map);
    }

    /* method: serverNoUiLoginUnBindCallBack */
    @Override
    public void onServerNoUiLoginUnBind(String state) {
        // Forwards state only.
        logServer("serverNoUiLoginUnBindCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", state);
        sendMapCallback("serverNoUiLoginUnBindCallBack", map);
    }

    /* method: serverNoUiLogoutCancelCallBack */
    @Override
    public void onServerNoUiLogoutCancel(String state) {
        // Forwards state only.
        logServer("serverNoUiLogoutCancelCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", state);
        sendMapCallback("serverNoUiLogoutCancelCallBack", map);
    }

    /* method: sendMessageToWatchOnSendResultCallBack */
    @Override public void onWatchMessageSendResult(int code) {
        // code is the only field in the payload.
        log("sendMessageToWatchSendResultCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        sendMapCallback("sendMessageToWatchOnSendResultCallBack", map);
    }

    /* method: unZipPathToPathCallback */
    @Override public void onUnzipped(int code, String info) {
        // code and info are forwarded as received.
        log("unZipPathToPathCallback");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("info", info);
        sendMapCallback("unZipPathToPathCallback", map);
    }

    /* method: sendFileToWatchOnSendResultCallBack */
    @Override public void onFileSendResult(int code) {
        // Same single-code shape as the message send-result callback.
        log("sendFileToWatchSendResultCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        sendMapCallback("sendFileToWatchOnSendResultCallBack", map);
    }

    /* method: querySendFileToWatchProgress */
    @Override public void onSendFileProgress(long reservedLong) {
        // reservedLong is sent as progress, boxed to Long.
        log("querySendFileToWatchProgress");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("progress", reservedLong);
        sendMapCallback("querySendFileToWatchProgress", map);
    }

    /* method: serverFileSelectorCallBack */
    @Override public void onFileSelected(String path) {
        // The selected path is forwarded under path.
        log("serverFileSelectorCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("path", path);
        sendMapCallback("serverFileSelectorCallBack", map);
    }

    /* method: locationCallback */
    @Override public void onLocation(int code, String country, String city, String address, String zipCode, double lat, double lon) {
        // Fields are renamed on the way out: city goes as state, address as city, zipCode as
        // subLocality and lon as lng, and the log labels use the outgoing names. For (0, C, S, T,
        // Z, 1.5, 2.5) the map holds country C, state S, city T, subLocality Z, lat 1.5 and lng
        // 2.5.
        log("locationCallback, code:" + code + ",country:" + country + ",state:" + city + ",city:" + address + ",subLocality:" + zipCode + ",lat:" + lat + ",lng:" + lon);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("country", country);
        map.put("state", city);
        map.put("city", address);
        map.put("subLocality", zipCode);
        map.put("lat", lat);
        map.put("lng", lon);
        sendMapCallback("locationCallback", map);
    }

    /* method: onAppEnterBackground */
    @Override public void onAppEnterBackground() {
        // Writes no log line and sends no data. Only the message name reports the change.
        sendMapCallback("onAppEnterBackground", new HashMap<String, Object>());
    }
    
    /* method: onAppEnterForeground */
    @Override public void onAppEnterForeground() {
        // Mirrors onAppEnterBackground with its own message name.
        sendMapCallback("onAppEnterForeground", new HashMap<String, Object>());
    }

    /* method: locationByIpCallback */
    @Override public void onLocationByIp(String city, String addressString) {
        // city is sent as code and addressString as msg, matching the log labels.
        log("locationByIpCallback---code:" + city + ",msg:" + addressString);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("code", city);
        hashMap.put("msg", addressString);
        sendMapCallback("locationByIpCallback", hashMap);
    }

    /* method: afterVideo */
    @Override public void onVideoPlayedAt(int pid, long actionTime) {
        // Delegates with result fixed at 0 and the SDK's actionTime, so afterVideo arrives with
        // videoFlag, result 0 and actionTime.
        onVideoPlayedWithTime(pid, 0, actionTime);
    }

    /* method: afterVideo */
    @Override public void onVideoPlayedSuccess(int pid) {
        // Delegates with result fixed at 1 and no time, so this afterVideo payload has no
        // actionTime key. The receiver must not assume that key is present.
        onVideoPlayed(pid, 1);
    }

    /* method: afterVideo */
    public void onVideoPlayedWithTime(int pid, int result, long actionTime) {
        // Public but not an override. Both afterVideo variants share the message name, and only
        // this one adds actionTime.
        log("视频播放回调, videoFlag:" + pid + ",result:" + result);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("videoFlag", pid);
        map.put("result", result);
        map.put("actionTime", actionTime);
        sendMapCallback("afterVideo", map);
    }

    /* method: afterVideo */
    public void onVideoPlayed(int pid, int result) {
        // Builds the two-key afterVideo payload. For pid 7 reached from onVideoPlayedSuccess, the
        // map is videoFlag 7 and result 1.
        log("视频播放回调, videoFlag:" + pid + ",result:" + result);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("videoFlag", pid);
        map.put("result", result);
        sendMapCallback("afterVideo", map);
    }

    /* method: videoShow */
    @Deprecated
    @Override public void onVideoShow(int videoFlag) {
        // Deprecated but still forwards. actionTime is stamped here with the current wall-clock
        // time.
        log("视频展示回调, videoFlag:" + videoFlag);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("videoFlag", videoFlag);
        hashMap.put("actionTime", System.currentTimeMillis());
        sendMapCallback("videoShow", hashMap);
    }

    /* method: onlineParamLoadStateCallBack */
    @Override public void onOnlineParamLoadState(int code) {
        // code is forwarded unchanged.
        log("onlineParamLoadStateCallBack，code："+ code);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("code", code);
        sendMapCallback("onlineParamLoadStateCallBack", hashMap);
    }

    /* method: afterShareApp */
    @Override public void onAppSharedPlatform(int typeId) {
        // typeId is sent as platType. Of the two methods that send afterShareApp, only this one
        // fills a field.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("platType", typeId);
        sendMapCallback("afterShareApp", hashMap);
    }

    /* method: uploadCloudArchiveCallback */
    @Override public void onCloudArchiveUploaded(int code, String message, String msg) {
        // The argument named message goes under msg, and the one named msg goes under key.
        log("uploadCloudArchiveCallback");
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("code", code);
        hashMap.put("msg", message);
        hashMap.put("key", msg);
        sendMapCallback("uploadCloudArchiveCallback", hashMap);
    }

    /* method: pullCloudArchiveCallback */
    @Override public void onCloudArchivePulled(int code, String msg, String key, String value) {
        // Here names match keys one to one: code, msg, key and value.
        log("pullCloudArchiveCallback");
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("code", code);
        hashMap.put("msg", msg);
        hashMap.put("key", key);
        hashMap.put("value", value);
        sendMapCallback("pullCloudArchiveCallback", hashMap);
    }

    /* method: afterShareApp */
    @Override public void onAppRated() {
        // Sends afterShareApp with an empty map, the same message name as onAppSharedPlatform. The
        // receiver can tell a rating from a share only by the missing platType.
        log("好评回调了");
        sendMapCallback("afterShareApp", new HashMap<String, Object>());
    }

    /* method: showInterstitialClose */
    @Override public void onInterstitialClose() {
        // An empty map is sent, so the message name alone reports the close.
        log("插屏广告关闭回调 showInterstitialCloseCallback");
        sendMapCallback("showInterstitialClose", new HashMap<String, Object>());
    }

    /* method: cameraAlbumPermissionCallback */
    @Override public void onCameraAlbumPermission(boolean result) {
        // The boolean is forwarded as permission, boxed to Boolean.
        log("图片相册和拍照获取成功的回调, permission:" + result);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("permission", result);
        sendMapCallback("cameraAlbumPermissionCallback", map);
    }

    /* method: imagePickCallback */
    @Override public void onImagePicked(String imgPath) {
        // The picked image path is forwarded under path.
        log("图片相册和拍照获取成功的回调, path:" + imgPath);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("path", imgPath);
        sendMapCallback("imagePickCallback", hashMap);
    }

    /* method: showPhotoCameraAuthorizationCallback */
    @Override public void onPhotoAuthorized(int result, int permission) {
        // result is sent as type, and permission is sent as result.
        log("图片相册和拍照获取成功的回调, type:" + result + "result:" + permission);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("type", result);
        hashMap.put("result", permission);
        sendMapCallback("showPhotoCameraAuthorizationCallback", hashMap);
    }

    /* method: copy2SystemDCIMCallback */
    @Override public void onCopyToDcim(int result) {
        // result goes out under status.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", result);
        sendMapCallback("copy2SystemDCIMCallback", map);
    }

    /* method: notifyScreenSizeChanged */
    @Override public void onScreenSizeChanged(int width, int height) {
        // width and height are forwarded unchanged as Integers, with no scaling here.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("width", width);
        map.put("height", height);
        sendMapCallback("notifyScreenSizeChanged", map);
    }

    /* method: createQRcodeCallback */
    @Override
    public void onQrCodeCreated(String key) {
        // key is sent under path.
        log("获取二维码的回调, path:" + key);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("path", key);
        sendMapCallback("createQRcodeCallback", map);
    }

    /**
     * Sends an empty map sized for two entries. The message name is the whole event.
     */
    @Override public void onGameLogUploadSuccess() {
        log("gameLogUploadSusCallback");
        sendMapCallback("gameLogUploadSusCallback", new HashMap<String, Object>(2));
    }

    /* method: aigcAskCallback */
    @Override public void onAigcAsk(String code, String key) {
        // Here code is a String, not an int as in most other callbacks, and key goes under msg.
        log("aigcAskCallback---code:" + code + ",msg:" + key);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("code", code);
        hashMap.put("msg", key);
        sendMapCallback("aigcAskCallback", hashMap);
    }

    /* method: redeemGetCodeCallback */
    @Override public void onRedeemGetCode(String code, String key) {
        // Same code and msg shape as aigcAskCallback, with key renamed to msg.
        log("redeemGetCodeCallback---code:" + code + ",msg:" + key);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("code", code);
        hashMap.put("msg", key);
        sendMapCallback("redeemGetCodeCallback", hashMap);
    }

    /* method: redeemGetAllInfoCallback */
    @Override public void onRedeemGetAllInfo(String code, String key) {
        // Same two-string shape as the other redeem callbacks.
        log("redeemGetAllInfoCallback---code:" + code + ",msg:" + key);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("code", code);
        hashMap.put("msg", key);
        sendMapCallback("redeemGetAllInfoCallback", hashMap);
    }

    /* method: redeemVerifyCodeCallback */
    @Override public void onRedeemVerifyCode(String code, String key) {
        log("redeemVerifyCodeCallback---code:" + code + ",msg:" + key);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("code", code);
        hashMap.put("msg", key);
        sendMapCallback("redeemVerifyCodeCallback", hashMap);
    }

    /* method: redeemOffCodeCallback */
    @Override public void onRedeemOffCode(String code, String key) {
        // Same two-string shape, forwarded under redeemOffCodeCallback.
        log("redeemOffCodeCallback---code:" + code + ",msg:" + key);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("code", code);
        hashMap.put("msg", key);
        sendMapCallback("redeemOffCodeCallback", hashMap);
    }

    /* method: exchangeCodeConfirmCallback */
    @Override public void onExchangeCodeConfirm(String code, String key) {
        // Same two-string shape as the redeem callbacks, with key sent as msg.
        log("exchangeCodeConfirmCallback---code:" + code + ",msg:" + key);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("code", code);
        hashMap.put("msg", key);
        sendMapCallback("exchangeCodeConfirmCallback", hashMap);
    }

    /* method: exchangeCodeVerifyCallback */
    @Override public void onExchangeCodeVerify(String code, String key) {
        log("exchangeCodeVerifyCallback---code:" + code + ",msg:" + key);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("msg", key);
        sendMapCallback("exchangeCodeVerifyCallback", map);
    }

    /* method: ranklistQueryRankCallback */
    @Override public void onRanklistQueryRank(int code, String json) {
        // json is sent under result, the key the other ranklist callbacks use for their result
        // string.
        log("ranklistQueryRankCallback, code:" + code + ",result:" + json);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("result", json);
        sendMapCallback("ranklistQueryRankCallback", map);
    }

    /* method: ranklistQueryRankListCallback */
    @Override public void onRanklistRankList(int code, String result) {
        // code and result are forwarded unchanged.
        log("ranklistQueryRankListCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("result", result);
        sendMapCallback("ranklistQueryRankListCallback", map);
    }

    /* method: ranklistQueryUserRankListCallback */
    @Override public void onRanklistUserRankList(int code, String result) {
        log("ranklistQueryUserRankListCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("result", result);
        sendMapCallback("ranklistQueryUserRankListCallback", map);
    }

    /* method: ranklistAddRankDataCallback */
    @Override public void onRanklistAddRankData(int code, String result) {
        // Same code and result shape as the other ranklist callbacks.
        log("ranklistAddRankDataCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("result", result);
        sendMapCallback("ranklistAddRankDataCallback", map);
    }

    /**
     * Goes through the list path. The message name getQryGivenGiftCallback differs from the method
     * name.
     */
    @Override public void onGivenGiftQuery(List<Map<String, String>> info) {
        sendListCallback("getQryGivenGiftCallback", info);
    }

    /* method: gameServiceGetUserInfoCallback */
    @Override public void onGameServiceUserInfo(int code, String result) {
        // result is sent under userInfo.
        log("gameServiceGetUserInfoCallback---code:" + code + ",userInfo:" + result);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("userInfo", result);
        sendMapCallback("gameServiceGetUserInfoCallback", map);
    }

    /**
     * Passes order and body to logServer, then forwards them as orderId and json.
     */
    @Override public void onPlatSucceed(String order, String result_body) {
        logServer("platSucceedCallback, orderId:" + order + ",json:" + result_body);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", order);
        map.put("json", result_body);
        sendMapCallback("platSucceedCallback", map);
    }

    /* callbacks not forwarded to the game */
    @Override public void onCodeMessage(int code, String msg) {}

    @Override public void onCodeInfo(int code, String info) {}

    @Override public void onNotifyEvent() {}

    @Override public void onNameCode(String name, int code) {}

    /**
     * Returns an empty string whatever the key, value and type.
     */
    @Override public String getStringValue(String key, String value, short type) {
        return "";
    }

    @Override public void onMessage(String msg) {}

    @Override public void onCodeData(int code, String data) {}

    /**
     * Returns 0 in every case.
     */
    @Override public int getStatusValue() {
        return 0;
    }

    /**
     * Returns 0 for any code and key.
     */
    @Override public int getCodeFor(int code, String key) {
        return 0;
    }

    @Override public void onTypeCodeMessage(int type, int code, String msg) {}

    @Override public void onCodeResult(int code, String result) {}

    @Override public void onDataWithTime(String first, String second, String third, long time) {}

    /**
     * Returns 0 in every case.
     */
    @Override public int getTypeValue() {
        return 0;
    }

    /**
     * Always returns true; no condition is checked.
     */
    @Override public boolean isEnabled() {
        return true;
    }

    @Override public void onCodeValue(int code, String value) {}

    @Override public void onTypeCodeInfo(int type, int code, String info) {}

    /**
     * Returns 0 for every code.
     */
    @Override public int getValueFor(int code) {
        return 0;
    }
}
