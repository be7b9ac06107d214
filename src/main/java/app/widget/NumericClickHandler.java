package app.widget;

import android.text.InputType;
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
        // Exact match: with any extra flag, such as TYPE_NUMBER_FLAG_SIGNED, the integer branch
        // runs, where "2.5" throws NumberFormatException. Empty text throws in either branch.
        if (this.inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            this.editText.decrement(Double.parseDouble(this.editText.getValue()), this.allowNegative);
        } else {
            this.editText.decrement(Integer.parseInt(this.editText.getValue()), this.allowNegative);
        }

    }
}
