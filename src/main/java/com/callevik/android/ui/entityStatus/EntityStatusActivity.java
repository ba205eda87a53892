/*
 * Hosts a chat's delivery-status screen as tabs in a view pager, filled from an
 * EntityStatusPresenter. onCreate reads the chat and group ids from the intent, loads the chat
 * (which also gives the presenter its group id) and starts the asynchronous status load. When the
 * statuses arrive, the presenter calls showEntities and then showEmptyState. showEmptyState sorts
 * the statuses into categories and only then builds the pager, so the tab fragments find the
 * presenter's lists already filled.
 */
package com.callevik.android.ui.entityStatus;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.EntityInfo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.slider.SlidingTabLayout;
import com.callevik.policeERP.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EntityStatusActivity extends EntityStatusBaseActivity implements EntityStatusView {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.transaction_sliding_tabs)
    SlidingTabLayout mSlidingTabs;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Not assigned in this class, so it must be set before onCreate calls loadChat.
     */
    EntityStatusPresenter<EntityStatusView> presenter;

    private UUID chatId;
    private UUID modelGroupId;
    private ModelChat chat;

    private List<EntityInfo> entities = new ArrayList<>();

    /**
     * The launching intent must carry UUID values under "chatId" and "bundleModelGroup", because
     * getExtras returns null when the intent has no extras.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        chatId = (UUID) extras.get("chatId");
        modelGroupId = (UUID) extras.get("bundleModelGroup");
    }

    /**
     * Packs the presenter's six lists under fixed keys for the pager adapter. The lists are
     * ArrayList instances or null, which the Serializable casts accept.
     */
    private Bundle buildStatusBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DELIVERED", (Serializable) presenter.deliveredEntities);
        bundle.putSerializable("UNDELIVERED", (Serializable) presenter.undeliveredMembers);
        bundle.putSerializable("SEEN", (Serializable) presenter.seenEntities);
        bundle.putSerializable("UNSEEN", (Serializable) presenter.unseenMembers);
        bundle.putSerializable("OPENED", (Serializable) presenter.openedEntities);
        bundle.putSerializable("NOT_OPENED", (Serializable) presenter.notOpenedMembers);
        return bundle;

    }

    private void setupViewPager() {
        Bundle statusBundle = buildStatusBundle();
        EntityStatusPagerAdapter adapter = new EntityStatusPagerAdapter(this,getSupportFragmentManager(),statusBundle,chat);
        viewPager.setAdapter(adapter);
        mSlidingTabs.setDistributeEvenly(true);
        mSlidingTabs.setViewPager(viewPager);
        mSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab uses the accent color for its indicator.
                return getResources().getColor(R.color.colorAccent);
            }
        });

    }

    @Override
    public void showEntities(List entities) {
        this.entities = entities;
    }

    public ModelChat loadChat(UUID chatId) {
       return presenter.getChat(chatId);
    }

    public void setupToolbar() {
        this.toolbar.setTitle(R.string.chat_status);
        // The support action bar exists only after setSupportActionBar, so that call must come
        // before getSupportActionBar.
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void showEmptyState() {
        // Runs after showEntities has stored the fetched list, so the categories are computed from
        // that data before the pager is built.
        presenter.categorizeEntities(entities);
        setupViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_statuses);
        ButterKnife.bind(this);
        readIntentExtras();
        // loadChat comes before loadStatuses so that the presenter has the chat's group id when
        // the statuses arrive and categorizeEntities queries the members.
        chat = loadChat(chatId);
        presenter.loadStatuses(chatId, modelGroupId);
        setupToolbar();

    }

}
