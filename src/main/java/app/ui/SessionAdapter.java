/*
 * Shows the stored sessions in a list, each row giving start date, organization number and name,
 * with edit and delete buttons. Edit puts the chosen session in StorageLog.currentSession and then
 * navigates to the edit screen through the owning fragment's navigator. Delete hands off to
 * DeleteClickListener, which later reads this adapter's sessions list, activity and fragment to
 * remove the entry and, when none are left, to navigate away.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.storage.LayoutRes;
import app.storage.ResourceIds;
import app.storage.StorageLog;
import app.bluetooth.EditJobFragment;
import app.bluetooth.StartupFragment;
import app.model.Session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SessionAdapter extends BaseAdapter {

  /**
   * Shared with DeleteConfirmRunnable, which removes entries from it before calling
   * notifyDataSetChanged.
   */
  public List<Session> sessions;
  public final FragmentActivity activity;
  public final StartupFragment fragment;
  /**
   * Day-only pattern, so a session started 1 ms after midnight and one started at 23:59 show the
   * same date.
   */
  public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  public SessionAdapter(StartupFragment fragment, List<Session> sessions) {
    // Taken once at construction, so the fragment must already be attached to an activity when the
    // adapter is built.
    this.activity = fragment.getActivity();
    this.fragment = fragment;
    this.sessions = sessions;
  }

  @Override
  public int getCount() {
    return sessions.size();
  }

  @Override
  public Object getItem(int position) {
    return sessions.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Item ids are the sessions' row ids.
    return sessions.get(position).id;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    Session sessionLocal = sessions.get(position);

    RelativeLayout rowLayout;
    rowLayout = (RelativeLayout) activity.getLayoutInflater().inflate(LayoutRes.inventory_sessionrow, null);

    TextView tvLCreated = (TextView) rowLayout.findViewById(ResourceIds.lblCreated);
    TextView tvLCompanyname = (TextView) rowLayout.findViewById(ResourceIds.lblCompany);
    TextView tvLJobname = (TextView) rowLayout.findViewById(ResourceIds.lblJobName);

    // started is read as milliseconds since the epoch; 0 shows as 1970-01-01 in UTC.
    tvLCreated.setText(dateFormat.format(new Date(sessionLocal.started)));
    tvLCompanyname.setText(sessionLocal.organizationNumber);
    tvLJobname.setText(sessionLocal.name);


    ImageView btnEdit = (ImageView) rowLayout.findViewById(ResourceIds.btn_edit);
    btnEdit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The session is read by position at click time. currentSession is set before navigating so
        // it already holds the chosen session.
        StorageLog.currentSession = sessions.get(position);
        fragment.navigator.navigate(new EditJobFragment(), true, null);
      }
    });

    /**
     * DELETE SESSION....
     */
    ImageView btnDelete = (ImageView) rowLayout.findViewById(ResourceIds.btn_delete);
    // The position is captured now; the session at that position is read again when the deletion
    // is confirmed.
    btnDelete.setOnClickListener(new DeleteClickListener(this, position));

    return rowLayout;
  }
}
