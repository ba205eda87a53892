package relatedlinks;

import com.callevik.android.ui.base.ToastPresenterView;

import java.util.List;

/**
 * The related-links tab of a case: one row per child form, with its name and how many of the
 * case's child answers belong to it.
 */
public interface RelatedLinksView extends ToastPresenterView {

    void showLinks(List<String> names, List<Integer> answerCounts);
}
