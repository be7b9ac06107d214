/*
 * Calls the wrapped edit text's doneListener on Enter or the Done action, without consuming the
 * event.
 */
package app.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garrevex.ziriuscustomui.CustomEditText;

public class EditorActionHandler implements TextView.OnEditorActionListener {
    public final CustomEditText editText;

    public EditorActionHandler(CustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is checked for null first because IME actions such as Done may arrive without
        // a KeyEvent.
        if (editText.doneListener != null &&
                ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                        actionId == EditorInfo.IME_ACTION_DONE)) {
            editText.doneListener.onDone();
        }
        // Returning false lets the default handling run too.
        return false;
    }
}
