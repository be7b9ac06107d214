package app.widget;

import android.view.View;

import com.garrevex.ziriuscustomui.CustomEditText;

public class NumericClickHandler implements View.OnClickListener {
    public final CustomEditText editText;
    public final int inputType;
    public final boolean allowNegative;

    public NumericClickHandler(CustomEditText editText, int inputType, boolean allowNegative) {
        this.editText = editText;
        this.inputType = inputType;
        this.allowNegative = allowNegative;
    }

    @Override
    public void onClick(View v) {
        // A number field with the decimal flag, signed or not, takes the decimal branch. Text that
        // does not parse, such as "." or a number too large for an int, is left as it is.
        try {
            if (CustomEditText.isDecimal(this.inputType)) {
                this.editText.decrement(Double.parseDouble(this.editText.getValue()), this.allowNegative);
            } else {
                this.editText.decrement(Integer.parseInt(this.editText.getValue()), this.allowNegative);
            }
        } catch (NumberFormatException ignored) {
        }

    }
}
