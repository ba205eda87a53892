package com.callevik.android.ui.UsersAndGroupList;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.ui.Contacts.ContactsTabFragment;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.callevik.android.ui.groups.GroupListFragment;
import com.callevik.android.ui.htmlView.HtmlFormListener;
import com.callevik.policeERP.R;

import java.sql.SQLException;

import app.callbacks.StringCallback;
import app.navigation.ActivityNavigator;
import di.AppComponent;

/**
 * The home screen: a toolbar with search and the app menu over one of four tabs picked from the
 * bottom navigation: the groups, the colleagues the user chats with, the navigation tiles of the
 * home nodes, and the alerts inbox (its badge counts the unread alerts). A screen that sent the
 * user here with an intent to continue to ("redirected_intent") is started once the home is up.
 */
public class ActivityAssociatedUserAndGroupList extends ActivityAssociatedUserAndGroupListHiltBase implements HtmlFormListener {

    private static final String EXTRA_REDIRECTED_INTENT = "redirected_intent";
    private static final String STATE_TAB = "selectedTab";

    static final int TAB_GROUPS = 1;
    static final int TAB_HOME = 2;
    static final int TAB_ALERTS = 3;
    static final int TAB_CONTACTS = 4;

    private static final int MENU_SEARCH = 11;
    private static final int MENU_CONTACTS = 12;
    private static final int MENU_SETTINGS = 13;
    private static final int MENU_ABOUT = 14;
    private static final int MENU_PROFILE = 15;

    /** The fragment of the selected tab; adapters of the tabs read it to reach their fragment. */
    public Fragment currentFragment;

    /** The tile list of the selected tab, set by TileFragment; the search goes to it. */
    public StringCallback currentAdapter;

    private BottomNavigationView bottomNavigation;
    private int selectedTab = TAB_GROUPS;
    private final ActivityNavigator navigator = new ActivityNavigator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        bottomNavigation = new BottomNavigationView(this);
        bottomNavigation.getMenu().add(Menu.NONE, TAB_GROUPS, 0, R.string.groups).setIcon(R.drawable.group_icon);
        bottomNavigation.getMenu().add(Menu.NONE, TAB_HOME, 1, R.string.text_home).setIcon(R.drawable.ic_default_node);
        bottomNavigation.getMenu().add(Menu.NONE, TAB_CONTACTS, 1, R.string.contacts).setIcon(R.drawable.ic_contact_48);
        bottomNavigation.getMenu().add(Menu.NONE, TAB_ALERTS, 2, R.string.alert).setIcon(R.drawable.ic_notification_icon);
        bottomNavigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        root.addView(bottomNavigation, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setSupportActionBar(toolbar);

        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt(STATE_TAB, TAB_GROUPS);
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }
        bottomNavigation.setSelectedItemId(selectedTab);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                showTab(item.getItemId());
                return true;
            }
        });
        if (currentFragment == null) {
            showTab(selectedTab);
        }

        Intent redirectedIntent = getIntent().getParcelableExtra(EXTRA_REDIRECTED_INTENT);
        if (savedInstanceState == null && redirectedIntent != null) {
            getIntent().removeExtra(EXTRA_REDIRECTED_INTENT);
            startActivity(redirectedIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateAlertsBadge();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, selectedTab);
    }

    /** Puts the fragment of the tab in the container. */
    private void showTab(int tab) {
        Fragment fragment;
        if (tab == TAB_HOME) {
            fragment = HomeNodeFragment.newInstance(null);
            getSupportActionBar().setTitle(R.string.text_home);
        } else if (tab == TAB_CONTACTS) {
            fragment = new ContactsTabFragment();
            getSupportActionBar().setTitle(R.string.contacts);
        } else if (tab == TAB_ALERTS) {
            fragment = new NotificationFragment();
            getSupportActionBar().setTitle(R.string.alert);
        } else {
            fragment = GroupListFragment.newInstance();
            getSupportActionBar().setTitle(R.string.groups);
        }
        selectedTab = tab;
        // Set before the fragment resumes, since the fragment and its adapter read it then.
        currentFragment = fragment;
        currentAdapter = null;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /** Shows the number of unread alerts on the alerts tab; none hides the badge. */
    public void updateAlertsBadge() {
        long unread = 0;
        try {
            unread = AppComponent.Companion.getInstance().getAlertDao().getDao().queryBuilder()
                    .where().eq("status", "UNREAD").countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (unread > 0) {
            BadgeDrawable badge = bottomNavigation.getOrCreateBadge(TAB_ALERTS);
            badge.setNumber((int) unread);
            badge.setVisible(true);
        } else {
            bottomNavigation.removeBadge(TAB_ALERTS);
        }
    }

    /** Joining a group goes by its tag. */
    public void openJoinGroup() {
        navigator.openJoinTag(this);
    }

    /**
     * The search text goes to the selected tab: its fragment when it searches, else its tile list;
     * on the home tab, the tile page its pager shows.
     */
    private void search(String query) {
        if (currentFragment instanceof StringCallback) {
            ((StringCallback) currentFragment).onTextChanged(query);
        } else if (currentAdapter != null) {
            currentAdapter.onTextChanged(query);
        } else if (currentFragment instanceof HomeNodeFragment) {
            for (Fragment page : currentFragment.getChildFragmentManager().getFragments()) {
                if (page instanceof TileFragment && page.getUserVisibleHint()) {
                    ((TileFragment) page).onTextChanged(query);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.add(Menu.NONE, MENU_SEARCH, 0, R.string.search);
        SearchView searchView = new SearchView(this);
        searchItem.setActionView(searchView);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return true;
            }
        });
        menu.add(Menu.NONE, MENU_PROFILE, 1, R.string.profile);
        menu.add(Menu.NONE, MENU_CONTACTS, 1, R.string.contacts);
        menu.add(Menu.NONE, MENU_SETTINGS, 2, R.string.Settings);
        menu.add(Menu.NONE, MENU_ABOUT, 3, R.string.about_us);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_PROFILE:
                navigator.openProfile(this);
                return true;
            case MENU_CONTACTS:
                navigator.openContactsList(this);
                return true;
            case MENU_SETTINGS:
                navigator.openSettings(this);
                return true;
            case MENU_ABOUT:
                navigator.openAboutUs(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onWebViewReady(WebView webView) {
    }

    /** An HTML page loading on a tab shows the progress dialog meanwhile. */
    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAnswerSummaryLoaded(ModelFormAnswerSummary answerSummary) {
    }

    @Override
    public String getScreenName() {
        return "ActivityAssociatedUserAndGroupList";
    }
}
