/*
 * Shows the storages that chooseStorage placed in AppState.storageList. Choosing one sets
 * AppState.currentStorage and opens the inventory keeping screen. The sync button starts an
 * ExportTask for the session.
 */
package app.bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import java.util.List;

import app.export.ExportTask;
import app.model.Material;
import app.model.Session;
import app.storage.LayoutRes;
import app.storage.ResourceIds;
import app.storage.StorageLog;
import app.ui.StorageAdapter;

public class StoragePickerFragment extends NavigationFragment {

	/**
	 * May be assigned by the caller before the view is created; otherwise onViewCreated takes
	 * StorageLog.currentSession.
	 */
	public Session session;
	public CircularProgressButton syncButton;
	public FragmentActivity activity;
	public SwipeRefreshLayout swipeRefresh;
	public StorageAdapter storageAdapter;
	public ListView listView;
	public List<Material> storages;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutRes.inventory_storagepicker, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		activity = getActivity();
		// Falls back to StorageLog.currentSession only when no session was assigned beforehand.
		if (session == null) {
			session = StorageLog.currentSession;
		}

		swipeRefresh = (SwipeRefreshLayout) view.findViewById(ResourceIds.swipe_refresh);
		listView = (ListView) view.findViewById(ResourceIds.list_view);
		// At creation the adapter holds the same list object as AppState.storageList.
		storages = AppState.storageList;
		storageAdapter = new StorageAdapter(activity, storages);
		listView.setAdapter(storageAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View itemView, final int position, long id) {
					// The tapped row's storage becomes the one the next screen works on.
					AppState.currentStorage=(Material) parent.getItemAtPosition(position);
					InventoryKeepingFragment inventoryKeeperFragment = new InventoryKeepingFragment();
					navigator.navigate(inventoryKeeperFragment, true, null);
			}
		});
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
			    storages=AppState.storageList;
				storageAdapter.notifyDataSetChanged();
				// Stops the spinner that the pull gesture started.
				swipeRefresh.setRefreshing(false);
			}
		});

		syncButton = (CircularProgressButton) view.findViewById(ResourceIds.btn_synchronise);
		syncButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSynchronise();
			}
		});
	}

	/**
	 * Hands the session, the sync button and the activity to a new ExportTask and starts it.
	 */
	public final void startSynchronise() {

		new ExportTask(session, syncButton,
				activity).execute();
	}

}
