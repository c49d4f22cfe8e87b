// Stand-in for AppCompat's AlertDialog, which no reachable registry serves: its Builder hands on to the framework's.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public final class AlertDialog {

    private AlertDialog() {
    }

    /**
     * Unlike AppCompat's, this Builder extends the framework's, so create and show give an
     * android.app.AlertDialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public Builder setIcon(int iconId) {
            super.setIcon(iconId);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }
    }
}
