// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which is not served: only
// the members this app calls, on top of the support FragmentManager.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that is told once, through {@link #onLazyInitView(Bundle)}, when it is first visible
 * to the user: shown in its activity (not hidden) and, inside a ViewPager, the current page.
 */
public class SupportFragment extends Fragment {

    private boolean lazyInitDone;
    private Bundle savedState;

    /**
     * Called once, after the view is created, the first time this fragment is visible.
     */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
        dispatchLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchLazyInit();
    }

    private void dispatchLazyInit() {
        if (!lazyInitDone && getView() != null && isAdded() && !isHidden() && getUserVisibleHint()) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }
}
