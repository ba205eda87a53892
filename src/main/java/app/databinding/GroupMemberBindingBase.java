/*
 * Holds the group variable and the views of a layout bound to a ModelGroup as fields that
 * GroupMemberBinding fills and callers read. The constructor assigns each argument straight to its
 * field, so the subclass's argument order alone decides which slot of the mapped bindings array
 * lands in which field. Across all fields, slots 1 to 68 are each used exactly once; the root in
 * slot 0 stays in the subclass. setGroup is abstract so that the subclass can pair storing group
 * with its own dirty flag and rebind request.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.models.ModelGroup;
import com.vanniktech.emoji.EmojiTextView;

public abstract class GroupMemberBindingBase extends ViewDataBinding {

    /** Set Variables */
    protected ModelGroup group;
    
    /** Map Views */
    @NonNull
    public final TextView aboutTextView;
    /**
     * Filled from R.id.activity_group_member_cv_tags, slot 52.
     */
    @NonNull
    public final CardView tagsCardView;
    @NonNull
    public final TextView companyInfoTextView;
    @NonNull
    public final TextView createdByTextView;
    @NonNull
    public final TextView createdOnTextView;
    @NonNull
    public final TextView groupDescriptionTextView;
    @NonNull
    public final TextView groupExitTextView;
    @NonNull
    public final TextView groupTypeTextView;
    @NonNull
    public final TextView tagDescriptionTextView;
    @NonNull
    public final CardView addMemberCardView;
    @NonNull
    public final ImageView addMemberImageView;
    @NonNull
    public final ImageButton addNewGroupMemberImageButton;
    @NonNull
    public final AppBarLayout appBar;
    /**
     * Filled from R.id.breadCrumbTextView, slot 50, although the field is an ImageView.
     */
    @NonNull
    public final ImageView breadCrumbImageView;
    /**
     * The feature-visibility rows come in pairs: a label at one slot and a CheckBox at the next.
     * Here the admin card label is slot 37 and its box is slot 38.
     */
    @NonNull
    public final TextView cardLayoutForAdminsTextView;
    /**
     * Comes from R.id.card_layout_for_admins_switch but is typed as a CheckBox, so Switch-only
     * methods are not available on it.
     */
    @NonNull
    public final CheckBox cardLayoutForAdminsCheckBox;
    @NonNull
    public final TextView cardLayoutForNonAdminsTextView;
    @NonNull
    public final CheckBox cardLayoutForNonAdminsCheckBox;
    @NonNull
    public final TextView cardText;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    /**
     * Slot 3, the inner coordinator, not the root view.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final TextView countMediaTextView;
    @NonNull
    public final CardView createTagCardView;
    @NonNull
    public final LinearLayout createTagLayout;
    @NonNull
    public final RelativeLayout createTagRelativeLayout;
    /**
     * Filled from R.id.createTagTextView, slot 45, typed as an ImageView.
     */
    @NonNull
    public final ImageView createTagImageView;
    @NonNull
    public final ImageButton editButton;
    @NonNull
    public final TextView editSettingsTextView;
    @NonNull
    public final CardView exitGroupCardView;
    @NonNull
    public final CardView featureVisibilityCardView;
    /**
     * Filled from R.id.frame_layout_fragment_container, slot 68.
     */
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final CardView groupInfoCardView;
    /**
     * Filled from R.id.group_member_exit_or_delete, slot 65.
     */
    @NonNull
    public final ImageView exitOrDeleteImageView;
    @NonNull
    public final RecyclerView groupMemberList;
    /**
     * The only Switch among these fields, from R.id.group_member_sw_mute_notification, slot 22.
     * The show toggles further down are CheckBoxes.
     */
    @NonNull
    public final Switch muteNotificationSwitch;
    @NonNull
    public final Toolbar groupMemberToolbar;
    /**
     * Filled from R.id.groupMembersView, slot 15.
     */
    @NonNull
    public final LinearLayout groupMembersLayout;
    @NonNull
    public final RecyclerView groupTagList;
    /**
     * Slot 1. It has no id entry and is located through its binding tag. executeBindings writes
     * the group's localised name into it.
     */
    @NonNull
    public final EmojiTextView groupNameTextView;
    /**
     * Filled from R.id.imagePickerFloatingButton, slot 67.
     */
    @NonNull
    public final FloatingActionButton imagePickerButton;
    /**
     * Filled from R.id.image_view, slot 6, but typed as a LinearLayout, not an image view.
     */
    @NonNull
    public final LinearLayout imageLayout;
    /**
     * Filled from R.id.image_view_breadcrumb, slot 62, and typed as ImageView despite the field
     * name.
     */
    @NonNull
    public final ImageView breadCrumbImageButton;
    @NonNull
    public final ImageView imgView;
    @NonNull
    public final CardView mediaCardView;
    @NonNull
    public final RelativeLayout mediaTextLayout;
    @NonNull
    public final TextView mediaTextView;
    @NonNull
    public final TextView moreGroupMemberTextView;
    @NonNull
    public final TextView moreGroupTagListTextView;
    @NonNull
    public final RelativeLayout moreMembersLayout;
    @NonNull
    public final LinearLayout optionLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerViewForImage;
    /**
     * Filled from R.id.refreshGroup, slot 13.
     */
    @NonNull
    public final ImageButton refreshButton;
    /**
     * The show rows pair a label at an odd slot with its CheckBox at the next even slot. The pairs
     * are timeline 27/28, scheduler 29/30, assigned tasks 31/32, media folders 33/34 and poll
     * options 35/36.
     */
    @NonNull
    public final TextView showAssignedTasksTextView;
    @NonNull
    public final CheckBox showAssignedTasksCheckBox;
    @NonNull
    public final TextView showMediaFoldersTextView;
    @NonNull
    public final CheckBox showMediaFoldersCheckBox;
    @NonNull
    public final TextView showPollOptionsTextView;
    @NonNull
    public final CheckBox showPollOptionsCheckBox;
    @NonNull
    public final TextView showSchedulerTextView;
    @NonNull
    public final CheckBox showSchedulerCheckBox;
    @NonNull
    public final TextView showTimelineTextView;
    @NonNull
    public final CheckBox showTimelineCheckBox;
    @NonNull
    public final TextView textView;
    @NonNull
    public final EmojiTextView toolbarTitleTextView;
    /**
     * A plain View, from R.id.view_below_add_member at slot 58.
     */
    @NonNull
    public final View viewBelowAddMember;
    /**
     * Typed as a CardView, filled from R.id.viewLayout at slot 57.
     */
    @NonNull
    public final CardView viewLayout;

    /**
     * Lets ViewDataBinding record the component, the root and the observed-field count, then
     * copies each view argument into its field. Nothing is cast or checked here, so a mismatch in
     * the subclass's argument order shows up only as wrong views in fields of compatible types.
     */
    protected GroupMemberBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView aboutTextView
        , CardView tagsCardView
        , TextView companyInfoTextView
        , TextView createdByTextView
        , TextView createdOnTextView
        , TextView groupDescriptionTextView
        , TextView groupExitTextView
        , TextView groupTypeTextView
        , TextView tagDescriptionTextView
        , CardView addMemberCardView
        , ImageView addMemberImageView
        , ImageButton addNewGroupMemberImageButton
        , AppBarLayout appBar
        , ImageView breadCrumbImageView
        , TextView cardLayoutForAdminsTextView
        , CheckBox cardLayoutForAdminsCheckBox
        , TextView cardLayoutForNonAdminsTextView
        , CheckBox cardLayoutForNonAdminsCheckBox
        , TextView cardText
        , CardView cardView
        , CollapsingToolbarLayout collapsingToolbar
        , CoordinatorLayout coordinatorLayout
        , TextView countMediaTextView
        , CardView createTagCardView
        , LinearLayout createTagLayout
        , RelativeLayout createTagRelativeLayout
        , ImageView createTagImageView
        , ImageButton editButton
        , TextView editSettingsTextView
        , CardView exitGroupCardView
        , CardView featureVisibilityCardView
        , FrameLayout fragmentContainer
        , CardView groupInfoCardView
        , ImageView exitOrDeleteImageView
        , RecyclerView groupMemberList
        , Switch muteNotificationSwitch
        , Toolbar groupMemberToolbar
        , LinearLayout groupMembersLayout
        , RecyclerView groupTagList
        , EmojiTextView groupNameTextView
        , FloatingActionButton imagePickerButton
        , LinearLayout imageLayout
        , ImageView breadCrumbImageButton
        , ImageView imgView
        , CardView mediaCardView
        , RelativeLayout mediaTextLayout
        , TextView mediaTextView
        , TextView moreGroupMemberTextView
        , TextView moreGroupTagListTextView
        , RelativeLayout moreMembersLayout
        , LinearLayout optionLayout
        , ProgressBar progressBar
        , RecyclerView recyclerViewForImage
        , ImageButton refreshButton
        , TextView showAssignedTasksTextView
        , CheckBox showAssignedTasksCheckBox
        , TextView showMediaFoldersTextView
        , CheckBox showMediaFoldersCheckBox
        , TextView showPollOptionsTextView
        , CheckBox showPollOptionsCheckBox
        , TextView showSchedulerTextView
        , CheckBox showSchedulerCheckBox
        , TextView showTimelineTextView
        , CheckBox showTimelineCheckBox
        , TextView textView
        , EmojiTextView toolbarTitleTextView
        , View viewBelowAddMember
        , CardView viewLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutTextView = aboutTextView;
        this.tagsCardView = tagsCardView;
        this.companyInfoTextView = companyInfoTextView;
        this.createdByTextView = createdByTextView;
        this.createdOnTextView = createdOnTextView;
        this.groupDescriptionTextView = groupDescriptionTextView;
        this.groupExitTextView = groupExitTextView;
        this.groupTypeTextView = groupTypeTextView;
        this.tagDescriptionTextView = tagDescriptionTextView;
        this.addMemberCardView = addMemberCardView;
        this.addMemberImageView = addMemberImageView;
        this.addNewGroupMemberImageButton = addNewGroupMemberImageButton;
        this.appBar = appBar;
        this.breadCrumbImageView = breadCrumbImageView;
        this.cardLayoutForAdminsTextView = cardLayoutForAdminsTextView;
        this.cardLayoutForAdminsCheckBox = cardLayoutForAdminsCheckBox;
        this.cardLayoutForNonAdminsTextView = cardLayoutForNonAdminsTextView;
        this.cardLayoutForNonAdminsCheckBox = cardLayoutForNonAdminsCheckBox;
        this.cardText = cardText;
        this.cardView = cardView;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinatorLayout = coordinatorLayout;
        this.countMediaTextView = countMediaTextView;
        this.createTagCardView = createTagCardView;
        this.createTagLayout = createTagLayout;
        this.createTagRelativeLayout = createTagRelativeLayout;
        this.createTagImageView = createTagImageView;
        this.editButton = editButton;
        this.editSettingsTextView = editSettingsTextView;
        this.exitGroupCardView = exitGroupCardView;
        this.featureVisibilityCardView = featureVisibilityCardView;
        this.fragmentContainer = fragmentContainer;
        this.groupInfoCardView = groupInfoCardView;
        this.exitOrDeleteImageView = exitOrDeleteImageView;
        this.groupMemberList = groupMemberList;
        this.muteNotificationSwitch = muteNotificationSwitch;
        this.groupMemberToolbar = groupMemberToolbar;
        this.groupMembersLayout = groupMembersLayout;
        this.groupTagList = groupTagList;
        this.groupNameTextView = groupNameTextView;
        this.imagePickerButton = imagePickerButton;
        this.imageLayout = imageLayout;
        this.breadCrumbImageButton = breadCrumbImageButton;
        this.imgView = imgView;
        this.mediaCardView = mediaCardView;
        this.mediaTextLayout = mediaTextLayout;
        this.mediaTextView = mediaTextView;
        this.moreGroupMemberTextView = moreGroupMemberTextView;
        this.moreGroupTagListTextView = moreGroupTagListTextView;
        this.moreMembersLayout = moreMembersLayout;
        this.optionLayout = optionLayout;
        this.progressBar = progressBar;
        this.recyclerViewForImage = recyclerViewForImage;
        this.refreshButton = refreshButton;
        this.showAssignedTasksTextView = showAssignedTasksTextView;
        this.showAssignedTasksCheckBox = showAssignedTasksCheckBox;
        this.showMediaFoldersTextView = showMediaFoldersTextView;
        this.showMediaFoldersCheckBox = showMediaFoldersCheckBox;
        this.showPollOptionsTextView = showPollOptionsTextView;
        this.showPollOptionsCheckBox = showPollOptionsCheckBox;
        this.showSchedulerTextView = showSchedulerTextView;
        this.showSchedulerCheckBox = showSchedulerCheckBox;
        this.showTimelineTextView = showTimelineTextView;
        this.showTimelineCheckBox = showTimelineCheckBox;
        this.textView = textView;
        this.toolbarTitleTextView = toolbarTitleTextView;
        this.viewBelowAddMember = viewBelowAddMember;
        this.viewLayout = viewLayout;
    }
    /**
     * GroupMemberBinding implements this by storing into group, flagging it and scheduling the
     * rebind. That rebind writes the group's about text into aboutTextView (slot 2) and its
     * localised name into groupNameTextView.
     */
    public abstract void setGroup(@Nullable ModelGroup group);

}
