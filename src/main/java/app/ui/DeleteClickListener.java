/*
 * Handles a session row's delete button by asking for confirmation first. The row position is
 * fixed when the listener is built, and on confirmation DeleteConfirmRunnable reads this
 * listener's adapter and position to do the removal.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.storage.AppResources;
import app.util.AppUtils;

public class DeleteClickListener implements View.OnClickListener {

        /**
         * Row position as of the getView call that built this listener.
         */
        public final int position;
        public final SessionAdapter adapter;

        public DeleteClickListener(SessionAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
        }

        @Override
        public void onClick(View v) {

                final int title = AppResources.inventoryKeeping_dialog_deleteJobTitle;
                final int msg = AppResources.inventoryKeeping_dialog_deleteJobConfirmText;
                final Runnable onSuccess = new DeleteConfirmRunnable(this);

                // The adapter's activity supplies both the strings and the dialog's context.
                final Context context = adapter.activity;
                AppUtils.showConfirmDialog(context.getString(title),
                        context.getString(msg), context, onSuccess);
        }
}
