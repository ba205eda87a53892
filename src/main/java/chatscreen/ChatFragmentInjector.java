package chatscreen;

import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;

/**
 * Entry point through which the GroupGridViewFragment is injected.
 */
public interface ChatFragmentInjector {

    void injectGroupGridViewFragment(GroupGridViewFragment groupGridViewFragment);
}
