package app.widget;

import android.view.View;

import com.garrevex.ziriuscustomui.CustomEditText;

public class LongPressListener implements View.OnLongClickListener {
    public final CustomEditText editText;

    public LongPressListener(CustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onLongClick(View v) {
        // Set before posting, so ValueRepeater sees the flag on its first run.
        editText.isDecreasing = true;
        editText.handler.post(editText.new ValueRepeater());
        // true consumes the long press, so no click follows on release.
        return true;
    }
}
