/*
 * Runs a given task when the dialog is dismissed; with a null task the dismissal does nothing
 * extra.
 */
package app.ui;

import android.content.DialogInterface;

public final class RunnableDismissListener implements DialogInterface.OnDismissListener {

  public final Runnable runnable;

  public RunnableDismissListener(Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (this.runnable != null) {
      this.runnable.run();
    }
  }

}
