package app.language;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.List;

/**
 * Saves the picked language when it differs from the one the dialog opened with, and brings the
 * activity back so that it starts in that language.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final LanguageAdapter adapter;
    public final int initialIndex;
    public final List<String> codes;
    public final Activity activity;
    public final Dialog dialog;

    public ConfirmClickListener(LanguageAdapter adapter, int initialIndex, List<String> codes, Activity activity, Dialog dialog) {
        this.adapter = adapter;
        this.initialIndex = initialIndex;
        this.codes = codes;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int selected = adapter.getSelectedIndex();
        dialog.dismiss();
        if (selected >= 0 && selected != initialIndex) {
            LocaleHelper.saveLanguage(activity, codes.get(selected));
            activity.recreate();
        }
    }
}
