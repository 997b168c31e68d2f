package com.common.base;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments of com.common.mvp.
 */
public abstract class BaseFragment extends Fragment {
}
