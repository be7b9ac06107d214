/*
 * Shows one radio button row per language name and checks the row whose position equals a static
 * index. The constructor sets that index and a tap replaces it. Because the index is static,
 * getSelectedIndex on any instance returns the last value set by any adapter or by clearSelection.
 */
package app.language;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.garrevex.inventorycount.R;

import java.util.List;

/**
 * The language dialog's list: one row per language, the selected one marked. The selection is
 * kept for the dialog that is open; a tap moves it.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    /**
     * Static, so each new adapter overwrites it and clearSelection resets it for all of them; -1
     * checks no row.
     */
    private static int selectedIndex = -1;
    public final List<String> names;

    public LanguageAdapter(List<String> names, int selectedIndex) {
        this.names = names;
        LanguageAdapter.selectedIndex = selectedIndex;
    }

    public static void clearSelection() {
        selectedIndex = -1;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageHolder((RadioButton) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_language, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        holder.button.setText(names.get(position));
        holder.button.setChecked(position == selectedIndex);
        // A tap stores the holder's current position rather than the bound one, then rebinds every
        // row so that only the tapped row stays checked: tapping row 2 after row 0 unchecks row 0.
        holder.button.setOnClickListener(v -> {
            selectedIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public static class LanguageHolder extends RecyclerView.ViewHolder {
        public final RadioButton button;

        public LanguageHolder(RadioButton button) {
            super(button);
            this.button = button;
        }
    }
}
