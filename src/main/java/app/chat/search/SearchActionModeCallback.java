/*
 * Runs a search bar inside an action mode. When the mode is created, it inflates a custom layout
 * holding a SearchView and a filter icon, styles the SearchView and forwards its events to the
 * SearchEvents listener given at construction. Typed text is kept in query for getQuery. Submits
 * and non-empty changes go to the listener, and a focus gain shows the soft keyboard after a
 * delay. onCreateActionMode must run before updateFilterIcon or setFilterIconVisible, because it
 * is what assigns filterIcon.
 */
package app.chat.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.policeERP.R;

import java.lang.reflect.Field;

import validation.ValidationUtils;

public class SearchActionModeCallback implements ActionMode.Callback {
    public interface SearchEvents {
        boolean onQueryTextSubmit(String query);
        boolean onQueryTextChange(String newText);
        void onActionModeDestroyed();
        void onActionModePrepared();
        void onFilterClicked();
    }

    private final SearchEvents listener;

    /**
     * Must be an Activity, because setupSearchView casts it to one for the search service and
     * component name.
     */
    private Context context;

    /**
     * Holds the latest SearchView text, including an empty string after the field is cleared; it
     * starts as an empty string.
     */
    private String query;
    /**
     * Set only inside the delayed keyboard task and never cleared, so once that task has run,
     * later focus gains on this instance post nothing.
     */
    private boolean focusRequested = false;
    private ImageView filterIcon;

    public SearchActionModeCallback(Context context, SearchEvents listener) {
        this.context = context;
        this.listener = listener;
        query = "";
        focusRequested = false;
    }

    private void setupSearchView(SearchView searchView) {
        searchView.setQueryHint(context.getString(R.string.text_search_text));
        searchView.setIconifiedByDefault(false);
        searchView.setBackgroundColor(ContextCompat.getColor(context, R.color.toolbarBackgroundColor));
        // Removes the SearchView's width cap so it can stretch across the space its layout params
        // give it.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The parameter shadows the field here, so the outer instance is named explicitly;
                // in onQueryTextChange the parameter is newText, so plain query reaches the field.
                SearchActionModeCallback.this.query = query;
                listener.onQueryTextSubmit(query);
                // Returning true tells the SearchView the submit is handled, so it skips its own
                // default action whatever the listener returned.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                query = newText;

                // An emptied field updates query to an empty string but is not reported, so the
                // listener never sees a change to empty text.
                if (!newText.isEmpty()) {
                    listener.onQueryTextChange(newText);
                }

                return true;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, boolean hasFocus) {
                // The keyboard request is posted 300 ms later, and the flag is set only when that
                // task runs, so each focus gain inside the wait posts another task.
                if (hasFocus && !focusRequested) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Targets whichever view inside holds focus when the task runs, not
                            // necessarily the view that received the event.
                            showKeyboard(view.findFocus());
                            focusRequested = true;
                        }
                    }, 300L);
                }
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false leaves the SearchView's own close handling in place.
                return false;
            }
        });

        EditText searchPlate = searchView.findViewById(com.razorpay.R.id.search_src_text);
        searchPlate.setBackgroundColor(Color.TRANSPARENT);                                          // underline
        searchPlate.setTextColor(context.getResources().getColor(R.color.toolbarTextColor));
        searchPlate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchPlate.setHintTextColor(context.getResources().getColor(R.color.toolbarTextColor));

        // Both casts fail with ClassCastException unless context is an Activity.
        SearchManager searchManager = (SearchManager) ((Activity) context).getSystemService(Context.SEARCH_SERVICE);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(((Activity) context).getComponentName()));
        // ORs the flags into the existing options so those are kept, adding the search action and
        // keeping the editor out of fullscreen and extract mode.
        searchView.setImeOptions(searchView.getImeOptions() | EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI
                | EditorInfo.IME_FLAG_NO_FULLSCREEN);

        //Setting the cursor to white color
        try {
            // Sets a private TextView field by reflection to swap the cursor drawable; if the
            // field can't be found or set, the exception is swallowed and the default cursor
            // stays.
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            fCursorDrawableRes.set(searchPlate, R.drawable.cursor_white);
        } catch (Exception ignore) {
        }

        // Comes after the focus listener is registered, so a focus gain here reaches the delayed
        // keyboard call.
        searchPlate.requestFocus();

        View linearLayout = searchView.findViewById(com.razorpay.R.id.search_plate);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        ImageView closeIcon = searchView.findViewById(com.razorpay.R.id.search_close_btn);
        closeIcon.setColorFilter(ContextCompat.getColor(context, R.color.toolbarTextColor));
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(view, 0);
        }
    }

    public String getQuery() {
        return query;
    }

    /**
     * Filter Related
     */

    public void updateFilterIcon(ChatSearchFilterModel chatSearchFilterModel) {
        // Tints orange only for a non-null model whose isEmpty() result ValidationUtils.isFalse
        // accepts; a null model or any other case gets the toolbar text color.
        if (chatSearchFilterModel != null && ValidationUtils.isFalse(chatSearchFilterModel.isEmpty())) {
            filterIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorMaterialOrange));
        } else {
            filterIcon.setColorFilter(ContextCompat.getColor(context, R.color.toolbarTextColor));
        }
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden icon gives up its space to the search view
     * laid out to its left.
     */
    public void setFilterIconVisible(boolean isVisible) {
        if (isVisible) filterIcon.setVisibility(View.VISIBLE);
        else filterIcon.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the XML root's layout attributes are not applied; this
        // layout becomes the action mode's custom view.
        RelativeLayout actionBarLayout = (RelativeLayout) inflater.inflate(R.layout.search_mode_layout, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the search view left of the filter icon while it takes the remaining width.
        params.addRule(RelativeLayout.LEFT_OF, R.id.filter_imageview);

        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) actionBarLayout.findViewById(R.id.search_view);

        //Filter related code
        filterIcon = actionBarLayout.findViewById(R.id.filter_imageview);

        // Any context other than ActivityChatScreen leaves the icon with its visibility from the
        // layout; for a chat screen it is hidden when group is null and, otherwise, shown only on
        // API level N or above.
        if (context instanceof ActivityChatScreen) {
            if (((ActivityChatScreen) context).group == null) {
                filterIcon.setVisibility(View.GONE); // Hide for non-group chats
            } else {
                filterIcon.setVisibility(View.VISIBLE);
                // Show for Android 7+ only, for group chats.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    filterIcon.setVisibility(View.VISIBLE);
                } else {
                    filterIcon.setVisibility(View.GONE);
                }
            }
        }

        filterIcon.setColorFilter(ContextCompat.getColor(context, R.color.toolbarTextColor));
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFilterClicked();
            }
        });

        setupSearchView(searchView);
        searchView.setLayoutParams(params);
        mode.setCustomView(actionBarLayout);

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // No menu items are handled, so every click falls through.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Only notifies the listener; query and focusRequested keep their values for a later mode
        // that uses this same instance.
        listener.onActionModeDestroyed();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        listener.onActionModePrepared();
        // Notifies the listener on every prepare and returns false to report that the menu was not
        // changed.
        return false;
    }

}
