/*
 * Component contract that fills the chat list fragment's injected members.
 */
package com.callevik.android.ui.chat;

public interface ChatListFragmentComponent {
    void injectFragment(ChatListFragment fragment);

}
