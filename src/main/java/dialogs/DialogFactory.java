package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * The loading dialog the news pages show while a link waits to load.
 */
public class DialogFactory {
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // Only the page's own timer closes it.
        dialog.setCancelable(false);
        return dialog;
    }
}
