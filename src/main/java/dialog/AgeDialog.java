package dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.common.route.age.ShowAgeCallBack;

/**
 * Asks whether the user is 13 or older: "1" for yes, "2" for no, "3" when the dialog is closed
 * without an answer.
 */
public class AgeDialog extends AlertDialog {
    private ShowAgeCallBack callBack;

    public AgeDialog(Context context) {
        super(context);
        setMessage("Are you 13 years of age or older?");
        setButton(BUTTON_POSITIVE, "Yes", (d, which) -> answer("1", true));
        setButton(BUTTON_NEGATIVE, "No", (d, which) -> answer("2", true));
        setOnCancelListener(d -> answer("3", false));
    }

    public void showAgeDialog(ShowAgeCallBack callBack) {
        this.callBack = callBack;
        show();
    }

    private void answer(String ageValue, boolean clickConfirm) {
        if (callBack != null) {
            callBack.ageFinish(ageValue, clickConfirm);
        }
    }
}
