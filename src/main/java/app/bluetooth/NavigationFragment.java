/*
 * Base fragment holding a FragmentNavigator that subclasses use to open another fragment or go
 * back.
 */
package app.bluetooth;

import androidx.fragment.app.Fragment;

public class NavigationFragment extends Fragment {

    public FragmentNavigator navigator;

    public interface FragmentNavigator {
        void navigate(Fragment fragment, boolean saveBackstack, String title);
        void goBack();
    }
}
