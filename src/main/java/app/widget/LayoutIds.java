package app.widget;

import com.garrevex.inventorycount.R;

/**
 * The layout that CustomEditText inflates into itself.
 */
public final class LayoutIds {
    public static final int layout_custom_edit_text = R.layout.layout_custom_edit_text;
}
