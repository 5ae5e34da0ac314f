/* Stand-in for the Mobvista SDK BaseFragment: the support Fragment the SDK's screens extend. */
package com.mobvista.msdk.base.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
