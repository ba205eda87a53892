/*
 * Shows navigation nodes as tiles in an EmptyRecyclerView through NavigationTileAdapter. A
 * breadcrumb strip moves back up the node tree, and a news feed fetched over HTTP is read by the
 * adapter through getNewsFeeds. Arguments from newInstance set favourites mode, the starting
 * parent node and an optional node list. onCreateView builds the views, creates the adapter,
 * starts the news request, sends a NODE_OPEN analytics event and registers with EventBus. The
 * adapter calls back here for empty-state display, news and a fragment manager, and
 * NavigationHolder and UuidWrap events make it reload.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiClient;
import app.api.BlobStorageService;
import app.callbacks.StringCallback;
import app.holders.NavigationHolder;
import app.holders.UuidWrap;
import app.util.ViewUtilities;
import com.callevik.android.adapters.NavigationTileAdapter;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.widgets.EmptyRecyclerView;
import de.greenrobot.event.EventBus;
import validation.ValidationUtils;
import trackerevents.AnalyticsEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TileFragment extends Hilt_TileFragment implements StringCallback, NavigationTileAdapter.TileAdapterCallbacks {
    private TextView noResourceText;
    private ImageView noResourceImage;
    public EmptyRecyclerView tilesGridView;
    public LinearLayout noResourcesLayout;
    public LinearLayout breadcrumbContainer;
    /**
     * Favourites mode, read from the "favPage" argument. It swaps the empty-state image and text.
     */
    public boolean favPage;
    public HorizontalScrollView breadcrumbScrollView;
    /**
     * Group the adapter starts from, then replaced by breadcrumb clicks. Null means the top level,
     * and the Home crumb carries a null tag to match.
     */
    public String parentNodeId;
    public Button backStackButton;
    /**
     * Created in onCreateView and refilled in place by the news response, so the list returned
     * from getNewsFeeds stays the same object across loads.
     */
    public ArrayList<NewsFeedModel> newsFeedList;
    public NavigationTileAdapter adapter;
    private TileFragmentCallback listener;

    public interface TileFragmentCallback {

    }

    /**
     * parentNodeId is stored only when non-null, so a missing key reads back as null later.
     * navigationNodes may be null and is stored as a Serializable ArrayList.
     */
    public static TileFragment newInstance(boolean favPage, String parentNodeId, ArrayList<NavigationNode> navigationNodes) {
        TileFragment fragment = new TileFragment();
        Bundle args = new Bundle();
        args.putBoolean("favPage", favPage);
        if (parentNodeId != null) {
            args.putString("parentNodeId", parentNodeId);
        }
        args.putSerializable("navigationNodes", navigationNodes);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadNews() {
        // Retrofit delivers these callbacks on Android's main thread, so the feed list and adapter
        // are touched on the UI thread.
        ApiClient.getInstance().createService(BlobStorageService.class).getBlob("https://newsapi.org/v2/everything?q=india&sortBy=publishedAt&apiKey=YOUR_NEWSAPI_KEY").enqueue(new Callback<HashMap>() {
            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                if (response.isSuccessful()) {
                    HashMap map = response.body();
                    // Cleared only on a successful response. A non-2xx response or a failure
                    // leaves the previous news in place, and onFailure does nothing.
                    newsFeedList.clear();
                    // Converts the "articles" entry with the shared Jackson ObjectMapper into a
                    // list of NewsFeedModel.
                    ArrayList<NewsFeedModel> feeds = ApplicationFile.getInstance().getObjectMapper().convertValue(map.get("articles"),ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, NewsFeedModel.class));
                    newsFeedList.addAll(feeds);
                    // Lets the adapter pick up the refilled feed list.
                    adapter.reloadNodes();
                }
            }

            @Override
            public void onFailure(Call<HashMap> call, Throwable t) {
            }
        });

    }

    @Override
    public void setEmptyViewVisibility(int visibility) {
        // Called by the adapter with a View visibility constant to show or hide the no-resources
        // layout.
        noResourcesLayout.setVisibility(visibility);
    }

    @Override
    public void showEmptyState(int empty_image, int empty_title, int empty_message) {
        // Hands the resource ids to the recycler's own empty view.
        tilesGridView.setEmptyState(empty_image, empty_title, empty_message);
    }

    private void sendNodeOpenEvent() {
        EventProperty.Builder eventBuilder = new EventProperty.Builder();
        // Any exception here, including a null id failing on toString, is swallowed, so the event
        // is still sent, just without an id.
        try {
            eventBuilder.setId(sessionStore.getLoggedInUserId().toString());
        } catch (Exception ex) {

        }
        eventBuilder.setName(sessionStore.getLoggedInUserName()).setEmail(sessionStore.getLoggedInUserEmail());
        HashMap<String, Object> eventProperties = eventBuilder.getProperties();

        analyticsTracker.track(new AnalyticsEvent(Event.NODE_OPEN, eventProperties));
    }

    /**
     * Trims the breadcrumb strip back to the clicked crumb and reloads the adapter for that group.
     * The loop walks the crumbs from left to right. An untagged first crumb is Home and puts the
     * cut point at index 1. A later crumb whose tag equals the node's id moves the cut point just
     * after itself, and every crumb after the match is counted. A null node means Home was
     * clicked: the first crumb is the clicked view, so deletion starts right away and the id
     * comparison is never reached.
     */
    public void onBreadCrumbClicked(View view, NavigationNode navigationNode) {
        boolean isToBeDeleted = false;
        int crumbsToRemove = 0;
        int index = 0;
        TextView crumb = (TextView) view;
        if (crumb.getTag() != null) {
            // The clicked crumb's tag becomes the new parent id. Home's null tag gives null.
            parentNodeId = crumb.getTag().toString();
        } else {
            parentNodeId = null;
        }
        int i = 0;
        while (i < breadcrumbContainer.getChildCount()) {
            TextView textView = (TextView) breadcrumbContainer.getChildAt(i);
            // Home is never removed: whichever crumb is clicked, the cut point is at least index
            // 1.
            if (i == 0 && textView.getTag() == null) {
                index = i + 1;
                if (crumb == textView) {
                    isToBeDeleted = true;
                }
            } else {
                if (isToBeDeleted) {
                    crumbsToRemove++;
                }
                // The matching crumb itself is kept; only crumbs after it are counted for removal.
                if (!isToBeDeleted && textView.getTag().toString().equals(navigationNode.getNodeId().toString())) {
                    isToBeDeleted = true;
                    index = i + 1;
                }
            }
            i++;
        }
        // Each removal shifts the remaining crumbs left, so removing at the same index repeatedly
        // deletes the whole tail. Example: with Home, A, B, C and a click on A, index is 2 and
        // crumbsToRemove is 2, so two removals leave Home, A.
        for (int i2 = 1; i2 <= crumbsToRemove; i2++) {
            breadcrumbContainer.removeViewAt(index);
        }
        // Goes through the recycler's adapter, which onCreateView set to the same object as the
        // adapter field.
        if (navigationNode != null) {
            ((NavigationTileAdapter) this.tilesGridView.getAdapter()).setGroupId(navigationNode.getNodeId().toString());
        } else {
            ((NavigationTileAdapter) this.tilesGridView.getAdapter()).setGroupId(null);
        }
        ((NavigationTileAdapter) this.tilesGridView.getAdapter()).reloadNodes();
    }

    @Override
    public void onFormAnswered(ModelForm form, ModelFormAnswer modelFormAnswer) {
    }

    @Override
    public ArrayList<NewsFeedModel> getNewsFeeds() {
        // Returns the live list that loadNews refills, so the adapter's next reload sees new
        // articles.
        return newsFeedList;
    }

    @Override
    public void onTextChanged(String charSequence) {
        // Passes the search text straight through to the adapter.
        adapter.onTextChanged(charSequence);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.callevik.policeERP.R.layout.fragment_tile, container, false);
        tilesGridView = rootView.findViewById(com.callevik.policeERP.R.id.adaniTilesGridView);
        backStackButton = rootView.findViewById(com.callevik.policeERP.R.id.backStackButton);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        llm.setInitialPrefetchItemCount(10);
        // A pool limit of 0 means parent rows are never kept for reuse; each one is inflated
        // afresh.
        tilesGridView.getRecycledViewPool().setMaxRecycledViews(NavigationTileAdapter.TYPE_PARENT, 0);
        tilesGridView.setLayoutManager(llm);
        // Created before loadNews so that the response callback and getNewsFeeds always have a
        // list to work with.
        newsFeedList = new ArrayList();
        noResourceText = rootView.findViewById(com.callevik.policeERP.R.id.noResourcePlaceHolderText);
        noResourceImage = rootView.findViewById(com.callevik.policeERP.R.id.imageViewNoResource);
        breadcrumbScrollView = rootView.findViewById(com.callevik.policeERP.R.id.horizontalScrollView);
        breadcrumbContainer = rootView.findViewById(com.callevik.policeERP.R.id.containerView);
        noResourcesLayout = rootView.findViewById(com.callevik.policeERP.R.id.linearNoResources);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = getActivity();
        if (ValidationUtils.isNotNull(activity)) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Arguments are read directly here, so the fragment must be built through newInstance or
        // given the same keys.
        favPage = getArguments().getBoolean("favPage", false);
        parentNodeId = null;
        ArrayList<NavigationNode> navigationNodes = (ArrayList<NavigationNode>) getArguments().getSerializable("navigationNodes");
        Bundle bundle = getArguments();
        Context fragmentContext = ViewUtilities.unwrapBaseContext(getContext());
        if (ValidationUtils.isNotNull(bundle) && ValidationUtils.isNotNull(fragmentContext)) {
            if (favPage) {
                // Only favourites mode replaces the empty-state image and text; otherwise the
                // layout's own ones stay.
                Drawable favImage = fragmentContext.getResources().getDrawable(com.callevik.policeERP.R.drawable.ic_no_favourite);
                noResourceImage.setImageDrawable(favImage);
                noResourceText.setText(com.callevik.policeERP.R.string.text_empty_fav);
            }
            // The argument's parent id overrides the null set just above and becomes the adapter's
            // starting group.
            if (bundle.getString("parentNodeId", null) != null) {
                parentNodeId = bundle.getString("parentNodeId", null);
            }
        }
        if (parentNodeId == null) {
            breadcrumbScrollView.setVisibility(View.GONE);
        } else {
            breadcrumbScrollView.setVisibility(View.VISIBLE);
        }
        if (favPage) {
            breadcrumbScrollView.setVisibility(View.GONE);
        }
        if (navigationNodes == null) {
            breadcrumbScrollView.setVisibility(View.GONE);
        } else {
            breadcrumbScrollView.setVisibility(View.VISIBLE);
        }
        // The Home crumb has a null tag, which onBreadCrumbClicked reads as the top level and uses
        // to reset the group to null.
        TextView homeTextView = (TextView) View.inflate(ViewUtilities.unwrapBaseContext(getContext()), com.callevik.policeERP.R.layout.bread_crumb_layout, null);
        homeTextView.setText(com.callevik.policeERP.R.string.text_home);
        homeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.callevik.policeERP.R.drawable.ic_breadcrm, 0);
        homeTextView.setTag(null);
        homeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBreadCrumbClicked(view,null);
            }
        });
        // Added first, so Home is child 0, the position onBreadCrumbClicked checks for the
        // untagged crumb.
        breadcrumbContainer.addView(homeTextView);
        // Setting a listener makes the container clickable, so taps on it are consumed and do not
        // pass through to views underneath.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Uses the starting parent and the node list from the arguments. objectMapper,
        // sessionStore and repository are fields this class does not declare.
        adapter = new NavigationTileAdapter(this, objectMapper, sessionStore, parentNodeId, true, "", "", false, navigationNodes, ValidationUtils.isNullOrEmpty(navigationNodes), repository);
        tilesGridView.setAdapter(adapter);
        // Started after the adapter exists, because the response callback calls
        // adapter.reloadNodes.
        loadNews();
        // This last call decides the initial state: whatever the checks above set, the strip
        // starts hidden.
        breadcrumbScrollView.setVisibility(View.GONE);
        sendNodeOpenEvent();
        // Paired with the unregister in onDestroyView, so events reload the adapter only while
        // this view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void onEventMainThread(NavigationHolder event) {
        adapter.reloadNodes();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. Only when the host is ActivityAssociatedUserAndGroupList and its
        // current fragment is a TileFragment does this fragment hand over its adapter as
        // currentAdapter.
        if ((getActivity() instanceof ActivityAssociatedUserAndGroupList) && ((ActivityAssociatedUserAndGroupList) getActivity()).currentFragment instanceof TileFragment) {
            ((ActivityAssociatedUserAndGroupList) getActivity()).currentAdapter = adapter;
        }
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // The adapter's callers get the child fragment manager, so any fragments they show are
        // nested in this one.
        return getChildFragmentManager();
    }

    public void onEventMainThread(UuidWrap uuidWrap) {
        // Any UuidWrap event triggers a full reload; its value is not read.
        adapter.reloadNodes();
    }
}
