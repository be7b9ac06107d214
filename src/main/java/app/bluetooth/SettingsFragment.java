/*
 * Edits the app-wide settings held in AppState.currentSettings: user name, organization number and
 * an optional custom server address. onViewCreated fills the inputs and ties the address input's
 * enabled state to the checkbox. On save it validates the fields, writes them into the shared
 * AppConfig object, persists it with an insert or an update, and navigates back.
 */
package app.bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.storage.AppResources;
import app.storage.LayoutRes;
import app.storage.ResourceIds;
import app.storage.StorageLog;
import app.model.AppConfig;

public class SettingsFragment extends NavigationFragment {

    public FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.inventory_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        activity = getActivity();
        activity.setTitle(AppResources.settings);

        Button saveButton = (Button) view.findViewById(ResourceIds.btnSaveSettings);
        final EditText userNameInput = (EditText) view.findViewById(ResourceIds.inputUserName);
        final EditText orgNoInput = (EditText) view.findViewById(ResourceIds.inputOrgNo);

        CheckBox customServerCheckBox = (CheckBox) view.findViewById(ResourceIds.inputCustomServer);
        final EditText serverAddress = (EditText) view.findViewById(ResourceIds.inputServerAddress);

        // The address input's enabled state is set directly because setChecked below fires the
        // listener only when the value actually changes.
        serverAddress.setEnabled(AppState.currentSettings.useCustomServer);
        customServerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                serverAddress.setEnabled(isChecked);
            }
        });

        userNameInput.setText(AppState.currentSettings.userName);
        orgNoInput.setText(AppState.currentSettings.organizationNumber);
        customServerCheckBox.setChecked(AppState.currentSettings.useCustomServer);
        serverAddress.setText(AppState.currentSettings.serverAddress);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three checks run before returning, so every empty field shows its error at
                // once, and fields that pass have earlier errors cleared.
                boolean error = false;

                if(userNameInput.getText().length() == 0)
                {
                    userNameInput.setError("Enter name");
                    error = true;
                }else
                    userNameInput.setError(null); // clear error

                if(orgNoInput.getText().length() == 0)
                {
                    orgNoInput.setError("Enter organization number");
                    error = true;
                }else
                    orgNoInput.setError(null); // clear error

                // The address is required only when custom server is checked.
                if(customServerCheckBox.isChecked() && serverAddress.getText().length() == 0)
                {
                    serverAddress.setError("Enter server address");
                    error = true;
                }else
                    serverAddress.setError(null); // clear error

                if(error)
                    return;
                // load settings, set changed values and finally save
                AppConfig settings = AppState.currentSettings;

                settings.userName = userNameInput.getText().toString();
                settings.organizationNumber = orgNoInput.getText().toString();
                settings.useCustomServer = customServerCheckBox.isChecked();
                // With custom server unchecked, the address already held in the settings is kept,
                // not cleared.
                if(customServerCheckBox.isChecked())
                    settings.serverAddress = serverAddress.getText().toString();

                // An id of 0 is treated as never stored, so the settings are inserted.
                // Otherwise the existing record is updated.
                if(settings.id == 0) {
                    StorageLog.logDebug(getClass().getSimpleName(), "insert");
                    StorageLog.localStorage.insertSettings(settings);
                } else {
                    StorageLog.logDebug(getClass().getSimpleName(), "update");
                    StorageLog.localStorage.updateSettings(settings);
                }
                // Leaves only after saving. Validation errors return earlier and keep the user on
                // this screen.
                navigator.goBack();
            }
        });
    }
}
