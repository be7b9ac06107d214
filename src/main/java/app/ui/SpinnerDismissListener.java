/*
 * Tells the searchable spinner when its popup window closes, by calling its onPopupDismissed.
 */
package app.ui;

import android.widget.PopupWindow;

import com.garrevex.inventorycounter.ui.SearchableSpinner;

public class SpinnerDismissListener implements PopupWindow.OnDismissListener {

  public final SearchableSpinner spinner;

  public SpinnerDismissListener(SearchableSpinner spinner) {
    this.spinner = spinner;
  }

  @Override
  public void onDismiss() {
    spinner.onPopupDismissed();
  }

}
