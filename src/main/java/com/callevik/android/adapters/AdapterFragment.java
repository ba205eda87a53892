package com.callevik.android.adapters;

import com.callevik.android.ui.base.BaseFragment;

/**
 * A fragment that receives only the five members every BaseFragment gets from the DI component
 * (object mapper, session, configuration, data hub, analytics); no caller uses more of it.
 */
public class AdapterFragment extends BaseFragment {
}
