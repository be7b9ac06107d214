package app.widget;

import android.view.MotionEvent;
import android.view.View;

import com.garrevex.ziriuscustomui.CustomEditText;

/**
 * Releasing the held decrease button stops the repeat that its long press started.
 */
public class DecreaseTouchListener implements View.OnTouchListener {
    public final CustomEditText editText;

    public DecreaseTouchListener(CustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            editText.isDecreasing = false;
        }
        // false lets the button handle the touch too, so clicks and long presses still fire.
        return false;
    }
}
