package com.callevik.android.ui.Contacts;

/**
 * The fragment component is cast to this type to inject ContactsFragment.
 */
public interface ContactsFragmentInjector {
    void injectContactsFragment(ContactsFragment fragment);
}
