/*
 * Component contract that fills the horizontal chat list fragment's injected members.
 */
package com.callevik.android.ui.chat;

public interface HorizontalChatListFragmentComponent {
    void injectFragment(HorizontalChatListFragment fragment);

}
