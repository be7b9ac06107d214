/*
 * Dismisses the dialog it was built with when clicked, so a language picked in it is not saved.
 */
package app.language;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the language dialog and changes nothing.
 */
public class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
