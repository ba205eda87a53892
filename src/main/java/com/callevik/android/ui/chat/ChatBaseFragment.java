package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.base.BaseFragment;

/**
 * Base of the chat list fragment: gives it its host activity as the app's activity type and
 * closes the keyboard for it.
 */
public abstract class ChatBaseFragment extends BaseFragment {

    /**
     * The host activity; chat screens are always hosted by the app's own activities.
     */
    public BaseActivity2 getBaseActivity() {
        return (BaseActivity2) getActivity();
    }

    public void hideKeyboard() {
        hideSoftKeyboard();
    }
}
