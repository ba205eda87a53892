package gridview;

import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentPresenter;

/**
 * Sets the injected presenter of GroupGridViewFragment.
 */
public final class GroupGridViewFragmentMembersInjector {

    public static void injectPresenter(GroupGridViewFragment instance, GroupGridViewFragmentPresenter<GroupGridView> presenter) {
        instance.mGroupGridViewFragmentPresenter = presenter;
    }
}
