/*
 * Shows the search entry screen for one group. It has key options for submissions and chats, and
 * pills for saved quick filters, and each opens the results screen through ActivityNavigator.
 * onCreate loads the group from the "groupId" extra, plus its visible forms, and then draws the
 * key options. On resume, on EventBus events and after a delete, filters are reloaded from the DAO
 * and the pills are redrawn. A long press on an editable pill offers update or delete, and delete
 * goes through a confirm dialog to the presenter, which calls back onSearchReset.
 */
package com.callevik.android.ui.search;

import di.AppComponent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.adapters.ChatAdapter;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelQuickFilter;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.chat.ChatTabsView;
import com.callevik.android.ui.slider.SlidingTabLayout;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import app.callbacks.Callback;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment.DismissCallback;
import app.formfields.CardConfigBuilder;
import de.greenrobot.event.EventBus;
import app.holders.UuidBox;
import app.holders.UuidBoxAlt;
import app.holders.UuidField;
import app.navigation.ActivityNavigator;
import validation.ValidationUtils;

public class SearchAllActivity extends SearchAllActivityHiltBase implements SearchAllView,
        ChatTabsView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Its deleteFilter reports success through onSearchReset below.
     */
    @Inject
    SearchAllActivityPresenter<SearchAllView> presenter;

    /**
     * Each label serves both as pill text and as the key compared in renderKeyOptions to pick an
     * icon and a destination.
     */
    @BindString(R.string.submissions)
    String SUBMISSIONS;
    @BindString(R.string.chats)
    String CHATS;

    @BindView(R.id.key_options_layout)
    LinearLayout keyOptionsLayout;

    @BindView(R.id.key_options_flexLayout)
    FlexboxLayout keyOptionsFlexLayout;

    @BindView(R.id.saved_filters_layout)
    LinearLayout savedFiltersLayout;

    @BindView(R.id.pills_flexLayout)
    FlexboxLayout pillsFlexLayout;

    /**
     * Stays null when no group was found, and then the submissions option is not offered.
     */
    List<ModelForm> forms;

    /**
     * Replaced by refreshFilters only when a group with an id is known; otherwise the previous
     * list stays.
     */
    public List<ModelQuickFilter> quickFilters;

    String groupId;

    /**
     * Appended to and never cleared, so it is drawn only once, from onCreate.
     */
    ArrayList<String> keyOptions = new ArrayList<>();

    public ModelGroup group;
    /**
     * Loaded lazily for the logged-in user and replaced by UuidField events. It decides whether
     * GROUP filters can be edited.
     */
    private ModelGroupMember member;

    private boolean isGroupFilter(ModelQuickFilter filter) {
        // Ownership is matched as plain strings: "GROUP" here, "USER" or "ROLE" below.
        return ValidationUtils.isEqual(filter.getOwnershipType(), "GROUP");
    }

    private boolean isUserOrRoleFilter(ModelQuickFilter filter) {
        return ValidationUtils.isEqual(filter.getOwnershipType(), "USER")
                || ValidationUtils.isEqual(filter.getOwnershipType(), "ROLE");
    }

    private void renderKeyOptions() {
        // Submissions appears only when the group has visible forms, while Chats is always added.
        // For example, a group with no forms shows a single Chats pill.
        if (ValidationUtils.isNotEmpty(forms)) keyOptions.add(SUBMISSIONS);
        keyOptions.add(CHATS);

        keyOptionsFlexLayout.removeAllViews();

        for (int i = 0; i < keyOptions.size(); i++) {
            String keyOption = keyOptions.get(i);
            ConstraintLayout keyOptionLayout = (ConstraintLayout)getLayoutInflater()
                    .inflate(R.layout.pill_key_option_layout_design_item,
                            keyOptionsFlexLayout, false);
            TextView keyOptionText = keyOptionLayout.findViewById(R.id.buttonText);
            ImageView optionImage = keyOptionLayout.findViewById(R.id.button_image);
            if (keyOption.equals(SUBMISSIONS)) {
                optionImage.setImageResource(R.drawable.ic_alerts_image_item);
            } else if (keyOption.equals(CHATS)) {
                optionImage.setImageResource(R.drawable.ic_chat_message_icon);
            }

            keyOptionsFlexLayout.addView(keyOptionLayout);


            keyOptionText.setText(keyOption);

            keyOptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Submissions opens results of type "FORMS" and Chats opens "CHATS". Both pass
                    // no filter and a false last argument.
                    if (keyOption.equals(SUBMISSIONS)) {
                        ActivityNavigator navigator = new ActivityNavigator();
                        navigator.openSearchResults(
                                SearchAllActivity.this, group, "FORMS", null, false);
                    } else if (keyOption.equals(CHATS)) {
                        ActivityNavigator navigator = new ActivityNavigator();
                        navigator.openSearchResults(
                                SearchAllActivity.this, group, "CHATS", null, false);
                    }
                }
            });
        }

        keyOptionsFlexLayout.setVisibility(View.VISIBLE);

    }

    @SuppressLint("ResourceAsColor")
    private void renderPills() {
        pillsFlexLayout.removeAllViews();
        // Expects quickFilters to be non-null; refreshFilters calls this only after a non-empty
        // check.
        for (int i = 0; i < quickFilters.size(); i++) {
            ModelQuickFilter quickFilter = quickFilters.get(i);
            String pillText = quickFilter.getName();
            ConstraintLayout pillLayout = (ConstraintLayout)getLayoutInflater()
                    .inflate(R.layout.pill_design_item, pillsFlexLayout, false);
            TextView pillTextView = pillLayout.findViewById(R.id.buttonText);
            pillTextView.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary) );
            pillTextView.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.circular_white));

            pillsFlexLayout.addView(pillLayout);
            pillTextView.setText(pillText);

            pillTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A pill whose filter has no id or no filter type does nothing on tap.
                    // Otherwise results open with that filter and a false last argument, unlike
                    // the true passed from the update option.
                    if (quickFilter.getQuickFilterId() != null) {
                        if (ValidationUtils.hasText(quickFilter.getFilterType())) {
                            ActivityNavigator navigator = new ActivityNavigator();
                            navigator.openSearchResults(SearchAllActivity.this,
                                    group, quickFilter.getFilterType(), quickFilter, false);
                        }
                    }
                }
            });

            // Only the owner of a personal filter or a group admin may edit it
            pillTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A USER or ROLE filter opens the options with no member check. A GROUP filter
                    // needs a loaded member flagged as admin. Returning false leaves the long
                    // press unconsumed.
                    if (isUserOrRoleFilter(quickFilter)) {
                        showFilterOptions(quickFilter);
                        return true;
                    } else if (isGroupFilter(quickFilter) && ValidationUtils.isNotNull(member)
                            && member.isAdmin()) {
                        showFilterOptions(quickFilter);
                        return true;
                    }
                    return false;
                }

            });

        }
        // The saved filters section is shown only while keyOptionsLayout is visible; otherwise its
        // visibility is left as it was.
        if (keyOptionsLayout.getVisibility() == View.VISIBLE) {
            savedFiltersLayout.setVisibility(View.VISIBLE);
        }

    }

    private void refreshFilters() {
        // Without a group id the filter list is not reloaded, and the old list is tested below.
        if (group != null && group.getGroupId() != null) {
            quickFilters = AppComponent.Companion.getInstance().getQuickFilterDao().getQuickFilters(group.getGroupId());
        }

        if (ValidationUtils.isNotEmpty(quickFilters)) {
            // The member is looked up once for the logged-in user and kept until a UuidField event
            // replaces it.
            if (member == null) member = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(group.getGroupId(), ApplicationFile.getInstance().getSession().getLoggedInUserId());

            renderPills();
        } else savedFiltersLayout.setVisibility(View.GONE);

    }

    @SuppressLint("ResourceType")
    private void showDeleteConfirm(ModelQuickFilter quickFilter) {

        // Only group-owned filters add the warning text on a yellow background, since deleting
        // them affects every member.
        boolean isGroupOwned = ValidationUtils.isEqual(quickFilter.getOwnershipType(), "GROUP");

        String title = getString(R.string.do_you_want_to_delete_this_saved_filter);
        String description = getString(R.string.this_filter_is_visible_to_all_the_group_members_it_will_be_deleted_for_all_the_users);
        String delete = getString(R.string.delete);
        String cancelAction = getString(R.string.cancel);

        // Color resources are read through getString, which the ResourceType suppression allows,
        // so the builder gets them as text.
        TextConfiguration titleConfig = CardConfigBuilder.createTextConfiguration(
                getString(R.color.colorTextPrimary), "Medium", "", "");
        TextConfiguration descriptionConfig = CardConfigBuilder.createTextConfiguration(
                getString(R.color.colorTextPrimary), "Extra_Small", "", "");
        BackgroundConfiguration backgroundConfiguration = CardConfigBuilder.createBackgroundConfiguration(
                getString(R.color.Yellow500Alpha10),  getString(R.color.Yellow700),0);

        CardConfigBuilder configBuilder = new CardConfigBuilder()
                .setTitleWithConfig(title, titleConfig)
                .setSecondaryText(delete)
                .setActionText(cancelAction)
                .setIcon(R.drawable.exclamation_icon, 60, 60)
                .setStateHandler(new Callback() {
                    // The dialog's state handler is the only path here that starts the server
                    // delete.
                    @Override
                    public void onComplete() {
                        presenter.deleteFilter(quickFilter);
                    }
                });
        if(isGroupOwned) {
            configBuilder.setTextWithBackground(description, descriptionConfig, backgroundConfiguration);
        }
        ConfirmBoxDialogFragment.newInstance(configBuilder,
                getSupportFragmentManager(), "");
    }

    @SuppressLint("ResourceType")
    private void showFilterOptions(ModelQuickFilter quickFilter) {

        String title = getString(R.string.please_select_one_of_the_below_option);
        String updateFilter = getString(R.string.update_filter);
        String deleteFilter = getString(R.string.delete_filter);

        TextConfiguration titleConfig = CardConfigBuilder.createTextConfiguration(
                getString(R.color.colorTextPrimary), "Medium", "", "");
        ButtonConfiguration updateConfiguration = CardConfigBuilder.createButtonConfiguration(updateFilter,
                getString(R.color.Yellow700), "", "", 0, "Small");
        ButtonConfiguration deleteConfiguration = CardConfigBuilder.createButtonConfiguration(deleteFilter,
                getString(R.color.colorTertiary), "", "", 0, "Small");

        // The state handler opens results in edit mode, with a true last argument, when the filter
        // has a type. The dismiss handler moves on to the delete confirmation.
        CardConfigBuilder configBuilder = new CardConfigBuilder()
                .setTitleWithConfig(title, titleConfig)
                .setPrimaryButton(updateConfiguration)
                .setSecondaryButton(deleteConfiguration)
                .setIcon(R.drawable.exclamation_icon, 60, 60)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        if (ValidationUtils.hasText(quickFilter.getFilterType())) {
                            ActivityNavigator navigator = new ActivityNavigator();
                            navigator.openSearchResults(SearchAllActivity.this,
                                    group, quickFilter.getFilterType(), quickFilter, true);
                        }
                    }
                })
                .setEventHandler(new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        showDeleteConfirm(quickFilter);
                    }
                });
        ConfirmBoxDialogFragment.newInstance(configBuilder,
                getSupportFragmentManager(), "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the slide-back animation for this exit, after the back press has been handled.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        try {
            // A missing extra makes UUID.fromString throw, and so does a malformed one. The
            // exception is caught and group stays null, which leaves forms null and shows only the
            // Chats option.
            groupId = getIntent().getStringExtra("groupId");
            group = AppComponent.Companion.getInstance().getGroupDao().getGroup(UUID.fromString(groupId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (group != null && group.getGroupId() != null) {
            forms = AppComponent.Companion.getInstance().getFormDao().listVisibleByGroup(group.getGroupId());
        }


        renderKeyOptions();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all selections are consumed, but only home acts.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filters and pills are rebuilt from the DAO on every resume.
        refreshFilters();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard avoids registering twice. onStop unregisters, so events arrive only between
        // start and stop.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This screen has no tabs or chat adapter, so these tab and adapter members return null or do
     * nothing.
     */
    @Override
    public SlidingTabLayout getTabLayout() {
        return null;
    }

    @Override
    public void setTabsEnabled(boolean enabled) {

    }

    @Override
    public ChatAdapter getAdapter() {
        return null;
    }

    @Override
    public void onSearchReset() {
        // Runs after a successful delete. It reloads the pills, then shows a success dialog that
        // is removed 1500 ms later if it is still added. Dismissing with state loss avoids an
        // exception when the activity has already saved its state.
        refreshFilters();
        String message = getString(R.string.quick_filter_deleted_successfully);
        ConfirmBoxDialogFragment resultDialog = ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                .setTitle(message)
                .setDividerVisible(false)
                .setPaddingBottom(R.raw.sign_up_success_anim), getSupportFragmentManager(), "");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resultDialog.isAdded()) resultDialog.dismissAllowingStateLoss();
            }
        }, 1500);
    }

    /**
     * The event's contents are ignored; any UuidBox or UuidBoxAlt posted while started reloads the
     * filters.
     */
    public void onEventMainThread(UuidBox uuidBox) {
        refreshFilters();
    }

    public void onEventMainThread(UuidBoxAlt uuidBoxAlt) {
        refreshFilters();
    }

    public void onEventMainThread(UuidField uuidField) {
        // A UuidField with a uuid replaces member with the logged-in user's membership in that
        // group.
        if (ValidationUtils.isNotNull(uuidField.uuid))
            member = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(uuidField.uuid, ApplicationFile.getInstance().getSession().getLoggedInUserId());
    }

}
