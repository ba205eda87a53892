package com.callevik.android.ui.caseManagement.relatedLinks;

import contracts.RelatedLinksView;

public final class RelatedLinksFragmentInjector {

    /**
     * Assigns the field directly. It must run before the fragment first uses presenter.
     */
    public static void inject(RelatedLinksFragment instance, RelatedLinksPresenter<RelatedLinksView> presenter) {
        instance.presenter = presenter;
    }
}
