package dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user to update the app; its one button dismisses it.
 */
public class UpgradeDialog extends AlertDialog {
    public UpgradeDialog(Context context) {
        super(context);
        setTitle("New version available");
        setMessage("Please update to the latest version to continue playing.");
        setButton(BUTTON_POSITIVE, "Update", (d, which) -> dismiss());
        setCancelable(false);
    }
}
