package app.bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.storage.AppResources;
import app.storage.LayoutRes;
import app.storage.ResourceIds;
import app.storage.StorageLog;

public class AboutFragment extends NavigationFragment {
    public FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.inventory_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // activity is set only here, so it stays null until the view has been created.
        activity = getActivity();
        ((TextView) view.findViewById(ResourceIds.copyrightNotice)).setText("Copyright (\u00a9) Examplesoft");

        activity.setTitle(AppResources.app_name);

        ((TextView) view.findViewById(ResourceIds.version)).setText(Integer.toString(StorageLog.buildNumber));
    }
}
