/*
 * A toast-capable view that is also told when the search is reset.
 */
package com.callevik.android.ui.search;

import com.callevik.android.ui.base.ToastPresenterView;

public interface SearchAllView extends ToastPresenterView {

    void onSearchReset();
}
