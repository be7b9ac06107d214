package com.garrevex.ziriuscustomui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.widget.ClearLongPressListener;
import app.widget.DecreaseTouchListener;
import app.widget.EditorActionHandler;
import app.widget.IncreaseTouchListener;
import app.widget.LayoutIds;
import app.widget.LongPressListener;
import app.widget.NumericClickHandler;
import app.widget.NumericClickListener;
import app.widget.ResourceIds;
import app.widget.StyleableIds;

/**
 * Stepper made of a text field between a decrease and an increase button. Holding a button repeats
 * the step every 100 ms through ValueRepeater posted on handler.
 */
public class CustomEditText extends LinearLayout {
    public ImageButton increaseButton;
    public ImageButton decreaseButton;
    public EditText countEditText;
    public Context context;
    //Creating the Handler object
    public Handler handler = new Handler();
    /**
     * These flags decide whether ValueRepeater posts itself again. With both false, the repeat
     * chain stops after its current run.
     */
    public boolean isIncreasing = false, isDecreasing = false;
    public boolean wholeNumbersSupported;
    public int inputType;
    public DoneListener doneListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LinearLayout.inflate(context, LayoutIds.layout_custom_edit_text, this);

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.CustomEditText, 0, 0);
        // Without android:inputType in the layout the field gets plain TYPE_CLASS_NUMBER, which
        // ValueRepeater treats as integer input.
        int inputType = a.getInteger(StyleableIds.CustomEditText_android_inputType, InputType.TYPE_CLASS_NUMBER);
        boolean wholeNumbersSupported = a.getBoolean(StyleableIds.CustomEditText_wholeNumbersSupported, false);
        initViews(inputType, wholeNumbersSupported);
        // Recycled only after initViews has taken its values, because the TypedArray may not be
        // read once recycled.
        a.recycle();
    }

    public final void initViews(int inputType, boolean wholeNumbersSupported) {
        countEditText = findViewById(ResourceIds.tv_merchandise_count);
        countEditText.setInputType(inputType);
        this.inputType = inputType;
        this.wholeNumbersSupported = wholeNumbersSupported;
        EditorActionHandler editorActionHandler = new EditorActionHandler(this);
        countEditText.setOnEditorActionListener(editorActionHandler);

        decreaseButton = findViewById(ResourceIds.btn_decrease_count);
        NumericClickHandler numericClickHandler = new NumericClickHandler(this, inputType, wholeNumbersSupported);
        decreaseButton.setOnClickListener(numericClickHandler);
        LongPressListener longPressListener = new LongPressListener(this);
        decreaseButton.setOnLongClickListener(longPressListener);
        DecreaseTouchListener decreaseTouchListener = new DecreaseTouchListener(this);
        decreaseButton.setOnTouchListener(decreaseTouchListener);

        increaseButton = findViewById(ResourceIds.btn_increase_count);
        NumericClickListener numericClickListener = new NumericClickListener(this, inputType);
        increaseButton.setOnClickListener(numericClickListener);
        ClearLongPressListener clearLongPressListener = new ClearLongPressListener(this);
        increaseButton.setOnLongClickListener(clearLongPressListener);
        IncreaseTouchListener increaseTouchListener = new IncreaseTouchListener(this);
        increaseButton.setOnTouchListener(increaseTouchListener);
    }

    public void releaseFocus() {
        countEditText.clearFocus();
    }

    /**
     * The hint of 1 matches what getValue reports for an empty field, so the cleared field both
     * shows and reads as 1.
     */
    public void reset() {
        countEditText.setHint("1");
        setValue("");
    }

    /**
     * Never returns an empty string. Empty text counts as 1, so the parses in ValueRepeater start
     * from 1 after reset.
     */
    public String getValue() {
        String value = countEditText.getText().toString();
        return value.isEmpty() ? "1" : value;
    }

    public void focusAndShowKeyboard() {
        countEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(countEditText, InputMethodManager.SHOW_IMPLICIT );
    }

    public void setCustomEditTextDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public void setValue(String value) {
        countEditText.setText(value);
    }

    /**
     * Decrement the value displayed with one until the minimum value is reached.
     *
     * @param value The value to be decremented
     * @param negativeSupported If we should allow negative value
     * @param <T> This could be a float, double, or whole number
     */
    public <T extends Number> void decrement(T value, boolean negativeSupported) {
        // Without negative support the result never drops below 1: 3 gives 2, 1 stays 1, and 0.5
        // becomes 1.0. With it, 1.5 gives 0.5.
        double decrementedValue = 1.0;
        if (negativeSupported) {
            decrementedValue = value.doubleValue() - 1.0;
        } else {
            if (value.doubleValue() > 1.0) {
                decrementedValue = value.doubleValue() - 1.0;
            }
        }

        // Only a Double argument keeps decimal text, so 2.0 is written as "2.0". Any other Number
        // is cast to int, which truncates a fraction.
        if (value instanceof Double) {
            countEditText.setText(String.valueOf(decrementedValue));
        } else {
            countEditText.setText(String.valueOf((int)decrementedValue));
        }
    }

    /**
     * Increment the value displayed
     *
     * @param value The value to be incremented
     * @param <T> This could be a float, double, or whole number
     */
    public <T extends Number> void increment(T value) {
        // For an Integer the cast saturates, so Integer.MAX_VALUE stays 2147483647 instead of
        // wrapping to a negative value.
        double incrementedValue = value.doubleValue() + 1.0;
        if (value instanceof Double) {
            countEditText.setText(String.valueOf(incrementedValue));
        } else {
            countEditText.setText(String.valueOf((int)incrementedValue));
        }
    }

    /**
     * A number inputType with the decimal flag, signed or not, steps as a decimal; any other as
     * an integer.
     */
    public static boolean isDecimal(int inputType) {
        return (inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_NUMBER_FLAG_DECIMAL))
                == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Listener for done actions in the CustomEditText.
     */
    public interface DoneListener {
        void onDone();
    }
    /**
     * Implementing the Runnable class to increase and decrease values
     */
    public class ValueRepeater implements Runnable {
        /**
         * Each run performs one step and then posts a fresh instance 100 ms later while its flag
         * is still set. Clearing both flags, or text that does not parse, ends the chain.
         */
        @Override
        public void run() {
            try {
                if (isIncreasing) {
                    if (isDecimal(inputType)) {
                        increment(Double.parseDouble(getValue()));
                    } else {
                        increment(Integer.parseInt(getValue()));
                    }
                    //In the recursive call, a delay of 100 milliseconds is used
                    handler.postDelayed(new ValueRepeater(), 100);
                } else if (isDecreasing) {
                    if (isDecimal(inputType)) {
                        decrement(Double.parseDouble(getValue()), wholeNumbersSupported);
                    } else {
                        decrement(Integer.parseInt(getValue()), wholeNumbersSupported);
                    }
                    //In the recursive call, a delay of 100 milliseconds is used
                    handler.postDelayed(new ValueRepeater(), 100);
                }
            } catch (NumberFormatException ignored) {
                // Text that does not parse, such as "." or a number too large for an int, stays
                // as it is and ends the repeat.
            }
        }
    }
}
