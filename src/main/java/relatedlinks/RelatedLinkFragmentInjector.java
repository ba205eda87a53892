package relatedlinks;

import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;

/**
 * Entry point through which the RelatedLinksFragment is injected.
 */
public interface RelatedLinkFragmentInjector {

    void injectRelatedLinksFragment(RelatedLinksFragment relatedLinksFragment);
}
