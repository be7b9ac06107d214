package app.widget;

import android.view.View;

import com.garrevex.ziriuscustomui.CustomEditText;

public class NumericClickListener implements View.OnClickListener {
    public final CustomEditText editText;
    public final int inputType;

    public NumericClickListener(CustomEditText editText, int inputType) {
        this.editText = editText;
        this.inputType = inputType;
    }

    @Override
    public void onClick(View v) {
        // Same rule as NumericClickHandler: text that does not parse is left as it is. Unlike
        // decrement, no sign limit is passed.
        try {
            if (CustomEditText.isDecimal(this.inputType)) {
                this.editText.increment(Double.parseDouble(this.editText.getValue()));
            } else {
                this.editText.increment(Integer.parseInt(this.editText.getValue()));
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
