/*
 * Handles a pull-to-refresh on the spinner by switching the refresh indicator straight off, so
 * nothing is reloaded and no progress stays visible.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrevex.inventorycounter.ui.SearchableSpinner;

public class SpinnerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

  public final SearchableSpinner spinner;

  public SpinnerRefreshListener(SearchableSpinner spinner) {
    this.spinner = spinner;
  }

  @Override
  public void onRefresh() {
    spinner.refreshLayout.setRefreshing(false);
  }
}
