package searchevents;

import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;

/**
 * Posted on the EventBus when the chat search text changed; a reset also clears the search.
 */
public class SearchQueryEvent {

    private final String query;

    private final boolean reset;

    private final ChatSearchFilterModel filter;

    public SearchQueryEvent(String query, boolean reset, ChatSearchFilterModel filter) {
        this.query = query;
        this.reset = reset;
        this.filter = filter;
    }

    public String getQuery() {
        return query;
    }

    public boolean shouldReset() {
        return reset;
    }

    public ChatSearchFilterModel getFilter() {
        return filter;
    }
}
