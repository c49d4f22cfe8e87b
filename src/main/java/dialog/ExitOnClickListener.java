/*
 * Finishes the activity it was given on any click, ignoring both the dialog and the button index,
 * so one instance can serve any button of any dialog.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button that exits by finishing its activity.
 */
public class ExitOnClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public ExitOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
