package app.ui;

import androidx.appcompat.widget.SearchView;

import com.garrevex.inventorycounter.ui.SearchableSpinner;

/**
 * Keeps only the spinner and declares no methods of its own.
 */
public class SpinnerSearchListener implements SearchView.l {

        public final SearchableSpinner spinner;

        public SpinnerSearchListener(SearchableSpinner spinner) {
                this.spinner = spinner;
        }
}
