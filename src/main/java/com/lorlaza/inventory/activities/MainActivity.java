package com.lorlaza.inventory.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bluetooth.BluetoothSettingsFragment;
import app.bluetooth.InventoryKeepingFragment;
import app.bluetooth.NavigationFragment;
import app.bluetooth.StartupFragment;
import app.language.CancelClickListener;
import app.language.ConfirmClickListener;
import app.language.LanguageAdapter;
import app.language.LocaleHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.garrevex.inventorycount.R;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Hosts every screen in R.id.frame, switched through navigate, and also drives the in-app update
 * flow and the language menu.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationFragment.FragmentNavigator {

    public InstallStateUpdatedListener installStateListener;
    public AppUpdateManager appUpdateManager;

    public Task<AppUpdateInfo> updateTask;

    @Override
    public void navigate(Fragment dest, boolean navigateBackwards, String tag) {
        // Screen changes use the platform fade in and fade out animations.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
        if (tag == null) {
            ft.replace(R.id.frame, dest);
        } else {
            ft.replace(R.id.frame, dest, tag);
        }
        // Backward navigation puts the transaction on the back stack.
        if (navigateBackwards) {
            // Add the transaction to the back stack
            ft.addToBackStack(null);
        }
        // Commit the transaction
        ft.commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof NavigationFragment) {
            ((NavigationFragment) fragment).navigator = this;
        }
    }

    @Override
    public void goBack() {
       getSupportFragmentManager().popBackStack();
    }

    /**
     * Handles the result of the in-app update request and forwards the Bluetooth request result
     * to the fragment that asked for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code requestAppUpdate passes when it starts the update flow.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                // The listener is registered only after the user accepts, in place of one from an
                // earlier accept. Status 11 is the same value checkForUpdates tests, so either path
                // can show the snackbar.
                if (installStateListener != null)
                    this.appUpdateManager.unregisterListener(installStateListener);
                installStateListener = installState -> {
                    if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                        //The Download finished and we can provide a snackbar informing install can be done.
                        showUpdateSnackbar();
                    }
                };
                this.appUpdateManager.registerListener(installStateListener);
            } else {
                //The user declined the update or the update flow failed
                Log.d("Main Activity", "User denied App update request");
            }
        } else {
            // 10002 is for Bluetooth; the counting screen's voice and camera results come here too
            String fragmentToReceiveResult = requestCode == 10002 ? BluetoothSettingsFragment.class.getSimpleName()
                    : InventoryKeepingFragment.class.getSimpleName();
            // Every fragment whose simple class name matches, ignoring case, receives the result.
            // Null entries are skipped, and any exception is only printed.
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getFragments().size() > 0) {
                    for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                        Fragment frag = fragmentManager.getFragments().get(i);
                        if (frag != null && frag.getClass().getSimpleName().equalsIgnoreCase(fragmentToReceiveResult)) {
                            // Forward the result to the BluetoothSettingsFragment
                            frag.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only an empty stack leads to the exit dialog; otherwise the language selection is
        // cleared and the previous screen comes back.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if(backStackEntryCount == 0) {
            confirmExit();
        } else {
            LanguageAdapter.clearSelection();
            goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before super.onCreate so the window and the inflated views pick it
        // up.
        setTheme(R.style.applicationTheme);
        super.onCreate(savedInstanceState);

        // Setup app's locale
        String language = LocaleHelper.getSavedLanguage(this);
        // Both Norwegian codes, nn and nb, collapse to the single code no.
        if (language == null) {
            // Use system default language
            language = Locale.getDefault().getLanguage();
            if ((language.equals("nn")) || (language.equals("nb"))) {
                // Norwegian language
                language = "no";
            }
        }
        Locale locale = new Locale(language);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The locale is applied before setContentView, so the layout and the start fragment
        // resolve strings in the chosen language.
        conf.locale = locale;
        res.updateConfiguration(conf, dm);

        setContentView(R.layout.activity_main);
        Fragment f = new StartupFragment();
        Bundle bl = new Bundle();
        bl.putBoolean("inventory_counter_app", true);
        f.setArguments(bl);
        // The start screen is not put on the back stack. Pressing back from it therefore finds an
        // empty stack and asks to exit. A recreated activity gets its screens back from its state.
        if (savedInstanceState == null)
            navigate(f, false, null);

        //Check for updates
        requestAppUpdate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // 1001 is the id onPrepareOptionsMenu gives the language item.
        if (id == 1001) {
            final Dialog dialog = new Dialog(this, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_language_selection);
            dialog.setTitle(R.string.language_dialog_title);
            // Create language list
            RecyclerView rvLanguageSelection = dialog.findViewById(R.id.rv_language_selection);
            rvLanguageSelection.setHasFixedSize(true);
            rvLanguageSelection.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            String[] languageNames = getResources().getStringArray(R.array.language_name);
            String[] languageCodes = getResources().getStringArray(R.array.language_code);

            /* Create a TreeMap which will sort languages */
            TreeMap<String, String> sortedLanguages = new TreeMap<>();
            // Names and codes pair by index, so both arrays need the same order and length. The
            // TreeMap sorts by display name, and a repeated name keeps the code of its last entry.
            for (int i = 0; i < languageNames.length; i++) {
                sortedLanguages.put(languageNames[i], languageCodes[i]);
            }
            // keySet and values iterate in the same key order, so index i still pairs a name with
            // its code.
            ArrayList<String> languageNamesArray = new ArrayList<>(sortedLanguages.keySet());
            ArrayList<String> languageCodesArray = new ArrayList<>(sortedLanguages.values());

            // Setup app's locale - get initial language
            String language = LocaleHelper.getSavedLanguage(this);
            if (language == null) {
                // Use system default language
                language = Locale.getDefault().getLanguage();
                if ((language.equals("nn")) || (language.equals("nb"))) {
                    // Norwegian language
                    language = "no";
                }
            }
            // This relies on the same nn and nb mapping as onCreate so the current language is
            // found in the list. If en is missing too, the index stays -1.
            int initialLanguageIndex = languageCodesArray.indexOf(language);
            if (initialLanguageIndex < 0) {
                // Language not supported - set English as default
                initialLanguageIndex = languageCodesArray.indexOf("en");
            }
            LanguageAdapter languageAdapter = new LanguageAdapter(languageNamesArray, initialLanguageIndex);
            rvLanguageSelection.setAdapter(languageAdapter);

            Button btnCancel = dialog.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new CancelClickListener(dialog));
            Button btnOk = dialog.findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(new ConfirmClickListener(languageAdapter, initialLanguageIndex, languageCodesArray, this, dialog));
            dialog.show();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean found = false;
        int i=0, n;
        // The menu is prepared before each display, so this check keeps the language item from
        // being added twice.
        for (n = menu.size(); i < n; i++) {
            if (menu.getItem(i).getItemId() == 1001)
                found = true;
        }
        if (!found)
            menu.add(Menu.NONE, 1001, Menu.CATEGORY_SYSTEM, R.string.menu_language);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 10003 is BluetoothSettingsFragment's location permission request for discovery
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The install state listener holds this activity, so it goes with it.
        if (installStateListener != null)
            appUpdateManager.unregisterListener(installStateListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check whether a downloaded update is waiting to be installed
        checkForUpdates();
    }

    /**
     * The purpose of this method is to check for updates and be informed of them while the user is in the app too.
     */
    public void checkForUpdates(){
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            //In-app updates are not used below Android 5.0
            return;
        }
        // appUpdateManager is created only by requestAppUpdate, so below Lollipop it stays null
        // and nothing is checked.
        if(appUpdateManager !=null) {
            //Use the already registered manager if possible
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    //Download finished and ready to install
                    showUpdateSnackbar();
                }
            });
        }
    }

    /**
     * Creates the update manager and starts the update flow when an update is available.
     */
    public void requestAppUpdate(){
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            //In-app updates are not used below Android 5.0
            return;
        }
        // The manager is kept in a field because onActivityResult, checkForUpdates and the
        // snackbar action all reuse it.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        this.updateTask = appUpdateManager.getAppUpdateInfo();

        // Start the update flow once the update info is available
        updateTask.addOnSuccessListener(appUpdateInfo -> {
            // The request code 10001 ties this flow's result to the first branch of
            // onActivityResult.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        //Begins the update request flow
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 10001);
                    } catch (IntentSender.SendIntentException e) {
                        Log.e("Main Activity","Exception in startUpdateFloeForResult",e);
                    }
                }
            }
        });
    }

    /**
     * Shows a snackbar with a message that an update has been downloaded and ready for installation.
     * So the user knows what is going on.
     */
    public final void showUpdateSnackbar(){
        Snackbar snackbar = Snackbar.make(findViewById(R.id.root_coordinatelayout),
                getString(R.string.text_update_downloaded), Snackbar.LENGTH_INDEFINITE);//Show persistent until the user takes action
        String snakbarButtonName = getString(R.string.text_update_install);

        // The action finishes the update through the manager, then drops the install state
        // listener so later state changes no longer reach it.
        View.OnClickListener onClickListener = v -> {
            //Complete the update
            appUpdateManager.completeUpdate();

            //Unregister the install state listener, we don't need it anymore
            if (installStateListener != null)
                appUpdateManager.unregisterListener(installStateListener);
        };

        TextView actionView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();//This part of the view hierarchy contains the snackbar button

        //Now let's define the action of the button by yourself
        if (!TextUtils.isEmpty(snakbarButtonName)
                && onClickListener != null) {
            //If all valid, then show the button, and set it up
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(snakbarButtonName);
            actionView.setOnClickListener(v -> {
                onClickListener.onClick(v);
                snackbar.dismiss();
            });
        } else {
            //Otherwise hide it and provide no action, the user can still dismiss it though
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        }
        //Tint the action text with the primary colour
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        actionView.setTextColor(primaryColor);
        //Now show the changes
        snackbar.show();

    }

    public void confirmExit() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setTitle(R.string.areYouSureYouWantToQuitTitle);
        alertDialogBuilder.setMessage(R.string.areYouSureYouWantToQuitBody);
        // runOnUiThread lets confirmExit be called from any thread; when already on the UI thread,
        // it shows the dialog at once.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog alertD = alertDialogBuilder.create();
                alertD.show();
            }
        });
    }
}
