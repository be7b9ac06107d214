/*
 * Shows a form for the current session's name, organization number and custom-server address, and
 * writes the edited values back into that session. onViewCreated fills the inputs from
 * StorageLog.currentSession. JobFormWatcher then listens to the three text inputs, and to the
 * checkbox through CustomServerToggleListener, and re-checks after every change whether saving is
 * allowed. A save click copies all four values into the same Session object that
 * StorageLog.currentSession refers to, passes it to localStorage.updateSession and navigates back.
 */
package app.bluetooth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import app.storage.AppResources;
import app.storage.LayoutRes;
import app.storage.ResourceIds;
import app.storage.StorageLog;
import app.model.Session;

public class EditJobFragment extends NavigationFragment {

    public FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.inventory_editjob, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        activity = getActivity();
        activity.setTitle(AppResources.editJob_header);

        // The session is read once here, and the click listener later writes into this same
        // object, not into a copy.
        final Session session = StorageLog.currentSession;
        CircularProgressButton saveButton = (CircularProgressButton) view.findViewById(ResourceIds.btnJobSave);
        EditText jobName = (EditText) view.findViewById(ResourceIds.inputJobName);
        EditText orgNo = (EditText) view.findViewById(ResourceIds.inputJobOrgNo);
        CheckBox customServerCheckBox = (CheckBox) view.findViewById(ResourceIds.inputJobCustomServer);
        EditText serverAddress = (EditText) view.findViewById(ResourceIds.inputJobServerAddress);
        jobName.setText(session.name);
        orgNo.setText(session.organizationNumber);
        serverAddress.setText(session.serverAddress);

        customServerCheckBox.setChecked(session.useCustomServer);
        // The watcher is created only after the inputs and checkbox hold the session's values, so
        // the check it runs in its constructor sees them. It registers itself as the listener, so
        // the reference is not kept.
        new JobFormWatcher(jobName, orgNo, serverAddress, customServerCheckBox, saveButton);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address text is stored even when custom server is unchecked. A disabled
                // address input keeps its text.
                session.name = jobName.getText().toString();
                session.organizationNumber = orgNo.getText().toString();
                session.serverAddress = serverAddress.getText().toString();
                session.useCustomServer = customServerCheckBox.isChecked();

                // The session is persisted before leaving the screen. navigator is inherited from
                // NavigationFragment and is used here without a null check.
                StorageLog.localStorage.updateSession(session);
                navigator.goBack();
            }
        });
    }


    /**
     * Keeps the save button enabled only while the form is complete, re-evaluating after every
     * text change in the three inputs and every checkbox toggle.
     */
    public class JobFormWatcher implements TextWatcher {
        public final EditText jobNameInput;
        public final EditText orgNoInput;
        public final EditText serverAddressInput;
        public final CheckBox customServerCheck;
        public final Button saveButton;


        public JobFormWatcher(EditText jobNameInput, EditText orgNoInput, EditText serverAddressInput, CheckBox customServerCheck, Button saveButton) {
            this.jobNameInput = jobNameInput;
            this.orgNoInput = orgNoInput;
            this.serverAddressInput = serverAddressInput;
            this.customServerCheck = customServerCheck;
            this.saveButton = saveButton;

            jobNameInput.addTextChangedListener(this);
            orgNoInput.addTextChangedListener(this);
            serverAddressInput.addTextChangedListener(this);

            // The current checkbox state is applied once so the address input starts enabled or
            // disabled to match. afterTextChanged ignores its argument, so null is passed in both
            // of these calls.
            CustomServerToggleListener customServerToggleListener = new CustomServerToggleListener(serverAddressInput, this);
            customServerCheck.setOnCheckedChangeListener(customServerToggleListener);
            customServerToggleListener.onCheckedChanged(null, customServerCheck.isChecked());
            this.afterTextChanged(null);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The gate is true when custom server is off, or when it is on and the address is
            // non-empty. For example, checked with an empty address gives false and the button
            // stays disabled whatever the other fields hold. Unchecked, only the name and the
            // organization number decide.
            boolean gate = (serverAddressInput.getText().length() > 0
                    && customServerCheck.isChecked()) || !customServerCheck.isChecked();

            if (gate) {
                saveButton.setClickable(jobNameInput.getText().length() > 0
                        && orgNoInput.getText().length() > 0);
            } else {
                saveButton.setClickable(false);
            }

            // Enabled mirrors clickable, so the button's appearance follows the same result.
            saveButton.setEnabled(saveButton.isClickable());
        }

        /**
         * Enables the address input only while the checkbox is checked, and re-runs the form
         * check, because the gate depends on the checkbox.
         */
        public class CustomServerToggleListener implements CompoundButton.OnCheckedChangeListener {
            public final EditText serverAddressInput;
            public final JobFormWatcher formWatcher;

            public CustomServerToggleListener(EditText serverAddressInput, JobFormWatcher formWatcher) {
                this.serverAddressInput = serverAddressInput;
                this.formWatcher = formWatcher;
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                serverAddressInput.setEnabled(isEnabled);
                formWatcher.afterTextChanged(null);
            }
        }
    }
}
