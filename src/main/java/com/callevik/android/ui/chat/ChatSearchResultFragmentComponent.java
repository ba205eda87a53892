/*
 * Component contract that fills the chat search result fragment's injected members.
 */
package com.callevik.android.ui.chat;

public interface ChatSearchResultFragmentComponent {
    void injectFragment(ChatSearchResultFragment fragment);

}
