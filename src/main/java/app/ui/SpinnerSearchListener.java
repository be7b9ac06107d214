package app.ui;

import androidx.appcompat.widget.SearchView;

import com.garrevex.inventorycounter.ui.SearchableSpinner;

/**
 * Hands the text typed into the spinner's search box on to its query listener.
 */
public class SpinnerSearchListener implements SearchView.OnQueryTextListener {

        public final SearchableSpinner spinner;

        public SpinnerSearchListener(SearchableSpinner spinner) {
                this.spinner = spinner;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
                return onQueryTextChange(query);
        }

        @Override
        public boolean onQueryTextChange(String newText) {
                return spinner.queryListener != null && spinner.queryListener.onQuery(newText);
        }
}
