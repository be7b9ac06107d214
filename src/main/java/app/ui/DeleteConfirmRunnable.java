/*
 * Deletes the confirmed session from local storage and from the adapter's list, then refreshes the
 * list.
 */
package app.ui;

import app.storage.StorageLog;
import app.bluetooth.CreateJobFragment;
import app.model.Session;

public class DeleteConfirmRunnable implements Runnable {

        public final DeleteClickListener listener;

        public DeleteConfirmRunnable(DeleteClickListener listener) {
                this.listener = listener;
        }

        @Override
        public void run() {

                final Session session = listener.adapter.sessions.get(listener.position);
                StorageLog.localStorage.deleteSession(session);
                // Removed from the in-memory list too, so the refreshed view matches storage.
                listener.adapter.sessions.remove(session);
                listener.adapter.notifyDataSetChanged();

                // Once the last session is gone, the user is sent to the create-job screen.
                if (listener.adapter.sessions.size() == 0) {
                        listener.adapter.fragment.navigator.navigate(new CreateJobFragment(), true, null);
                }
        }
}
