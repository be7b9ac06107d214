/*
 * Opens the spinner's search mode on click: shows the search panel and search view, hides the
 * selected text, then seeds the query. With no selected text, the query listener gets the empty
 * query and the search box is cleared; otherwise the selected text becomes the query.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.garrevex.inventorycounter.ui.SearchableSpinner;

public class SpinnerShowListener implements View.OnClickListener {
    
    public final SearchableSpinner spinner;
    
    public SpinnerShowListener(SearchableSpinner spinner) {
        this.spinner = spinner;
    }
    
    @Override
    public void onClick(View v) {
        
        spinner.searchPanel.setVisibility(View.VISIBLE);
        spinner.searchView.setVisibility(View.VISIBLE);
        // Expanding the search view lets it take typing at once.
        spinner.searchView.setIconified(false);
        spinner.selectedText.setVisibility(View.GONE);
        
        if (((Activity) spinner.getContext()).isFinishing()) {
            // Nothing to search in while the activity is finishing.
            return;
        }
        if (spinner.selectedText.getText() == null
                || (spinner.selectedText.getText().toString().trim().length() == 0
                && spinner.queryListener != null)) {
            
            spinner.queryListener.onQuery("");
            // The second argument submits the query as well as setting it.
            spinner.searchView.setQuery("", true);
        } else {
            spinner.searchView.setQuery(spinner.selectedText.getText(), true);
        }
        
    }

}
