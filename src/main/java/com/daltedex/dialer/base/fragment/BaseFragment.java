package com.daltedex.dialer.base.fragment;

import android.support.v4.app.Fragment;

/**
 * Base fragment of the dialer screens.
 */
public class BaseFragment extends Fragment {
}
