// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which is not served: only
// the members this app calls, on top of the support FragmentManager.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity holding several root fragments in one container, one of them shown at a time.
 * Fragments are added under their class name as tag, which is how findFragment finds them again
 * after a restore.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Adds all fragments to the container and shows only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            SupportFragment fragment = fragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /** The added fragment of class fragmentClass, or null. */
    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** Shows show and hides every other fragment of this activity. */
    public void showHideFragment(SupportFragment show) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != show && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.show(show);
        transaction.commitAllowingStateLoss();
    }
}
