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
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bluetooth.BluetoothSettingsFragment;
import app.bluetooth.NavigationFragment;
import app.bluetooth.StartupFragment;
import app.language.CancelClickListener;
import app.language.ConfirmClickListener;
import app.language.LanguageAdapter;
import app.language.LocaleHelper;

import b.b.k.l;
import b.j.a.i;
import b.j.a.q;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.garrevex.inventorycount.R;

import d.b.a.b.a.a.k;
import d.b.a.b.a.b.c_2;
import d.b.a.b.a.b.d_2;
import d.b.a.b.a.e.j;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Hosts every screen in R.id.frame, switched through navigate, and also drives the in-app update
 * flow and the language menu.
 */
public class MainActivity extends l implements
        NavigationFragment.FragmentNavigator {

    public c_2 installStateListener;
    public d.b.a.b.a.a.b_2 appUpdateManager;

    public j<d.b.a.b.a.a.a_2> updateTask;

    @Override
    public void navigate(Fragment dest, boolean navigateBackwards, String tag) {
        // Screen changes use the platform fade in and fade out animations.
        q ft = h().a();
        ft.b_4 = android.R.anim.fade_in;
        ft.c = android.R.anim.fade_out;
        ft.d_4 = 0;
        ft.e = 0;
        ft.a(R.id.frame, dest);
        if (tag == null) {
            ft.a(R.id.frame, dest);
        } else {
            ft.a(R.id.frame, dest, tag, 2);
        }
        // Backward navigation puts the transaction on the back stack. A transaction that forbids
        // this throws here instead of being committed.
        if (navigateBackwards) {
            // Add the transaction to the back stack
            if (!ft.i) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            ft.h = true;
            ft.j_2 = null;
        }
        // Commit the transaction
        b.j.a.a_2 record = (b.j.a.a_2) ft;
        // A transaction may be committed only once. The flag is set before the work, so a second
        // pass throws.
        if (record.t) {
            throw new IllegalStateException("commit already called");
        }
        record.t = true;
        // Only back-stack transactions get an index from the manager; all others are marked with
        // -1.
        if (record.h) {
            record.u = record.s.a(record);
        } else {
            record.u = -1;
        }
        record.s.a(record, false);
        int commitIndex = record.u;
    }

    @Override
    public void b(Fragment fragment) {
        super.b(fragment);
        if (fragment instanceof NavigationFragment) {
            ((NavigationFragment) fragment).navigator = this;
        }
    }

    @Override
    public void goBack() {
       h().c();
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
                // The listener is registered only after the user accepts. Status 11 is the same
                // value checkForUpdates tests, so either path can show the snackbar.
                installStateListener = installState -> {
                    if (((d_2) installState).a == 11) {
                        //The Download finished and we can provide a snackbar informing install can be done.
                        showUpdateSnackbar();
                    }
                };
                ((d.b.a.b.a.a.d_2) this.appUpdateManager).a(installStateListener);
            } else {
                //The user declined the update or the update flow failed
                Log.d("Main Activity", "User denied App update request");
            }
        } else if (requestCode == 10002) {
            // 10002 is for Bluetooth
            String fragmentToReceiveResult = BluetoothSettingsFragment.class.getSimpleName();
            // Every fragment whose simple class name matches, ignoring case, receives the result.
            // Null entries are skipped, and any exception is only printed.
            try {
                i fragmentManager = h();
                if (fragmentManager.b().size() > 0) {
                    for (int i = 0; i < fragmentManager.b().size(); i++) {
                        Fragment frag = fragmentManager.b().get(i);
                        if (frag != null && frag.getClass().getSimpleName().equalsIgnoreCase(fragmentToReceiveResult)) {
                            // Forward the result to the BluetoothSettingsFragment
                            frag.a(requestCode, resultCode, data);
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
        // A null back stack counts as empty. Only an empty stack leads to the exit dialog;
        // otherwise the language selection is cleared.
        ArrayList<b.j.a.a_2> backStack = ((b.j.a.j)h()).i_2;
        int backStackEntryCount = backStack != null ? backStack.size() : 0;
        if(backStackEntryCount == 0) {
            confirmExit();
        } else {
            LanguageAdapter.clearSelection();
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
        f.c(bl);
        // The start screen is not put on the back stack. Pressing back from it therefore finds an
        // empty stack and asks to exit.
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
            rvLanguageSelection.setLayoutManager(new LinearLayoutManager(RecyclerView.VERTICAL, false));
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
            menu.add(0, 1001, 131072, R.string.menu_language);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
            d.b.a.b.a.a.d_2 manager = (d.b.a.b.a.a.d_2) appUpdateManager;
            manager.a.a(manager.c.getPackageName()).a((d.b.a.b.a.e.a_2<d.b.a.b.a.a.a_2>) appUpdateInfo -> {
                if (((k) appUpdateInfo).d == 11) {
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
        appUpdateManager = new d.b.a.b.a.a.d_2(new d.b.a.b.a.a.f(this), this);
        d.b.a.b.a.a.d_2 manager = (d.b.a.b.a.a.d_2) appUpdateManager;
        this.updateTask = manager.a.a(manager.c.getPackageName());

        // Start the update flow once the update info is available
        updateTask.a((d.b.a.b.a.e.a_2<d.b.a.b.a.a.a_2>) appUpdateInfo -> {
            // The request code 10001 ties this flow's result to the first branch of
            // onActivityResult.
            if (((k) appUpdateInfo).c == 2) {
                if (appUpdateInfo.a(0)) {
                    try {
                        //Begins the update request flow
                        ((d.b.a.b.a.a.d_2) appUpdateManager).a(appUpdateInfo, 0, this, 10001);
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
        Snackbar snackbar = Snackbar.a(findViewById(R.id.root_coordinatelayout),
                getString(R.string.text_update_downloaded), Snackbar.LENGTH_INDEFINITE);//Show persistent until the user takes action
        String snakbarButtonName = getString(R.string.text_update_install);

        // The action finishes the update through the manager, then drops the install state
        // listener so later state changes no longer reach it.
        View.OnClickListener onClickListener = v -> {
            //Complete the update
            d.b.a.b.a.a.d_2 manager = (d.b.a.b.a.a.d_2) appUpdateManager;
            manager.a.b(manager.c.getPackageName());

            //Unregister the install state listener, we don't need it anymore
            if (installStateListener != null)
                ((d.b.a.b.a.a.d_2) appUpdateManager).b(installStateListener);
        };

        TextView actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();//This part of the view hierarchy contains the snackbar button

        //Now let's define the action of the button by yourself
        if (!TextUtils.isEmpty(snakbarButtonName)
                && onClickListener != null) {
            //If all valid, then show the button, and set it up
            snackbar.n = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(snakbarButtonName);
            actionView.setOnClickListener(new d.b.a.a.u.h(snackbar, onClickListener));
        } else {
            //Otherwise hide it and provide no action, the user can still dismiss it though
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            snackbar.n = false;
        }
        //Tint the action text with the primary colour
        int colorId = getResources().getColor(R.color.colorPrimary);
        TextView tv = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();//This part of the view hierarchy contains the snackbar button and all
        tv.setTextColor(colorId);
        //Now show the changes
        d.b.a.a.u.i.b().a(snackbar.c(), snackbar.i_2);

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
