/*
 * Gives CustomEditText's styleable attribute array, and two indices into it, from the generated R
 * class.
 */
package app.widget;

import com.garrevex.inventorycount.R;

/**
 * CustomEditText's styleable attributes (res/values/attrs.xml).
 */
public final class StyleableIds {
    /**
     * This is the array passed to obtainStyledAttributes; the two index constants below read
     * entries from the result.
     */
    public static final int[] CustomEditText = R.styleable.CustomEditText;
    public static final int CustomEditText_android_inputType = R.styleable.CustomEditText_android_inputType;
    public static final int CustomEditText_wholeNumbersSupported = R.styleable.CustomEditText_wholeNumbersSupported;
}
