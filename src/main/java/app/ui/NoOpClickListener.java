/*
 * Dialog button handler that ignores the click.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener{

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // do nth
  }

}
