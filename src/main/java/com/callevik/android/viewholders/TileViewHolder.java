/*
 * Binds one navigation tile in a RecyclerView: it picks colors and backgrounds, fills the title
 * and sends taps to a screen chosen by the node's type. bindNode is the entry point. It first
 * styles the card, then resets margins left by earlier binds of this recycled holder. It then runs
 * one type-specific branch that sets the text and click handler, and finally adds a long-press
 * favorite toggle and an optional title-margin adjustment. The NavigationTileAdapter given at
 * construction supplies colors, the host activity, the fragment manager, form callbacks and node
 * reloading.
 */
package com.callevik.android.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.ItemSelectionListener;
import app.api.PaymentCallback;
import app.api.ResultCallback;
import app.api.SocialService;
import di.AppComponent;
import dialogs.ContactPickerDialog;
import de.greenrobot.event.EventBus;
import app.formfields.FormFieldViews;
import app.holders.NavigationHolder;
import app.navigation.ActivityNavigator;
import rx.tasks.RxTaskRunner;
import app.util.AppUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.NavigationTileAdapter;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.PopupConfiguration;
import com.callevik.android.models.StatusModel;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.chat.ChatStatusActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.form.FailedFormSubmissionsListActivity;
import com.callevik.android.utils.DialogHelper;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TimeZone;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * View fields are filled by ButterKnife in the constructor, and the two favorite labels come from
 * string resources. Most bindNode branches set the card's click listener, and every bind replaces
 * the long-click listener, so a recycled holder's handlers capture the node bound last.
 */
public class TileViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tileTextView)
    TextView tileTextView;

    @BindView(R.id.arrow_image_view)
    ImageView arrowImageView;

    @BindView(R.id.failedSubmissionsTextView)
    TextView failedSubmissionsTextView;

    @BindView(R.id.countTextView)
    TextView countTextView;

    @BindView(R.id.parentCardView)
    ConstraintLayout parentCardView;

    @BindView(R.id.details_layout)
    LinearLayout detailsLayout;

    /**
     * The whole item view, which receives the long-press favorite menu rather than the inner card.
     */
    private final View rootView;

    /**
     * Supplies tile colors, navigation helpers, reloadNodes, showMessage and the callbacks object
     * that exposes the activity and form handling.
     */
    NavigationTileAdapter adapter;

    /**
     * The item picked in the favorite menu is matched against this label with equals, so the pin
     * and remove labels must be different strings.
     */
    @BindString(R.string.pin_to_favorites)
    String SET_FAV_NODE;

    @BindString(R.string.remove_from_favorites)
    String REMOVE_FAV_NODE;

    /**
     * Read at layout time by the listener that bindNode puts on the title, so enableLineAdjust
     * affects only layout passes that happen after it is called.
     */
    private boolean lineAdjustEnabled = false;

    private final Context context;

    /**
     * Details-layout margins as inflated, in left, top, right, bottom order, kept so each bind can
     * undo margins changed by the group badge listener.
     */
    private final int[] detailsMargins;

    public TileViewHolder(final View itemView, final NavigationTileAdapter adapter) {
        super(itemView);
        rootView = itemView;
        context = itemView.getContext();
        // Must run before the margins are read below, because detailsLayout is null until
        // ButterKnife assigns it.
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;
        ViewGroup.MarginLayoutParams detailsParams = (ViewGroup.MarginLayoutParams) detailsLayout.getLayoutParams();
        detailsMargins = new int[]{detailsParams.leftMargin, detailsParams.topMargin,
                detailsParams.rightMargin, detailsParams.bottomMargin};
    }

    /**
     * Builds a bottom-left to top-right gradient. An explicit node color gives both stops the same
     * value, so the tile is a solid color, while the adapter's pair gives a real two-color
     * gradient.
     */
    private GradientDrawable createBackground(NavigationNode node, int pos) {
        int color1, color2;
        if (ValidationUtils.isNotEmpty(node.getBackgroundColor())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // that error reaches bindNode.
            color1 = Color.parseColor(node.getBackgroundColor());
            color2 = Color.parseColor(node.getBackgroundColor());
        } else {
            // The pair holds color resource IDs, not color values, so each is resolved through the
            // context.
            Pair<Integer, Integer> colors = adapter.getTileBackground(node, pos);
            color1 = ContextCompat.getColor(context, colors.first);
            color2 = ContextCompat.getColor(context, colors.second);
        }
        return new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{color1, color2});
    }

    /**
     * Changes only view state and listeners. Every tap, long press and layout callback acts on the
     * node and position captured here.
     */
    public void bindNode(final NavigationNode node, int pos) {
        // Colors and backgrounds are applied only when the node reports children. Otherwise the
        // card keeps whatever styling the recycled view already had, except for node types that
        // set their own background below.
        if (ValidationUtils.isTrue(node.hasChilds())) {
            final int textColor = ContextCompat.getColor(context, adapter.getTileTextColor(node, pos));
            GradientDrawable drawable;
            // The arrow is shown and tinted to the text color only for group, learning center,
            // scheduler and failed-submission tiles.
            if (node.isGroupType() || node.isLearningCenterType() || node.isSchedulerType() || node.isFailedSubmissionsType()) {
                if (arrowImageView != null) {
                    arrowImageView.setColorFilter(textColor);
                    arrowImageView.setVisibility(View.VISIBLE);
                }
            } else {
                if (arrowImageView != null)
                    arrowImageView.setVisibility(View.GONE);
            }
            if (ValidationUtils.isNotNull(tileTextView))
                tileTextView.setTextColor(textColor);
            // Form tiles get a 5dp-rounded gradient, but a tile background configuration, when
            // present, replaces it completely.
            if (node.isFormSubmissionType()) {
                drawable = createBackground(node, pos);
                drawable.setCornerRadius(ViewUtilities.convertDpToPx(5, context));
                if (ValidationUtils.isNotNull(node.getTileLayoutConfig()) &&
                        ValidationUtils.isNotNull(node.getTileLayoutConfig().getTileBackgroundConfiguration())) {
                    FormFieldViews.applyBackground(parentCardView, node.getTileLayoutConfig().getTileBackgroundConfiguration());
                } else {
                    parentCardView.setBackground(drawable);
                }
            } else if (node.isGroupType() || node.isLearningCenterType() || node.isSchedulerType() ||
                    node.isFailedSubmissionsType()) {
                // These navigating tile types use larger 10dp corners.
                drawable = createBackground(node, pos);
                drawable.setCornerRadius(ViewUtilities.convertDpToPx(10, context));
                parentCardView.setBackground(drawable);
            } else {
                // Every other type gets a plain white rounded card instead of the adapter
                // gradient.
                drawable = new GradientDrawable();
                drawable.setColor(ContextCompat.getColor(context, R.color.white));
                drawable.setCornerRadius(ViewUtilities.convertDpToPx(5, context));
                parentCardView.setBackground(drawable);
            }
        }
        // This only shows the badge for group tiles. The group branch hides it again when the
        // unread count is zero.
        if (countTextView != null)
            countTextView.setVisibility(node.isGroupType() ? View.VISIBLE : View.GONE);

        // Resets the card to 10dp margins on all sides and restores the original details margins,
        // because the group and failed-submission branches change them and the holder may be
        // reused for another type.
        if (failedSubmissionsTextView != null) {
            failedSubmissionsTextView.setVisibility(View.GONE);
            ViewUtilities.setMargins(parentCardView, ViewUtilities.convertDpToPx(10, context),
                    ViewUtilities.convertDpToPx(10, context),
                    ViewUtilities.convertDpToPx(10, context),
                    ViewUtilities.convertDpToPx(10, context));
            ViewUtilities.setMargins(detailsLayout, detailsMargins[0], detailsMargins[1],
                    detailsMargins[2], detailsMargins[3]);
        }
        // Captured once and used by all click and long-click handlers below.
        final Activity activity = adapter.callbacks.getActivity();
        if (node.isGroupType()) {

            // The group comes from the local database, keyed by the node ID. If it is not found,
            // the title is left unchanged and the click handler does nothing.
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(
                    node.getNodeId());
            if (group != null && tileTextView != null) {
                // A non-empty localised node title takes precedence over the group's own localised
                // name.
                if (ValidationUtils.isNotEmpty(node.getLocalisedTitle())) {
                    tileTextView.setText(node.getLocalisedTitle());
                } else {
                    tileTextView.setText(group.getLocalisedName());
                }
            }
            if (group != null && countTextView != null) {
                // For example, 3 unread messages shows the badge as "3 " followed by the text_new
                // string, and 0 hides it.
                countTextView.setVisibility(group.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
                countTextView.setText(group.getUnReadMessageCount() + " "
                        + activity.getResources().getString(R.string.text_new));
                // Offsets the card and details below the unread-count badge once its height is known
                failedSubmissionsTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        countTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parentCardView.
                                getLayoutParams();
                        // The top margin mixes units. Half the badge's measured height plus 8 raw
                        // pixels, for example a 40px badge gives 28px, so the card starts below
                        // the badge's middle.
                        layoutParams.setMargins(ViewUtilities.convertDpToPx(10, activity),
                                countTextView.getMeasuredHeight() / 2 + 8,
                                ViewUtilities.convertDpToPx(10, activity),
                                ViewUtilities.convertDpToPx(10, activity));
                        parentCardView.setLayoutParams(layoutParams);
                        ConstraintLayout.LayoutParams detailsLayoutParams = (ConstraintLayout.LayoutParams) detailsLayout.getLayoutParams();
                        // The details block gets the same half-badge offset plus 40 raw pixels,
                        // for example 60px for a 40px badge, and fixed dp margins on the other
                        // sides.
                        detailsLayoutParams.setMargins(ViewUtilities.convertDpToPx(35, activity),
                                countTextView.getMeasuredHeight() / 2 + 40,
                                ViewUtilities.convertDpToPx(125, activity),
                                ViewUtilities.convertDpToPx(20, activity));
                        detailsLayout.setLayoutParams(detailsLayoutParams);
                    }
                });
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored when there is no local group or it has no group ID.
                        if (ValidationUtils.isNotNull(group) && ValidationUtils.isNotNull(group.getGroupId())) {
                            // Without local member data, the group details are downloaded before opening
                            if (ValidationUtils.isEmpty((ArrayList) AppComponent.Companion.getInstance()
                                    .getGroupMemberDao().getGroupMembers(group.getGroupId()))) {
                                // No local members are stored for this group, so its full details
                                // are fetched from the server before the chat opens.
                                Call<SPResult> call = ApiClient.getInstance().createService(GroupApi.class).getGroup(
                                        group.getGroupId()
                                );
                                AppUtils.showProgressOnUiThread(ApplicationFile.getInstance().
                                        getLocalizedContext().getString(R.string.downloading_group_detail));
                                // onComplete is left empty. The progress indicator is dismissed in
                                // onError here or when the background task below finishes or
                                // fails.
                                ApiClient.enqueueWithResponseCallback(call, new PaymentCallback() {
                                    @Override
                                    public void onComplete(Response<SPResult> response) {

                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        AppUtils.dismissProgressOnUiThread();
                                        Toast.makeText(ApplicationFile.getInstance().getLocalizedContext(),
                                                t.getLocalizedMessage(), Toast.LENGTH_SHORT
                                        ).show();
                                    }

                                    @Override
                                    public void onSuccess(final Response<SPResult> response) {
                                        // Conversion, saving and navigation run inside the
                                        // RxTaskRunner task, and its callbacks dismiss the
                                        // progress indicator afterwards.
                                        new RxTaskRunner<>().execute(new RxTaskRunner.SimpleTaskCallback() {

                                            @Override
                                            public void run() {
                                                // Maps the untyped response payload onto a
                                                // ModelGroup using the app-wide Jackson mapper.
                                                ModelGroup newGroup = ApplicationFile.getInstance().getObjectMapper().convertValue(
                                                        response.body().getResponse(),
                                                        ModelGroup.class
                                                );
                                                // Carries the locally known last message and its
                                                // timestamp over to the refreshed group before it is
                                                // saved.
                                                newGroup.setLastReceivedMessage(group.getLastReceivedMessage());
                                                newGroup.setLatestMessageTimeStamp(group.getLatestMessageTimeStamp());
                                                // A database failure is only printed. The chat still
                                                // opens with the group ID from the response.
                                                try {
                                                    AppComponent.Companion.getInstance().getGroupDao().saveGroup(newGroup, true, true);
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                }
                                                ActivityNavigator navigator = new ActivityNavigator();
                                                navigator.openChatWithIntent(activity, newGroup.getGroupId(),
                                                        activity.getIntent());
                                            }

                                            @Override
                                            public void onSuccess() {
                                                super.onSuccess();
                                                AppUtils.dismissProgressOnUiThread();
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                AppUtils.dismissProgressOnUiThread();
                                                Toast.makeText(ApplicationFile.getInstance().getLocalizedContext(),
                                                        throwable.getLocalizedMessage(), Toast.LENGTH_SHORT
                                                ).show();
                                            }
                                        });

                                    }
                                });
                            } else {
                                // Members are already stored locally, so the chat opens straight
                                // away without a network call.
                                ActivityNavigator navigator = new ActivityNavigator();
                                navigator.openChatWithIntent(activity, group.getGroupId(),
                                        activity.getIntent());
                            }
                        }
                    }
                });
            }

        } else if (node.isLabelType()) {
            // Label tiles only show text, and clearing the listener stops a recycled card from
            // keeping an earlier tile's tap action.
            if (tileTextView != null)
                tileTextView.setText(node.getLocalisedTitle());
            if (parentCardView != null)
                parentCardView.setOnClickListener(null);
        } else if (node.isFormSubmissionType()) {
            if (tileTextView != null) {
                // The tile's name configuration, if any, is passed to styleText, and null is
                // passed when there is none.
                TextConfiguration textConfiguration = null;
                if (ValidationUtils.isNotNull(node.getTileLayoutConfig()) &&
                        ValidationUtils.isNotNull(node.getTileLayoutConfig().getTileNameConfiguration())) {
                    textConfiguration = node.getTileLayoutConfig().getTileNameConfiguration();
                }
                tileTextView.setText(FormFieldViews.styleText(tileTextView, node.getLocalisedTitle(), textConfiguration));
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The form is looked up when the card is tapped, not when the tile is
                        // bound, so the latest stored settings are used.
                        ModelForm form = AppComponent.Companion.getInstance().getFormDao().findById(node.getFormId());
                        // True only when the form has settings and the server-answer flag holds a
                        // value. A missing setting or value counts as false.
                        boolean showAnswerOnServer = ValidationUtils.isNotNull(form.getFormSetting()) &&
                                ValidationUtils.hasValue(form.getFormSetting().isGenerateAnswerOnServer()) ?
                                form.getFormSetting().isGenerateAnswerOnServer() : false;
                        // Server-generated answers need no user input, so the user only confirms.
                        // The popup configuration is tried first, then the confirmation-field
                        // dialog, and with neither the form is submitted directly.
                        if (showAnswerOnServer) {
                            if (ValidationUtils.isNotNull(form.getFormSetting()) &&
                                    ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration()) &&
                                    ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig()) &&
                                    ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig())
                            ) {
                                PopupConfiguration popupConfiguration = form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig();
                                DialogHelper.showPopupConfirmation(activity, popupConfiguration, form,
                                        adapter.callbacks, null);
                            } else if (ValidationUtils.isNotNull(form.getFormSetting()) &&
                                    ValidationUtils.isNotNull(form.getFormSetting().getConfirmationFieldConfig())) {
                                DialogHelper.showConfirmationDialog(activity, form, adapter.callbacks, null);
                            } else {
                                submitForm(form, adapter.callbacks);
                            }
                        } else {
                            // Otherwise, existing chats for this form in its group are offered as
                            // drafts, and with none a new submission starts.
                            ArrayList<ModelChat> files = AppComponent.Companion.getInstance()
                                    .getChatDao().getChatsForForm(form.getGroupId(), form.getName());
                            if (ValidationUtils.isNotEmpty(files)) {
                                FormFieldViews.showDraftsDialog(null, adapter.callbacks.getSupportFragmentManager(), files,
                                        form, form.getGroupId(), activity);
                            } else {
                                FormFieldViews.startFormSubmission(form, null, activity);
                            }
                        }
                    }
                });
            }
        } else if (node.isSchedulerType()) {
            if (tileTextView != null) {
                tileTextView.setText(node.getLocalisedTitle());
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The node's group ID must be a UUID string, since UUID.fromString throws
                        // otherwise, and the activity must be a BaseActivity for the cast to
                        // succeed.
                        MyCreatedTaskActivity.start((BaseActivity) adapter.callbacks.getActivity(),
                                UUID.fromString(node.getGroupId()));
                    }
                });
            }
        } else if (node.isPendingTaskType()) {
            if (tileTextView != null) {
                tileTextView.setText(node.getLocalisedTitle());
            }
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the chat status screen filtered to in-progress or pending tasks of
                        // the node's group, passing the status as JSON.
                        Intent intent = new Intent(activity, ChatStatusActivity.class);
                        intent.putExtra("groupId", node.getGroupId());
                        String statusJson = null;
                        try {
                            // The first argument is a fixed key, the second is the localized
                            // label, and the third is passed as zero.
                            StatusModel statusModel = new StatusModel("In Progress/Pending",
                                    activity.getString(R.string.in_progress_pending),
                                    0);
                            statusModel.setSubText(activity.getString(R.string.tasks_that_are_still_to_be_completed));
                            statusJson = ApplicationFile.getInstance().
                                    getObjectMapper().writeValueAsString(
                                    statusModel
                            );
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        // If serialization failed, the extra is put as null.
                        intent.putExtra("taskStatus", statusJson);
                        activity.startActivity(intent);
                    }
                });
            }
        } else if (node.isLearningCenterType()) {
            if (tileTextView != null)
                tileTextView.setText(node.getLocalisedTitle());
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a group ID the directory cannot open, so the adapter shows a
                        // message instead.
                        if (ValidationUtils.isNotNull(node.getGroupId())) {
                            ActivityNavigator navigator = new ActivityNavigator();
                            navigator.openAddDirectory(activity, node.getGroupId());
                        } else {
                            adapter.showMessage(activity.getString(R.string.text_group_id_missing));
                        }
                    }
                });
            }
        } else if (node.isFailedSubmissionsType()) {
            if (tileTextView != null)
                tileTextView.setText(node.getLocalisedTitle());
            // The failed-submission card is pushed 23dp from the top instead of the 10dp set by
            // the reset above.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parentCardView.getLayoutParams();
            layoutParams.setMargins(ViewUtilities.convertDpToPx(10, activity),
                    ViewUtilities.convertDpToPx(23, activity),
                    ViewUtilities.convertDpToPx(10, activity),
                    ViewUtilities.convertDpToPx(10, activity));
            parentCardView.setLayoutParams(layoutParams);
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ValidationUtils.isNotNull(node.getGroupId())) {
                            Intent intent = new Intent(activity, FailedFormSubmissionsListActivity.class);
                            intent.putExtra("groupId", node.getGroupId());
                            activity.startActivity(intent);
                        } else {
                            adapter.showMessage(activity.getString(R.string.text_group_id_missing));
                        }
                    }
                });
            }
        } else if (node.isFeedType()) {
            if (tileTextView != null)
                tileTextView.setText(node.getLocalisedTitle());
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The company ID is passed as its string form, so it must not be null.
                        FeedAndPostActivity.start(
                                activity,
                                node.getNodeId(),
                                node.getCompanyId().toString()
                        );
                    }
                });
            }
        } else if (node.isNodeType()) {
            // Node-type tiles are forced to a white 5dp-rounded card even when the children-based
            // styling above has already set a gradient.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ViewUtilities.convertDpToPx(5, activity));
            drawable.setColor(ContextCompat.getColor(activity, R.color.white));
            parentCardView.setBackground(drawable);
            if (tileTextView != null)
                tileTextView.setText(node.getLocalisedTitle());
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter decides how the child node is opened.
                        adapter.openNode(node);
                    }
                });
            }
        } else if (node.isReportType()) {
            if (tileTextView != null)
                tileTextView.setText(node.getLocalisedTitle());
            if (parentCardView != null) {
                parentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Report tiles are handed to the adapter to open.
                        adapter.openReport(node);
                    }
                });
            }
        } else if (node.isNewsType()) {
            if (tileTextView != null)
                tileTextView.setText(node.getLocalisedTitle());
            // News tiles have no tap action, so any listener left from an earlier bind is cleared.
            if (parentCardView != null)
                parentCardView.setOnClickListener(null);
        }
        if (rootView != null) {
            // The long press opens a one-item menu that toggles whether this node is pinned as a
            // favorite.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final ArrayList<String> list = new ArrayList<>();
                    // Only the opposite of the current state is offered, so the menu always has
                    // exactly one entry.
                    if (!node.isFavoriteNode()) {
                        list.add(SET_FAV_NODE);
                    } else {
                        list.add(REMOVE_FAV_NODE);
                    }
                    ContactPickerDialog.show(list, "", null, true, new ItemSelectionListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l,
                                                   ContactPickerDialog dialog, Object selectedItem) {
                            // The index selects from the local list, and comparing against the pin
                            // label decides the direction.
                            if (list.get(i).equals(SET_FAV_NODE)) {
                                // Pinning is sent to the server first, and the local flag,
                                // database row and event are updated only in the success callback.
                                ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(SocialService.class).addFavorite(
                                        node.getNodeId(), node.getCompanyId(), null),
                                        activity.getString(R.string.setting_as_favorite), new ResultCallback() {
                                    @Override
                                    public void execute(SPResult result) {
                                        node.setFavoriteNode(true);
                                        try {
                                            AppComponent.Companion.getInstance().getNavigationNodeDao()
                                                    .getDao().createOrUpdate(node);
                                            // Posts the changed node on the default EventBus, then
                                            // reloads the adapter so the tile order and labels
                                            // refresh.
                                            EventBus.getDefault().post(new NavigationHolder(node));
                                            if (adapter != null) {
                                                adapter.reloadNodes();
                                            }
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // Unpinning only updates the local node, database row and event.
                                // No server call is made here.
                                node.setFavoriteNode(false);
                                try {
                                    AppComponent.Companion.getInstance().getNavigationNodeDao()
                                            .getDao().createOrUpdate(node);
                                    EventBus.getDefault().post(new NavigationHolder(node));
                                    if (adapter != null) {
                                        adapter.reloadNodes();
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Returning true consumes the long press, so the card's click handler does not
                    // also run.
                    return true;
                }
            });
        }
        if (ValidationUtils.isNotNull(tileTextView)) {
            // When line adjustment is enabled, the title gets a 2dp top margin if it wraps to more
            // than one line, and 10dp if it fits on one line.
            tileTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (lineAdjustEnabled) {
                        if (tileTextView.getLineCount() > 1) {
                            ViewUtilities.setMargins(tileTextView, 0,
                                    ViewUtilities.convertDpToPx(2, activity), 0, 0);
                        } else {
                            ViewUtilities.setMargins(tileTextView, 0,
                                    ViewUtilities.convertDpToPx(10, activity), 0, 0);
                        }
                    }
                    // The listener removes itself after its first callback, so the margin is
                    // decided from the first layout pass only.
                    tileTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Builds an answer without user input and hands it to the adapter callbacks, which the
     * form-tile click uses when the server generates the answer.
     */
    private void submitForm(ModelForm form, NavigationTileAdapter.TileAdapterCallbacks mCallbacks) {
        LinkedHashMap<String, Object> answerMap = new LinkedHashMap<>();
        TimeZone tz = TimeZone.getDefault();
        // The only answer entry is the device time zone's short name, without daylight-saving,
        // under the clientTimeZone key.
        answerMap.put("clientTimeZone", tz.getDisplayName(false, TimeZone.SHORT));
        ModelFormAnswer answer = new ModelFormAnswer(answerMap, form.getFormId(), form.getGroupId());
        try {
            // Any exception from the callback is printed and swallowed, so the tap gives no error
            // feedback.
            adapter.callbacks.onFormAnswered(form, answer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the title's next layout pass to change its margins, because the layout
     * listener checks the flag only once.
     */
    public void enableLineAdjust() {
        this.lineAdjustEnabled = true;
    }
}
