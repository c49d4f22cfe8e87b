/*
 * On any click, starts an ACTION_VIEW intent from the held activity for AppConfig.updateLink as it
 * is at click time, so the link applies even if the config changes after the listener is built.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import config.AppConfig;

/**
 * Dialog button that opens AppConfig.updateLink.
 */
public class UpdateClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public UpdateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.updateLink)));
    }

}
