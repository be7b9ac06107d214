package com.garrevex.inventorycounter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrevex.inventorycount.R;

import app.bluetooth.AppState;
import app.bluetooth.SearchHelper;
import app.scan.ScanIntegrator;
import app.scan.VoiceInputManager;
import app.storage.ResourceIds;
import app.ui.SpinnerDismissListener;
import app.ui.SpinnerRefreshListener;
import app.ui.SpinnerSearchListener;
import app.ui.SpinnerShowListener;

/**
 * A search field that looks like a spinner: it shows the selected item's text, and a tap opens a
 * search panel whose typed text goes to the query listener. Results are listed in a popup under
 * the field. The voice and camera buttons search what they hear or scan as if it were typed.
 */
public class SearchableSpinner extends LinearLayout {

    public SwipeRefreshLayout refreshLayout;
    public LinearLayout searchPanel;
    public SearchView searchView;
    public TextView selectedText;
    public SearchHelper.QueryListener queryListener;
    public ProgressBar progressBar;
    public ListView resultList;
    public PopupWindow popupWindow;
    public Activity activity;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_searchable_spinner, this);
        selectedText = findViewById(ResourceIds.et_select_item);
        selectedText.setOnClickListener(new SpinnerShowListener(this));
        searchPanel = findViewById(ResourceIds.search_view_Container);
        searchView = findViewById(ResourceIds.search_view);
        searchView.setOnQueryTextListener(new SpinnerSearchListener(this));
        progressBar = findViewById(R.id.search_progress);

        resultList = new ListView(context);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(resultList);
        refreshLayout.setOnRefreshListener(new SpinnerRefreshListener(this));
        popupWindow = new PopupWindow(refreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new SpinnerDismissListener(this));
    }

    public void setHint(String hint) {
        selectedText.setHint(hint);
    }

    public void setQueryHint(String hint) {
        searchView.setQueryHint(hint);
    }

    /**
     * The camera button, shown when the settings use the camera, scans a code once and searches it.
     */
    public void setActivity(final Activity activity) {
        this.activity = activity;
        View scanButton = findViewById(ResourceIds.barcode_scanner);
        scanButton.setVisibility(AppState.currentSettings.useCamera ? VISIBLE : GONE);
        scanButton.setOnClickListener(v -> {
            ScanIntegrator.InstanceHolder.instance.setCallback(result -> searchView.setQuery(result, true));
            ScanIntegrator.InstanceHolder.instance.startScan(activity);
        });
    }

    /**
     * The voice button, shown when the settings use voice input, asks the activity for speech
     * (request 11001) and searches the first thing heard.
     */
    public void setVoiceInputListener(final Activity activity) {
        View voiceButton = findViewById(ResourceIds.voice_input);
        voiceButton.setVisibility(AppState.currentSettings.useVoiceInput ? VISIBLE : GONE);
        voiceButton.setOnClickListener(v -> {
            VoiceInputManager.getInstance().callback = result -> searchView.setQuery(result, true);
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            activity.startActivityForResult(intent, 11001);
        });
    }

    public void setOnQueryTextListener(SearchHelper.QueryListener listener) {
        queryListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        resultList.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        resultList.setOnItemClickListener(listener);
    }

    public void setText(String text) {
        selectedText.setText(text);
    }

    public void setPopupWindowVisibility(boolean visible) {
        if (visible && !popupWindow.isShowing() && getWindowToken() != null) {
            popupWindow.showAsDropDown(this);
        } else if (!visible && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Closes the search panel and shows the selected text again.
     */
    public void clearSearchFocus() {
        searchView.clearFocus();
        searchPanel.setVisibility(GONE);
        selectedText.setVisibility(VISIBLE);
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setEnabledAndRequestFocus(boolean enabled) {
        setEnabled(enabled);
        selectedText.setEnabled(enabled);
        if (enabled) {
            selectedText.requestFocus();
        }
    }

    /**
     * A popup closed without a choice closes the search as well.
     */
    public void onPopupDismissed() {
        clearSearchFocus();
    }
}
