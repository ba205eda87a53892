/*
 * Connects an inflated view tree to a ModelGroup. The constructor resolves each id'd view into a
 * slot array, gives those slots to GroupMemberBindingBase and keeps the root. setGroup stores the
 * group and marks it dirty. A dirtyFlags bit mask records pending work; setGroup, invalidateAll,
 * hasPendingBindings and executeBindings each read or change it under the instance lock.
 * executeBindings takes and clears that mask, then writes the group's localised name and about
 * text into the two bound text views. It writes no other view.
 */
package app.databinding;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.models.ModelGroup;
import com.callevik.policeERP.R;
import com.vanniktech.emoji.EmojiTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class GroupMemberBinding extends GroupMemberBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to the slot it fills in the array built by mapBindings. Slots 3 to 68 are
     * listed here. Slots 0 to 2 are absent because those views are found through their binding
     * tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // This id fills slot 3, the base field coordinatorLayout, which is a different view from
        // the root CoordinatorLayout held in slot 0.
        sViewsWithIds.put(R.id.coordinatorLayout, 3);
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.collapsing_toolbar, 5);
        sViewsWithIds.put(R.id.image_view, 6);
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.imgView, 8);
        sViewsWithIds.put(R.id.groupMemberToolbar, 9);
        sViewsWithIds.put(R.id.toolbarTitleTextView, 10);
        sViewsWithIds.put(R.id.optionLayout, 11);
        sViewsWithIds.put(R.id.editButton, 12);
        sViewsWithIds.put(R.id.refreshGroup, 13);
        sViewsWithIds.put(R.id.addNewGroupMemberImageButton, 14);
        sViewsWithIds.put(R.id.groupMembersView, 15);
        sViewsWithIds.put(R.id.groupInfoCardView, 16);
        sViewsWithIds.put(R.id.activity_group_member_tv_group_type, 17);
        sViewsWithIds.put(R.id.activity_group_member_tv_group_description, 18);
        sViewsWithIds.put(R.id.activity_group_member_tv_company_info, 19);
        sViewsWithIds.put(R.id.activity_group_member_tv_created_by, 20);
        sViewsWithIds.put(R.id.activity_group_member_tv_created_on, 21);
        sViewsWithIds.put(R.id.group_member_sw_mute_notification, 22);
        sViewsWithIds.put(R.id.feature_visibility_settings_card_view, 23);
        sViewsWithIds.put(R.id.card_text, 24);
        sViewsWithIds.put(R.id.editSettings, 25);
        sViewsWithIds.put(R.id.progress_bar, 26);
        sViewsWithIds.put(R.id.show_timeline, 27);
        sViewsWithIds.put(R.id.show_timeline_switch, 28);
        sViewsWithIds.put(R.id.show_scheduler, 29);
        sViewsWithIds.put(R.id.show_scheduler_switch, 30);
        sViewsWithIds.put(R.id.show_assigned_tasks, 31);
        sViewsWithIds.put(R.id.show_assigned_tasks_switch, 32);
        sViewsWithIds.put(R.id.show_media_folders, 33);
        sViewsWithIds.put(R.id.show_media_folders_switch, 34);
        sViewsWithIds.put(R.id.show_poll_options, 35);
        sViewsWithIds.put(R.id.show_poll_options_switch, 36);
        sViewsWithIds.put(R.id.card_layout_for_admins, 37);
        sViewsWithIds.put(R.id.card_layout_for_admins_switch, 38);
        sViewsWithIds.put(R.id.card_layout_for_non_admins, 39);
        sViewsWithIds.put(R.id.card_layout_for_non_admins_switch, 40);
        sViewsWithIds.put(R.id.createTagCardLayout, 41);
        sViewsWithIds.put(R.id.createTagLayout, 42);
        sViewsWithIds.put(R.id.activity_group_member_tv_tag_description, 43);
        sViewsWithIds.put(R.id.createTagRelativeLayout, 44);
        sViewsWithIds.put(R.id.createTagTextView, 45);
        sViewsWithIds.put(R.id.media_card_view, 46);
        sViewsWithIds.put(R.id.media_text_layout, 47);
        sViewsWithIds.put(R.id.media_text_view, 48);
        sViewsWithIds.put(R.id.count_media, 49);
        sViewsWithIds.put(R.id.breadCrumbTextView, 50);
        sViewsWithIds.put(R.id.recycler_view_for_image, 51);
        sViewsWithIds.put(R.id.activity_group_member_cv_tags, 52);
        sViewsWithIds.put(R.id.groupTagList, 53);
        sViewsWithIds.put(R.id.moreGroupTagListTextView, 54);
        sViewsWithIds.put(R.id.addMemberCardLayout, 55);
        sViewsWithIds.put(R.id.addMemberImage, 56);
        sViewsWithIds.put(R.id.viewLayout, 57);
        sViewsWithIds.put(R.id.view_below_add_member, 58);
        sViewsWithIds.put(R.id.cardView, 59);
        sViewsWithIds.put(R.id.groupMemberList, 60);
        sViewsWithIds.put(R.id.moreMembersLayout, 61);
        sViewsWithIds.put(R.id.image_view_breadcrumb, 62);
        sViewsWithIds.put(R.id.moreGroupMemberTextView, 63);
        sViewsWithIds.put(R.id.exitGroupCardLayout, 64);
        sViewsWithIds.put(R.id.group_member_exit_or_delete, 65);
        sViewsWithIds.put(R.id.activity_group_member_tv_group_exit, 66);
        sViewsWithIds.put(R.id.imagePickerFloatingButton, 67);
        sViewsWithIds.put(R.id.frame_layout_fragment_container, 68);
    }
    // views
    @NonNull
    private final CoordinatorLayout rootCoordinator;

    /**
     * Stores the group and sets bit 0x1. It then notifies property id 1, the same id setVariable
     * accepts, and schedules a rebind. The texts change only when executeBindings later runs, not
     * inside this call.
     */
    @Override
    public void setGroup(@Nullable ModelGroup group) {
        this.group = group;
        // The bit is OR-ed in under the same lock that executeBindings uses to read and clear the
        // mask, so the two cannot interleave and lose the change.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    // dirty flag: 0x1L group changed, 0x2L invalidate all
    private  long dirtyFlags = -1L ;
    /**
     * mapBindings fills 69 slots, indexes 0 to 68. The dirty mask starts at -1L, so every bit
     * reads as pending until the private constructor's invalidateAll narrows it to 0x2.
     */
    public GroupMemberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 69, sIncludes, sViewsWithIds));
    }
    private GroupMemberBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, then the slots in the exact parameter order of
        // GroupMemberBindingBase. For example, R.id.editButton maps to slot 12, is cast to
        // ImageButton and becomes the base field editButton. Reordering this list or the id table
        // shifts views into the wrong fields or makes a cast fail.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (CardView) bindings[52]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[18]
            , (TextView) bindings[66]
            , (TextView) bindings[17]
            , (TextView) bindings[43]
            , (CardView) bindings[55]
            , (ImageView) bindings[56]
            , (ImageButton) bindings[14]
            , (AppBarLayout) bindings[4]
            , (ImageView) bindings[50]
            , (TextView) bindings[37]
            , (CheckBox) bindings[38]
            , (TextView) bindings[39]
            , (CheckBox) bindings[40]
            , (TextView) bindings[24]
            , (CardView) bindings[59]
            , (CollapsingToolbarLayout) bindings[5]
            , (CoordinatorLayout) bindings[3]
            , (TextView) bindings[49]
            , (CardView) bindings[41]
            , (LinearLayout) bindings[42]
            , (RelativeLayout) bindings[44]
            , (ImageView) bindings[45]
            , (ImageButton) bindings[12]
            , (TextView) bindings[25]
            , (CardView) bindings[64]
            , (CardView) bindings[23]
            , (FrameLayout) bindings[68]
            , (CardView) bindings[16]
            , (ImageView) bindings[65]
            , (RecyclerView) bindings[60]
            , (Switch) bindings[22]
            , (Toolbar) bindings[9]
            , (LinearLayout) bindings[15]
            , (RecyclerView) bindings[53]
            , (EmojiTextView) bindings[1]
            , (FloatingActionButton) bindings[67]
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[62]
            , (ImageView) bindings[8]
            , (CardView) bindings[46]
            , (RelativeLayout) bindings[47]
            , (TextView) bindings[48]
            , (TextView) bindings[63]
            , (TextView) bindings[54]
            , (RelativeLayout) bindings[61]
            , (LinearLayout) bindings[11]
            , (ProgressBar) bindings[26]
            , (RecyclerView) bindings[51]
            , (ImageButton) bindings[13]
            , (TextView) bindings[31]
            , (CheckBox) bindings[32]
            , (TextView) bindings[33]
            , (CheckBox) bindings[34]
            , (TextView) bindings[35]
            , (CheckBox) bindings[36]
            , (TextView) bindings[29]
            , (CheckBox) bindings[30]
            , (TextView) bindings[27]
            , (CheckBox) bindings[28]
            , (TextView) bindings[7]
            , (EmojiTextView) bindings[10]
            , (View) bindings[58]
            , (CardView) bindings[57]
            );
        // Slots 1 and 2 are the two views with text bindings. Their tags are cleared once mapping
        // has found them.
        this.aboutTextView.setTag(null);
        this.groupNameTextView.setTag(null);
        // The root, slot 0, is kept in this class rather than in the base, and like slots 1 and 2
        // it has no entry in sViewsWithIds.
        this.rootCoordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootCoordinator.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x2 and requests a rebind, so both texts are written on the first pass
        // even if setGroup is never called. With no group, both texts are set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 overwrites a pending 0x1, but no update is lost, because
                // executeBindings tests both bits together through the 0x3 mask.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is accepted, and it is routed through setGroup. Any other id changes
     * nothing and returns false. A value for id 1 that is not a ModelGroup fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setGroup((ModelGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No observable fields are registered (the local field count is 0), so no field change can
     * call for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a copy of the mask and zeroes the field in one locked step. A setGroup
            // arriving after this sets 0x1 again and causes another pass instead of being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The group is read outside the lock, so this pass shows whichever group was set most
        // recently.
        ModelGroup group = this.group;
        java.lang.String variableGroupLocalisedName = null;
        java.lang.String aboutTextView0 = null;
        // 0x3 covers both the group bit and the invalidate-all bit. For example, the 0x2 left by
        // invalidateAll gives 0x2 & 0x3 = 0x2, which is nonzero, so the texts refresh.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null group leaves both strings null, and the text views are then set to null
            // rather than keeping their old text.
            if (group != null) {
                // read group.localisedName
                variableGroupLocalisedName = group.getLocalisedName();
                // read group.about
                aboutTextView0 = group.getAbout();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.aboutTextView, aboutTextView0);
            TextViewBindingAdapter.setText(this.groupNameTextView, variableGroupLocalisedName);
        }
    }
}
