package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the loading button library, which no registry here serves: a plain Button with the
 * two members the app calls. startAnimation shows it busy (disabled, text "…"), revertAnimation
 * gives back the text and the enabled state it had before.
 */
public class CircularProgressButton extends Button {

    private CharSequence idleText;
    private boolean idleEnabled;
    private boolean animating;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        idleText = getText();
        idleEnabled = isEnabled();
        setEnabled(false);
        setText("\u2026");
    }

    public void revertAnimation() {
        if (!animating) {
            return;
        }
        animating = false;
        setText(idleText);
        setEnabled(idleEnabled);
    }
}
