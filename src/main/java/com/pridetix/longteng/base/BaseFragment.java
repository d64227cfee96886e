package com.pridetix.longteng.base;

import androidx.fragment.app.Fragment;

/**
 * Common parent of the app's fragments; it adds nothing to Fragment.
 */
public class BaseFragment extends Fragment {
}
