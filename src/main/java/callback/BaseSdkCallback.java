/*
 * Declares every notification the SDK delivers as an abstract method, so a concrete subclass must
 * implement all of them, even the ones it ignores. Most methods return void and only carry data
 * outward as codes, strings, doubles or lists of string maps. A few return a value that the caller
 * reads back, so their implementations must answer synchronously. Two protected helpers write to
 * the Android log under fixed tags for subclasses to use.
 */
package callback;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's callback interface: the SDK calls these methods, a subclass forwards them to the game.
 */
public abstract class BaseSdkCallback {
    /**
     * Writes msg at debug priority under the fixed tag SdkCallback, so filtering logcat by that
     * tag shows these lines.
     */
    protected void log(String msg) {
        Log.d("SdkCallback", msg);
    }

    /**
     * Like log, but at info priority and under the separate tag SdkCallback-Server, which keeps
     * these lines apart from the debug ones.
     */
    protected void logServer(String msg) {
        Log.i("SdkCallback-Server", msg);
    }

    public abstract void onNewOrderStart(String orderId);
    public abstract void onIsoCountryCode(String result);
    public abstract void onNeedCertification(int result);
    /**
     * The order, refund and restore callbacks receive a list of String-to-String maps with one map
     * per entry. The keys in each map are set by the sender, and nothing here checks them.
     */
    public abstract void onFixOrdersByPlat(List<Map<String, String>> orders);
    public abstract void onFailedOrdersByPlat(List<Map<String, String>> orders);
    public abstract void onRefundProduct(List<Map<String, String>> pids);
    public abstract void onRestoreStatic(List<Map<String, String>> list);
    /**
     * A payment failure carries the order id with an int status code and a message. A subscription
     * result carries a result type and its expiry date as text.
     */
    public abstract void onPayFailed(String orderId, int statusCode, String message);
    public abstract void onSubscriptionResult(String orderId, int resultType, String expiresDate);
    public abstract void onGameOverBigAds(int action);
    public abstract void onAdsClick(int result);
    public abstract void onBannerShow();
    public abstract void onFeedAdShow();
    public abstract void onAdEcpm(int reservedInt, double reservedDouble);
    public abstract void onCertificationChecked(int result);
    public abstract void onCertification(int result);
    public abstract void onInAppMsgUrl(String url);
    public abstract void onVideoButtonStatus(int status);
    public abstract void onGdprInApp(boolean result);
    public abstract void onGdprInAppResult(int type, int code, String msg);
    public abstract void onInterstitialShowResult(int result);
    /**
     * The parameters map holds Object values keyed by String, so an implementation must cast each
     * value it reads.
     */
    public abstract void onAdValue(String adzCode, double revenue, HashMap<String, Object> parameters);
    public abstract void onEeaLocationResult(boolean result);
    public abstract void onSensitiveWordCheck(String word);
    public abstract void onSensitiveInfoCheck(String info);
    public abstract void onTestModeCheck(String modeCode);
    public abstract void onLoginUserInfo(String info);
    public abstract void onUserBirthday(String date);
    public abstract void onGameLogin(int resultCode, String userId);
    public abstract void onLoginUserData(int resultCode, String dataKey, String value);
    public abstract void onLoginUserDataUpload(int code, String key);
    public abstract void onLoginUserDataWithId(int code, String userId, String key, String info);
    public abstract void onLoginAppServer(int code, String userInfo);
    public abstract void onPayFinished(String orderId, String consumeCurrency, String serialId, String finalCurrency, long finishDate, String currencyType);
    public abstract void onCancelFileToWatchResult(int result);
    public abstract void onServerNoUiLoginBind(String info);
    public abstract void onServerLoginResult(int resultCode);
    public abstract void onServerLoginUploadData(int result, String key);
    public abstract void onServerLoginUserCenterClose();
    public abstract void onServerNoUiLogin(String state);
    public abstract void onFileReceived(String filePath);
    public abstract void onServerLoginData(int result, String key, String value);
    public abstract void onServerNoUiCustomDataUpload(String state, String key);
    public abstract void onServerNoUiCustomDataGet(String state, String key, String result);
    public abstract void onFeedbackOver(String result);
    public abstract void onWatchConnectState(int iState);
    public abstract void onWatchConnectInit(int iState);
    /**
     * Progress and statuCode arrive as longs here, while the fail callback below gives its error
     * code as an int.
     */
    public abstract void onGoogleAssetDownloadProgress(String assetName, long progress, long statuCode);
    public abstract void onGoogleAssetDownloadSuccess(String assetName, String reservedString);
    public abstract void onGoogleAssetDownloadFail(String assetName, int errorCode);
    public abstract void onWatchMessageReceived(String dataString);
    public abstract void onServerLoginUserOver();
    public abstract void onServerLoginStateExit();
    public abstract void onServerNoUiLoginAccountExit();
    public abstract void onServerNoUiLoginTokenInvalid();
    public abstract void onLoginStateInvalid();
    public abstract void onServerNoUiUpdatePhoneMail(String state);
    public abstract void onServerNoUiLogout(String state);
    public abstract void onServerNoUiLoginUnionCode(String state);
    public abstract void onServerNoUiLoginUnBind(String state);
    public abstract void onServerNoUiLogoutCancel(String state);
    public abstract void onWatchMessageSendResult(int code);
    public abstract void onUnzipped(int code, String info);
    public abstract void onFileSendResult(int code);
    public abstract void onSendFileProgress(long reservedLong);
    public abstract void onFileSelected(String path);
    /**
     * Delivers a code, the place as four strings, and latitude then longitude as doubles, all in
     * one call. Only position distinguishes the two doubles.
     */
    public abstract void onLocation(int code, String country, String city, String address, String zipCode, double lat, double lon);
    public abstract void onAppEnterBackground();
    public abstract void onAppEnterForeground();
    public abstract void onLocationByIp(String city, String addressString);
    public abstract void onVideoPlayedAt(int pid, long actionTime);
    public abstract void onVideoPlayedSuccess(int pid);
    public abstract void onVideoShow(int videoFlag);
    public abstract void onOnlineParamLoadState(int code);
    public abstract void onAppSharedPlatform(int typeId);
    /**
     * Takes two separate String parameters, message and msg, and the names alone do not tell them
     * apart, so an implementation must read them by position.
     */
    public abstract void onCloudArchiveUploaded(int code, String message, String msg);
    public abstract void onCloudArchivePulled(int code, String msg, String key, String value);
    public abstract void onAppRated();
    public abstract void onInterstitialClose();
    public abstract void onCameraAlbumPermission(boolean result);
    public abstract void onImagePicked(String imgPath);
    public abstract void onPhotoAuthorized(int result, int permission);
    public abstract void onCopyToDcim(int result);
    public abstract void onScreenSizeChanged(int width, int height);
    public abstract void onQrCodeCreated(String key);
    public abstract void onGameLogUploadSuccess();
    public abstract void onAigcAsk(String code, String key);
    public abstract void onRedeemGetCode(String code, String key);
    public abstract void onRedeemGetAllInfo(String code, String key);
    public abstract void onRedeemVerifyCode(String code, String key);
    public abstract void onRedeemOffCode(String code, String key);
    public abstract void onExchangeCodeConfirm(String code, String key);
    public abstract void onExchangeCodeVerify(String code, String key);
    public abstract void onRanklistQueryRank(int code, String json);
    public abstract void onRanklistRankList(int code, String result);
    public abstract void onRanklistUserRankList(int code, String result);
    public abstract void onRanklistAddRankData(int code, String result);
    public abstract void onGivenGiftQuery(List<Map<String, String>> info);
    public abstract void onGameServiceUserInfo(int code, String result);
    public abstract void onPlatSucceed(String order, String result_body);
    public abstract void onCodeMessage(int code, String msg);
    public abstract void onCodeInfo(int code, String info);
    public abstract void onNotifyEvent();
    public abstract void onNameCode(String name, int code);
    /**
     * One of the methods that returns a value: the caller passes a key, a value and a short type
     * and gets a String back, so the implementation must answer at once.
     */
    public abstract String getStringValue(String key, String value, short type);
    public abstract void onMessage(String msg);
    public abstract void onCodeData(int code, String data);
    /**
     * getStatusValue, getCodeFor, getTypeValue, getValueFor and isEnabled return values the caller
     * reads directly. None has a default here, so every subclass has to supply an answer.
     */
    public abstract int getStatusValue();
    public abstract int getCodeFor(int code, String key);
    public abstract void onTypeCodeMessage(int type, int code, String msg);
    public abstract void onCodeResult(int code, String result);
    /**
     * Three Strings are passed positionally with a long time, and only their order distinguishes
     * first, second and third.
     */
    public abstract void onDataWithTime(String first, String second, String third, long time);
    public abstract int getTypeValue();
    public abstract boolean isEnabled();
    public abstract void onCodeValue(int code, String value);
    public abstract void onTypeCodeInfo(int type, int code, String info);
    public abstract int getValueFor(int code);
}
