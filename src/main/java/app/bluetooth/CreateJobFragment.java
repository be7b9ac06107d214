package app.bluetooth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import app.export.ImportTask;
import app.model.AppConfig;
import app.storage.AppResources;
import app.storage.LayoutRes;
import app.storage.ResourceIds;

/**
 * Screen for starting a job from a password. The submit button starts disabled, and a
 * PasswordWatcher enables it once the input holds at least two characters. Tapping the button
 * starts an ImportTask with the password, this fragment, the name length limit from the shared
 * config and the button. An options menu item leads to the settings screen.
 */
public class CreateJobFragment extends NavigationFragment {
    /**
     * Enables the submit button only while the password input holds more than one character.
     */
    public static class PasswordWatcher implements TextWatcher {

        public final EditText passwordInput;
        public final Button submitButton;

        public PasswordWatcher(EditText passwordInput, Button submitButton) {
            this.passwordInput = passwordInput;
            this.submitButton = submitButton;
            // The watcher registers itself, so the caller does not need to keep a reference to it.
            passwordInput.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: "a" leaves the button disabled, and "ab" enables it.
            submitButton.setClickable(passwordInput.getText().length() > 1);
            // Keeps enabled equal to clickable, so the button looks the way it behaves.
            submitButton.setEnabled(submitButton.isClickable());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }
    public FragmentActivity activity;

    public CircularProgressButton createJobButton;
    public EditText passwordInput;

    public static void onCreateJobClicked(CreateJobFragment fragment) {
        fragment.createJob();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        this.setHasOptionsMenu(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.inventory_createjob, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        activity = getActivity();
        activity.setTitle(AppResources.createJob_header);

        this.createJobButton = (CircularProgressButton) view.findViewById(ResourceIds.btnCreateJob);
        // The button starts disabled because the watcher reacts only to later text changes.
        this.createJobButton.setClickable(false);
        this.createJobButton.setEnabled(false);
        this.passwordInput = (EditText) view.findViewById(ResourceIds.inputPass);
        // The instance is not stored; the input's listener registration keeps it alive.
        new PasswordWatcher(this.passwordInput, this.createJobButton);
        this.createJobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateJobClicked(CreateJobFragment.this);
            }
        });
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.setQwertyMode(true);
        // Item id 3 is the id that onOptionsItemSelected handles.
        menu.add(Menu.CATEGORY_SYSTEM, 3, 3, AppResources.startup_menu_settings);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case 3:
                SettingsFragment settingsFragment = new SettingsFragment();
                navigator.navigate(settingsFragment, true, null);
                return true;
            default:
                // Other items are not handled here, so other handlers may receive them.
                return false;
        }
    }

    /**
     * Builds an ImportTask from the current password text and the shared config, then runs it with
     * execute(); the button is passed to the task.
     */
    public final void createJob() {
        AppConfig settings = AppState.currentSettings;
        // Passes the config's nameMaxLength only when names are cut to it, otherwise 0.
        new ImportTask(this.passwordInput.getText().toString(), this, settings.subStringNames ? settings.nameMaxLength : 0, this.createJobButton).execute();
    }

}
