package filterview;

import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;

/**
 * Implemented by the fragment component; HiltSearchFilterFragment casts to it to inject.
 */
public interface SearchFilterFragmentEntryPoint {

    void inject(SearchFilterFragment searchFilterFragment);
}
