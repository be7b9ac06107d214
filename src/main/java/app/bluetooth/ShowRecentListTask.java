/*
 * Makes the recent-counts list and its label visible and tells the adapter its data changed.
 * LoadRecentTask runs it on the UI thread after refilling the list.
 */
package app.bluetooth;

import android.view.View;

public class ShowRecentListTask implements Runnable {
    public final app.bluetooth.LoadRecentTask loadRecentTask;

    public ShowRecentListTask(app.bluetooth.LoadRecentTask loadRecentTask) {
        this.loadRecentTask = loadRecentTask;
    }

    @Override
    public void run() {
        loadRecentTask.controller.recentCountsList.setVisibility(View.VISIBLE);
        loadRecentTask.controller.recentCountedLabel.setVisibility(View.VISIBLE);
        loadRecentTask.controller.recentCountsAdapter.notifyDataSetInvalidated();
    }
}
