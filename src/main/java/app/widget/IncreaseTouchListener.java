package app.widget;

import android.view.MotionEvent;
import android.view.View;

import com.garrevex.ziriuscustomui.CustomEditText;

/**
 * Releasing the held increase button stops the repeat that its long press started.
 */
public class IncreaseTouchListener implements View.OnTouchListener {
    public final CustomEditText editText;

    public IncreaseTouchListener(CustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            editText.isIncreasing = false;
        }
        // false lets the button handle the touch too, so clicks and long presses still fire.
        return false;
    }
}
