/*
 * Static helper that writes the given presenter straight into a RelatedLinksFragment's presenter
 * field.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import relatedlinks.RelatedLinksView;

public final class RelatedLinksFragmentInjector {

    public static void injectPresenter(RelatedLinksFragment instance, RelatedLinksPresenter<RelatedLinksView> presenter) {
        instance.presenter = presenter;
    }
}
