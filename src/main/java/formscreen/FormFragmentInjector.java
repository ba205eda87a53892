package formscreen;

import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;

/**
 * Entry point through which the SearchFilterFragment is injected.
 */
public interface FormFragmentInjector {

    void inject(SearchFilterFragment searchFilterFragment);
}
