/*
 * Decides whether to show an age dialog and stores the answer. showAge compares the caller's
 * isNeedShow with the cached online age_control value, then asks two interval checks. If either
 * allows it, showAge reports an event, saves the show time and writes 4 to IS_AGE_ABOVE_13, then
 * opens the dialog on the UI thread. The answer goes to memory and preferences, is reported, and
 * is passed to the callback and then to the option listener.
 */
package app.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.PriceFormatter;
import com.common.common.utils.DebugLog;
import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

import dialog.AgeDialog;

import java.util.HashMap;

public class AgeDialogProvider implements AgeProvider {

    /**
     * Answer from the dialog in this instance; while it is empty, getAgeValue falls back to the
     * stored preference, which defaults to 0.
     */
    private String ageValue;

    /**
     * Null until the first check; after that the online value, or 0 when it is missing, is reused
     * without reading it again.
     */
    private String ageControlConfig;

    private AgeOptionListener ageOptionListener;

    @Override
    public String getAgeValue() {
        if (TextUtils.isEmpty(ageValue)) {
            return SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13", "0");
        } else {
            return ageValue;
        }
    }

    @Override
    public void setAgeOptionListener(AgeOptionListener ageOptionListener) {
        this.ageOptionListener = ageOptionListener;
    }

    /**
     * isNeedShow 与远程配置 age_control 一致，且间隔策略允许时弹出年龄弹窗；
     * 弹窗前记录 show_dialog_time 并将 IS_AGE_ABOVE_13 置为 4，否则直接回调当前年龄值。
     */
    @Override
    public void showAge(Activity activity, String isNeedShow, ShowAgeCallBack callBack) {
        // 判断是否需要弹窗
        if (shouldShowAgeDialog(isNeedShow)) {
            reportDialogEvent("age_dialog_show");
            DebugLog.log("年龄弹窗展示");
            SharedPreferencesUtil.getInstance().setLong("show_dialog_time", System.currentTimeMillis());
            // Because 4 is stored before the dialog opens, a dialog that never finishes leaves 4
            // behind, and isDialogIntervalAllowed still treats that value as eligible.
            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13", "4");
            activity.runOnUiThread(() -> new AgeDialog(activity).showAgeDialog(new ShowAgeCallBack() {
                @Override
                public void ageFinish(String ageValue, Boolean clickConfirm) {
                    DebugLog.log("年龄弹窗展示结束，年龄大于13：" + ageValue + "\n");
                    // Updating both the field and the preference makes later getAgeValue calls,
                    // and the interval checks that rely on it, see the new answer.
                    AgeDialogProvider.this.ageValue = ageValue;
                    SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13", ageValue);
                    if (TextUtils.equals(ageValue, "1")) {
                        reportDialogEvent("age_above_click");
                    } else if (TextUtils.equals(ageValue, "2")) {
                        reportDialogEvent("age_below_click");
                    } else {
                        reportDialogEvent("age_dialog_close");
                    }
                    if (callBack != null) {
                        callBack.ageFinish(ageValue, clickConfirm);
                    }
                    if (ageOptionListener != null) {
                        ageOptionListener.onResult(clickConfirm);
                    }
                }
            }));
        } else if (callBack != null) {
            // When no dialog is shown, the callback gets the current stored value with false, and
            // ageOptionListener is not called.
            callBack.ageFinish(getAgeValue(), false);
        }
    }

    private boolean shouldShowAgeDialog(String isNeedShow) {
        boolean shouldShow = false;
        // age_control 只读取一次并缓存
        ageControlConfig = (ageControlConfig == null) ? PriceFormatter.toStringOrDefault(BaseActivityHelper.getOnlineConfigParams("age_control"), "0") : ageControlConfig;
        // For example, if age_control is missing it becomes 0, so only an isNeedShow of 0 can lead
        // to a dialog.
        if (TextUtils.equals(isNeedShow, ageControlConfig)) {
            // Either rule is enough: an unanswered record of 0, 3 or 4, or an answered record of 1
            // or 2 whose retry interval has passed.
            if (isDialogIntervalAllowed() || isRetryIntervalPassed()) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    private void reportDialogEvent(String eventType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", eventType);
        StatisticUtils.onNewEvent("age_dialog", params);
    }

    private boolean isDialogIntervalAllowed() {
        int intervalDays = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("age_dialog_interval"), 0);
        String ageRecord = getAgeValue();
        // Answered records of 1 or 2 fail here and are handled only by isRetryIntervalPassed.
        boolean allowed = "0".equals(ageRecord) || "3".equals(ageRecord) || "4".equals(ageRecord);
        // age_dialog_interval 为 1 时，距上次弹窗需满 1 天
        if (intervalDays == 1 && allowed) {
            // Only an interval of exactly 1 adds the one-day gap; a missing value, 0, 2 or any
            // other number skips the day check.
            allowed = isIntervalDaysPassed(1);
        }
        return allowed;
    }

    /**
     * 用户选择未通过年龄重试情况，重新弹窗的情况
     */
    private boolean isRetryIntervalPassed() {
        boolean isPassed = false;
        int intervalDays = 0;
        String age = getAgeValue();
        // 1-年满13岁及以上，2-年满13岁以下
        if (TextUtils.equals(age, "1")) {
            intervalDays = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("adult_retry_interval"), 0);
        } else if (TextUtils.equals(age, "2")) {
            intervalDays = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("child_retry_interval"), 0);
        }
        // A missing or zero config never allows a retry; for example, with child_retry_interval 7
        // and record 2, the dialog shows again once the day gap reaches 7.
        if (intervalDays >= 1) {
            isPassed = isIntervalDaysPassed(intervalDays);
        }
        return isPassed;
    }

    private boolean isIntervalDaysPassed(int intervalDays) {
        // A time that was never saved reads as 0, and CommonUtil.getIntervalDay decides how that
        // gap counts.
        long lastShowTime = SharedPreferencesUtil.getInstance().getLong("show_dialog_time", 0L);
        int day = CommonUtil.getIntervalDay(lastShowTime, System.currentTimeMillis());
        return day >= intervalDays;
    }

}
