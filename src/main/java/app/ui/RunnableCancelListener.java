/*
 * Runs a given task when a dialog button wired to it is clicked; a null task makes the click do
 * nothing.
 */
package app.ui;

import android.content.DialogInterface;

public final class RunnableCancelListener implements DialogInterface.OnClickListener {

  public final Runnable runnable;

  public RunnableCancelListener(Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (this.runnable != null) {
      this.runnable.run();
    }
  }
}
