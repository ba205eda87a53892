/*
 * Fills a RecyclerView with a mixed list of ModelGroup, ModelContact and ModelGroupMember rows.
 * The listType string picks which DAO query loadItems runs: "GROUPS" or "groupGroupMembers",
 * "contacts", "colleagues" or "groupMembers". Each constructor calls loadItems. onBindViewHolder
 * checks each item's runtime type and sends it to bindGroupRow, bindPersonRow or bindProfileRow,
 * which all write into the same BaseGroupFragment holder inflated from one layout. filterItems and
 * onTextChanged first reload the full list and then narrow items in place, while updateGroup moves
 * one group to its latest-message position. Several methods cast the context to
 * ActivityAssociatedUserAndGroupList or ActivityForwardMessage to reach the current fragment or
 * the selection set.
 */
package com.callevik.android.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.Contacts.ContactsTabFragment;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.UUID;

import app.callbacks.StringCallback;
import di.AppComponent;
import app.ui.outline.RoundedOutlineProvider2;
import app.navigation.MasterPreferences;
import app.util.ChatTextUtils;
import app.util.CollectionUtils;
import app.util.DateUtils2;
import com.callevik.android.widgets.ImageLoader;
import validation.ValidationUtils;

public class GroupAndContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StringCallback {
    ObjectMapper mapper;
    MasterPreferences session;
    AppComponent dataProvider;
    /**
     * Public backing list in display order, holding ModelGroup, ModelContact or ModelGroupMember
     * objects. Loading, filtering, replacing and updateGroup all edit this same instance in place.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    Context context;
    DateUtils2 dateFormatter;
    private final Intent intent;
    /**
     * Picks the DAO query in loadItems and must be non-null, since loadItems calls equals on it.
     * Matching is case-sensitive: "GROUPS" is upper case, while the other values are lower or
     * camel case.
     */
    String listType;
    /**
     * Read only when listType is "groupMembers", and it must then parse as a UUID string. Only the
     * second constructor sets it before loading.
     */
    public String groupId;
    /**
     * True sends contact rows to bindPersonRow, which shows the last message and unread badge.
     * False sends them to bindProfileRow, which shows company and designation. Only the third
     * constructor sets it, so it is otherwise false.
     */
    boolean compactMode;

    public GroupAndContactAdapter(Context context, Intent intent, String listType, ObjectMapper mapper, MasterPreferences session, AppComponent dataProvider) {
        this.intent = intent;
        this.context = context;
        this.dateFormatter = new DateUtils2();
        this.listType = listType;
        this.mapper = mapper;
        this.session = session;
        this.dataProvider = dataProvider;
        // Runs the database query during construction, so session, listType and dataProvider must
        // already be assigned above this call.
        loadItems();
    }

    public GroupAndContactAdapter(Context context, Intent intent, String listType, String groupId, ObjectMapper mapper, MasterPreferences session, AppComponent dataProvider) {
        this.intent = intent;
        this.context = context;
        this.dateFormatter = new DateUtils2();
        this.listType = listType;
        // Assigned before loadItems, which is why this is the form to use for a "groupMembers"
        // list.
        this.groupId = groupId;
        this.mapper = mapper;
        this.session = session;
        this.dataProvider = dataProvider;
        loadItems();
    }


    public GroupAndContactAdapter(Context context, Intent intent, String listType, ObjectMapper mapper, MasterPreferences session, AppComponent dataProvider, boolean compactMode) {
        this.intent = intent;
        this.context = context;
        this.dateFormatter = new DateUtils2();
        this.listType = listType;
        this.mapper = mapper;
        this.session = session;
        this.dataProvider = dataProvider;
        // Set before loadItems, though loading itself does not depend on it; it only changes how
        // contact rows are bound.
        this.compactMode = compactMode;
        loadItems();
    }

    /**
     * Apply an OutlineProvider clip to the given LinearLayout on API 21+.
     */
    private void applyOutlineClip(final LinearLayout layout) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return; // no outline on older APIs
        }
        layout.setOutlineProvider(new RoundedOutlineProvider2());
        // Makes children draw only inside the rounded outline, so row content is cut to the
        // rounded corners.
        layout.setClipToOutline(true);
    }

    /**
     * Reports whether the group list shows position 0 or 1 first, meaning the user is at or within
     * one row of the top. It returns false if the current fragment is not a GroupListFragment or
     * has no layout manager.
     */
    private boolean isListAtTop() {
        boolean isAtTop;
        isAtTop = false;
        // This cast has no type check, so it requires the adapter's context to be
        // ActivityAssociatedUserAndGroupList.
        Fragment currentFragment = ((ActivityAssociatedUserAndGroupList) context).currentFragment;
        if (currentFragment instanceof GroupListFragment) {
            GroupListFragment fragment = (GroupListFragment) currentFragment;
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) fragment.getRecyclerView().getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem == 1 || firstVisibleItem == 0) {
                    isAtTop = true;
                }
            }
        }
        return isAtTop;
    }

    /**
     * Scroll list to top
     */
    private void scrollListToTop() {
        Fragment currentFragment = ((ActivityAssociatedUserAndGroupList) context).currentFragment;
        if (currentFragment instanceof GroupListFragment) {
            GroupListFragment fragment = (GroupListFragment) currentFragment;
            fragment.getRecyclerView().scrollToPosition(0);
        }
    }

    /**
     * Bind a person row with its avatar, last message, timestamp and unread count.
     */
    private void bindPersonRow(BaseGroupFragment holder,
                               String id,
                               String imageUrl,
                               String name,
                               int unreadCount,
                               String lastMessage,
                               Long timestamp) {

        holder.title.setText(name);
        final ImageView groupIcon = holder.avatar;
        final TextView groupIconName = holder.avatarInitials;
        // Hide the status icon for contact rows
        holder.statusIcon.setVisibility(View.GONE);

        // In the forward-message screen, a row whose id is in selectedIds gets the indicator and
        // highlight colour. The white branch resets a recycled row that was highlighted earlier.
        // In other screens the background is left untouched.
        if (context instanceof ActivityForwardMessage) {
            if (((ActivityForwardMessage) context).selectedIds.contains(id)) {
                holder.selectionIndicator.setVisibility(View.VISIBLE);
                holder.rowBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.selectedColor));
            } else {
                holder.selectionIndicator.setVisibility(View.GONE);
                holder.rowBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        } else {
            holder.selectionIndicator.setVisibility(View.GONE);
        }
        // Callers must pass a name that is not blank. Null, empty or whitespace-only names throw
        // instead of rendering. onBindViewHolder substitutes "No name" for contacts before
        // calling.
        if (ValidationUtils.isEmptyString(name)
                || ValidationUtils.isEmptyString(name.trim())) {
            final RuntimeException e = new RuntimeException("Contact Name cannot be Empty");
            throw e;
        } else {
            // The avatar URL comes from the id, placed between a fixed prefix and "/profile". The
            // imageUrl argument plays no part in it.
            ChatTextUtils.bindAvatar(groupIcon, groupIconName, name, "https://static.cdn.example/" + id + "/profile", context, false);
        }

        TextView description = holder.subtitle;
        TextView unreadCountView = holder.unreadCount;
        View unreadBackground = holder.unreadBadge;
        final ImageView notificationOff = holder.lockIcon;
        final ImageView notificationOn = holder.muteIcon;
        final TextView time = holder.timeView;
        holder.onlineIndicator.setVisibility(View.GONE);

        // Color-code the timestamp based on unread count
        if (unreadCount > 0) {
            // Accent colour when unread is above 0, gray otherwise. It is reset on every bind
            // because holders are recycled.
            time.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            time.setTextColor(ContextCompat.getColor(context, R.color.chat_screen_gray_color));
        }

        // A non-empty message shows the subtitle and time and removes vertical centring. A null or
        // empty message centres the title and hides them. Both branches set each view so that a
        // recycled row does not keep the other state.
        if (lastMessage != null && !lastMessage.isEmpty()) {
            unreadBackground.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
            description.setVisibility(View.VISIBLE);
            // Reset name alignment
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            // removeRule exists only from API 17. On older devices, a centring rule added by an
            // earlier bind stays on the title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                nameParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            }
            holder.title.setLayoutParams(nameParams);
            // The message is parsed as HTML, so tags in it are rendered as styling, not shown as
            // text.
            description.setText(Html.fromHtml(lastMessage));
            // When the timestamp is null, the time view keeps whatever text it already had.
            if (timestamp != null) {
                Date lastMessageDate = new Date(timestamp.longValue());
                String dateString = dateFormatter.formatRelativeDate(lastMessageDate);
                time.setText(dateString);
            }
        } else {
            // Center group name vertically when no message
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.title.setLayoutParams(nameParams);
            description.setVisibility(View.GONE);
            // INVISIBLE, not GONE, keeps the time column's space reserved in the row layout.
            time.setVisibility(View.INVISIBLE);
            unreadBackground.setVisibility(View.GONE);
        }

        // Render the unread badge
        if (lastMessage != null && unreadCount != 0) {
            unreadCountView.setText(Integer.valueOf(unreadCount).toString());
            unreadBackground.setVisibility(View.VISIBLE);
        } else {
            unreadBackground.setVisibility(View.GONE);
        }

        // Contacts do not have open/closed / mute state
        notificationOff.setVisibility(View.GONE);
        notificationOn.setVisibility(View.GONE);
    }

    /**
     * Bind a contact row using the given company profile.
     *
     * If {@code profile} is null the row renders with just the display name.
     */
    private void bindProfileRow(BaseGroupFragment holder,
                                String userId,
                                String imageUrl,
                                String name,
                                ModelCompanyUserProfile profile,
                                String designation) {
        holder.title.setText(name);
        final ImageView groupIcon = holder.avatar;
        final TextView groupIconName = holder.avatarInitials;
        // Hide the status icon for contact rows
        holder.statusIcon.setVisibility(View.GONE);

        // Same selection highlighting as bindPersonRow, keyed on userId.
        if (context instanceof ActivityForwardMessage) {
            if (((ActivityForwardMessage) context).selectedIds.contains(userId)) {
                holder.selectionIndicator.setVisibility(View.VISIBLE);
                holder.rowBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.selectedColor));
            } else {
                holder.selectionIndicator.setVisibility(View.GONE);
                holder.rowBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        } else {
            holder.selectionIndicator.setVisibility(View.GONE);
        }

        // Both branches make the same call, so bindAvatar receives imageUrl whether or not it is
        // null.
        if(imageUrl!=null) {
            ChatTextUtils.bindAvatar(groupIcon, groupIconName, name, imageUrl, context, false);
        }
        else{
            ChatTextUtils.bindAvatar(groupIcon, groupIconName, name, imageUrl, context, false);
        }

        TextView description = holder.subtitle;
        View unreadBackground = holder.unreadBadge;
        final ImageView notificationOff = holder.lockIcon;
        final ImageView notificationOn = holder.muteIcon;
        final TextView time = holder.timeView;
        holder.onlineIndicator.setVisibility(View.GONE);
        // Profile rows never show a time or unread state.
        time.setVisibility(View.GONE);

        // Show the company name and designation under the person's name when
        // a profile is available.
        if (profile != null && ValidationUtils.isNotNull(profile.getCompanyName())) {
            String companyName = profile.getCompanyName();
            if (ValidationUtils.isNotEmptyString(companyName)) {
                description.setVisibility(View.VISIBLE);
                description.setText(companyName + " \u2022 " + designation);
                // Align name to the top so it doesn't drift when description appears
                RelativeLayout.LayoutParams nameParams =
                        (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    nameParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                }
                holder.title.setLayoutParams(nameParams);
            }
        } else {
            // Center group name vertically when no subtitle visible
            RelativeLayout.LayoutParams nameParams =
                    (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.title.setLayoutParams(nameParams);
            description.setVisibility(View.GONE);
        }
        unreadBackground.setVisibility(View.GONE);
        notificationOff.setVisibility(View.GONE);
        notificationOn.setVisibility(View.GONE);
    }

    /**
     * Renders a group row with avatar, last message and relative time, unread badge, a lock icon
     * for any type other than "OPEN", and a mute icon.
     */
    private void bindGroupRow(BaseGroupFragment holder, ModelGroup group) {

        String groupName = group.getLocalisedName();
        String iconUrl = group.getIconName();

        holder.title.setText(groupName);
        final ImageView groupIcon = holder.avatar;
        final TextView groupIconName = holder.avatarInitials;
        final ImageView onlineStatusIcon = holder.statusIcon;
        // Clears any tint a previous bind left on the recycled status icon.
        onlineStatusIcon.setColorFilter(null);
        if(group.getImageUrl()!=null) {
            ChatTextUtils.bindAvatar(groupIcon, groupIconName, group.getLocalisedName(), group.getImageUrl(), context, false);
        }
        else{
            ChatTextUtils.bindAvatar(groupIcon, groupIconName, group.getLocalisedName(), group.getImageUrl(), context, false);
        }
        // Whenever the group has an icon name, the avatar just bound is replaced with the fixed
        // group drawable.
        if (iconUrl != null) {
            ImageLoader.showResourceImage(groupIcon, R.drawable.group_icon);
        }

        holder.onlineIndicator.setVisibility(View.GONE);
        // Hide the status icon for group rows
        onlineStatusIcon.setVisibility(View.GONE);

        TextView description = holder.subtitle;
        TextView unreadCount = holder.unreadCount;
        View unreadBackground = holder.unreadBadge;
        final ImageView notificationOff = holder.lockIcon;
        final ImageView notificationOn = holder.muteIcon;

        final TextView time = holder.timeView;
        // A null unread count is treated as zero for the time colour.
        if (group.getUnReadMessageCount() != null && group.getUnReadMessageCount() > 0)
            time.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        else {
            time.setTextColor(ContextCompat.getColor(context, R.color.chat_screen_gray_color));
        }
        if (group.getLastReceivedMessage() != null && !group.getLastReceivedMessage().isEmpty()) {
            unreadBackground.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
            // Reset name alignment
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                nameParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            }
            holder.title.setLayoutParams(nameParams);
            description.setVisibility(View.VISIBLE);
            description.setText(Html.fromHtml(group.getLastReceivedMessage()));
            if (group.getLatestMessageTimeStamp() != null) {
                // The Long timestamp is taken as epoch milliseconds for Date, then shown as a
                // relative date.
                Date lastMessageDate = new Date(group.getLatestMessageTimeStamp());
                String dateString = dateFormatter.formatRelativeDate(lastMessageDate);
                time.setText(dateString);
            }
        } else {
            // Center group name vertically when no message
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.title.setLayoutParams(nameParams);
            description.setVisibility(View.GONE);
            time.setVisibility(View.INVISIBLE);
            unreadBackground.setVisibility(View.GONE);
        }

        // Badge shows only for a non-null, non-zero count, overriding the visibility set in the
        // message branch.
        if (group.getUnReadMessageCount() != null && group.getUnReadMessageCount() != 0) {
            unreadCount.setText(group.getUnReadMessageCount().toString());
            unreadBackground.setVisibility(View.VISIBLE);
        } else {
            unreadBackground.setVisibility(View.GONE);
        }

        // getType() must be non-null. Any value other than exactly "OPEN" shows the lock icon.
        if (group.getType().equals("OPEN")) {
            //hiding locked icon
            notificationOff.setVisibility(View.GONE);
        } else {
            //showing locked icon
            notificationOff.setVisibility(View.VISIBLE);
        }

        if (group.isNotificationMute()) {
            //showing mute icon
            notificationOn.setVisibility(View.VISIBLE);

        } else {
            //hiding mute icon
            notificationOn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder only ever creates BaseGroupFragment holders.
        BaseGroupFragment holder = (BaseGroupFragment) viewHolder;

        // Each type check below is independent. An item of any other type leaves the row's views
        // as the last bind set them, apart from the outline clip.
        Object item = items.get(position);

        if (item instanceof ModelGroup) {
            ModelGroup group = (ModelGroup) item;
            bindGroupRow(holder, group);
        }

        if (item instanceof ModelContact) {
            ModelContact contact = (ModelContact) item;
            // bindPersonRow throws on a blank name, so a null or blank contact name falls back to a
            // fixed label.
            String name = contact.getUserName() != null && !contact.getUserName().trim().isEmpty() ? contact.getUserName() : "No name";

            // compactMode picks between the message-style row and the company-profile row for
            // contacts.
            if (compactMode) {
                bindPersonRow(holder,
                        contact.getUserId().toString(),
                        contact.getImageUrl(),
                        name,
                        contact.getUnReadMessageCount(),
                        contact.getLastReceivedMessage(),
                        contact.getLatestMessageTimeStamp());
            } else {
                // Look up the profile by companyId so we can show the company
                // name under the person's name.
                com.callevik.android.models.ModelCompanyUserProfile cachedProfile =
                        dataProvider.getCompanyUserProfileDao().getProfile(contact.getCompanyId());
                // Profile rows build the avatar URL from the user id with the same prefix and
                // suffix that bindPersonRow uses.
                String imageUrl = "https://static.cdn.example/" + contact.getUserId().toString() + "/profile";
                bindProfileRow(holder, contact.getUserId().toString(), imageUrl, name, cachedProfile, contact.getDesignation());
            }
        }

        if (item instanceof ModelGroupMember) {
            ModelGroupMember model = (ModelGroupMember) item;
            // Members are bound with count 0, an empty message and a null timestamp, so the row
            // shows only avatar and centred name. Their name is passed without a fallback, so it
            // must not be blank.
            bindPersonRow(holder,
                    model.getUserId().toString(),
                    null,   // no profile image for members list
                    model.getUserName(),
                    0,
                    "",
                    null);
        }

        // Clip the row to its outline
        applyOutlineClip(holder.root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row inflates the same layout regardless of viewType; this adapter declares no
        // getItemViewType.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_associated_group, viewGroup, false);
        // The holder receives this adapter and the context, so it can reach adapter state from its
        // own click handling.
        return new BaseGroupFragment(itemView, GroupAndContactAdapter.this, context);

    }

    public AppComponent getDataProvider() {
        return dataProvider;
    }

    /**
     * Reloads the full list for listType, then keeps items whose name contains filterText,
     * ignoring case. For example, "ops" matches "Field Ops". Group names and member names must be
     * non-null here; contacts with null names are skipped.
     */
    public void filterItems(String filterText, String searchBy) {
        loadItems();
        ArrayList<Object> filterList = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof ModelGroup) {
                ModelGroup modelGroup = (ModelGroup) item;
                if (modelGroup.getLocalisedName().toLowerCase().contains(filterText.toLowerCase()))
                    filterList.add(modelGroup);
            }
            if (item instanceof ModelContact) {
                ModelContact modelContact = (ModelContact) item;
                if (modelContact.getUserName() != null && modelContact.getUserName().toLowerCase().contains(filterText.toLowerCase())) {
                    {
                        filterList.add(modelContact);
                    }
                }
            }
            if (item instanceof ModelGroupMember) {
                ModelGroupMember groupMember = (ModelGroupMember) item;
                if (groupMember.getUserName().toLowerCase().contains(filterText.toLowerCase())) {
                    {
                        filterList.add(groupMember);
                    }
                }
            }
        }

        // If nothing matches, the full reloaded list stays displayed, so a search with no hits
        // still shows every item.
        if (items.size() > 0) {
            if (filterList.size() > 0) {
                items.clear();
                items.addAll(filterList);
                notifyDataSetChanged();

            }
        }
    }
    /**
     * Search-text callback using the same reload-then-filter as filterItems. An empty result
     * clears items and asks the list's EmptyRecyclerView to show the no-result message instead.
     */
    @Override
    public void onTextChanged(String text) {
        loadItems();

        ArrayList<Object> filterList = new ArrayList<>();
        EmptyRecyclerView emptyRecyclerView = null;
        for (Object item : items) {
            if (item instanceof ModelGroup) {
                ModelGroup modelGroup = (ModelGroup) item;
                if (modelGroup.getLocalisedName().toLowerCase().contains(text.toLowerCase()))
                    filterList.add(modelGroup);
                else {
                    // Saves the group list view for the empty-result message. This assumes the
                    // current fragment is a GroupListFragment.
                    Fragment f = ((ActivityAssociatedUserAndGroupList) context).currentFragment;
                    emptyRecyclerView = ((GroupListFragment) f).getRecyclerView();
                }
            }
            if (item instanceof ModelContact) {
                ModelContact modelContact = (ModelContact) item;
                // Contact lists require the current fragment to be a ContactsTabFragment. Its
                // empty layout is hidden for each contact scanned.
                ContactsTabFragment fragment = ((ContactsTabFragment) ((ActivityAssociatedUserAndGroupList) context).currentFragment);
                fragment.binding.content.emptyLayout.setVisibility(View.GONE);
                if (modelContact.getUserName() != null && modelContact.getUserName().toLowerCase().contains(text.toLowerCase()))
                    filterList.add(modelContact);
                else {

                    emptyRecyclerView = fragment.binding.content.recyclerView;
                }
            }
            if (item instanceof ModelGroupMember) {
                ModelGroupMember groupMember = (ModelGroupMember) item;
                if (groupMember.getUserName().toLowerCase().contains(text.toLowerCase()))
                    filterList.add(groupMember);
            }
        }

        // If the reload produced nothing, no filtering or notification happens at all.
        if (items.size() > 0) {
            if (filterList.size() > 0) {
                items.clear();
                items.addAll(filterList);
                notifyDataSetChanged();

            } else {
                // emptyRecyclerView is set only when some group or contact failed to match. Member
                // lists never set it, so an emptied member list falls through to
                // notifyDataSetChanged.
                items.clear();
                if (emptyRecyclerView != null)
                    emptyRecyclerView.showEmptyMessage(R.string.sorry_no_result_found, R.drawable.ic_no_result_found, R.string.empty_string);
                else
                    notifyDataSetChanged();

            }
        }
    }
    /**
     * Installs a caller-supplied list without querying the DAOs. The next loadItems or filter call
     * discards it.
     */
    public void replaceItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public synchronized void loadItems() {

        // Starts from an empty list, so an unknown listType or an empty query result leaves items
        // empty.
        items.clear();
        String companyId = session.getCompanyId();
        if (items != null) {
            items.clear();
            if (listType.equals("GROUPS") || listType.equals("groupGroupMembers")) {
                ArrayList<ModelGroup> groups;
                // Groups are limited to the session's company when a company id is set; otherwise
                // every group is loaded.
                if (companyId != null && !companyId.isEmpty())
                    groups = dataProvider.getGroupDao().findGroupsByCompany(companyId);
                else
                    groups = dataProvider.getGroupDao().getAllGroups();

                if (groups != null && groups.size() > 0) {
                    int groupSize = groups.size();
                    this.items.addAll(groups);
                    notifyDataSetChanged();
                }
            }
            if (listType.equals("contacts")) {
                // Contacts come from the AppComponent singleton, not from the injected
                // dataProvider used by the other branches.
                ArrayList<ModelContact> repliedContacts = (ArrayList<ModelContact>) AppComponent.Companion.getInstance().getContactDao().getFriends();
                if (repliedContacts != null && repliedContacts.size() > 0) {
                    int contactCount = repliedContacts.size();
                    this.items.addAll(repliedContacts);
                    notifyDataSetChanged();
                }
            }
            if (listType.equals("colleagues")) {
                ArrayList<ModelContact> colleagues = (ArrayList<ModelContact>)
                        dataProvider.getContactDao().getColleagues();
                if (CollectionUtils.isNotEmpty(colleagues)) {
                    int colleagueCount = colleagues.size();
                    this.items.addAll(colleagues);
                    notifyDataSetChanged();
                }
            }
            // groupId must parse as a UUID; otherwise UUID.fromString throws
            // IllegalArgumentException.
            if (listType.equals("groupMembers") && groupId != null) {
                ArrayList<ModelGroupMember> repliedGroupMembers =
                        (ArrayList<ModelGroupMember>) dataProvider.getGroupMemberDao().getGroupMembers(UUID.fromString(groupId));

                if (CollectionUtils.isNotEmpty(repliedGroupMembers)) {
                    this.items.clear();
                    int groupCount = repliedGroupMembers.size();
                    this.items.addAll(repliedGroupMembers);
                    notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Determines the index of a group by {@code groupId} within a given list.
     *
     * @param sortedItems Groups list
     * @param groupId Group ID
     * @return Index of the group within the list, -1 if group not found
     */
    private int indexOfGroup(ArrayList<Object> sortedItems, UUID groupId) {
        int i;
        // Scans from the end, and a full scan leaves i at -1, which is the not-found result. Every
        // element is cast to ModelGroup, so a list holding contacts or members throws
        // ClassCastException. A null groupId also gives -1.
        for (i = sortedItems.size() - 1; i >= 0; i--) {
            if (ValidationUtils.isNotNull(groupId)) {
                if (ValidationUtils.isSameString(groupId.toString(), ((ModelGroup) sortedItems.get(i)).getGroupId().toString())) {
                    return i;
                }
            }
        }
        return i;
    }

    /**
     * Update a group in a {@code ModelGroup} list (this adapter maintains items in this format)
     *
     * @param group {@code ModelGroup} to be updated
     */
    public void updateGroup(ModelGroup group) {
        // Holds the lock on items for the whole lookup, reorder and notify sequence.
        synchronized (items) {
            try {
                if (ValidationUtils.isNotNull(group) && ValidationUtils.isNotNull(group.getGroupId())) {
                    int index = indexOfGroup(items, group.getGroupId());
                    // A group not already in the list is ignored, never added.
                    if (index != -1) {
                        // Sorts a copy only to learn the updated group's target index; items
                        // itself moves just that one group.
                        ArrayList<Object> groupList = new ArrayList<>(items);
                        groupList.set(index, group);
                        // Newest latest-message timestamp first, with groups lacking a timestamp
                        // after every dated one; for example, 300, null, 500 sorts to 500, 300,
                        // null.
                        Collections.sort(groupList, new Comparator<Object>() {
                            @Override
                            public int compare(Object group1, Object group2) {
                                if (((ModelGroup) group2).getLatestMessageTimeStamp() == null &&
                                        ((ModelGroup) group1).getLatestMessageTimeStamp() == null) {
                                    return 0;
                                } else if (((ModelGroup) group2).getLatestMessageTimeStamp() != null &&
                                        ((ModelGroup) group1).getLatestMessageTimeStamp() == null) {
                                    return 1;
                                } else if (((ModelGroup) group2).getLatestMessageTimeStamp() == null &&
                                        ((ModelGroup) group1).getLatestMessageTimeStamp() != null) {
                                    return -1;
                                }
                                return ((ModelGroup) group2).getLatestMessageTimeStamp().compareTo(((ModelGroup) group1).getLatestMessageTimeStamp());
                            }
                        });
                        int sortedIndex = indexOfGroup(groupList, group.getGroupId());
                        // For example, with items A(500), B(300), C(100) and C updated to 900, the
                        // index is 2 and the sorted index is 0. C is removed at 2 and inserted at
                        // 0, and the remove and insert notifications animate it as a move.
                        if (sortedIndex != index) {
                            items.remove(index);
                            notifyItemRemoved(index);
                            items.add(sortedIndex, group);
                            notifyItemInserted(sortedIndex);
                        } else {
                            items.set(sortedIndex, group);
                            notifyItemChanged(sortedIndex);
                        }
                        // Scrolls only when the group lands first and the user was already at the
                        // top, so someone reading further down keeps their place.
                        if (sortedIndex == 0) {
                            boolean isListAtTop = isListAtTop();
                            if (isListAtTop) {
                                scrollListToTop();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Also shows or hides the current fragment's empty-state views each time RecyclerView asks for
     * the count, so the empty state follows every data change. Other contexts just get the size.
     */
    @Override
    public int getItemCount() {
        if (context instanceof ActivityAssociatedUserAndGroupList) {
            Fragment fragment = ((ActivityAssociatedUserAndGroupList) context).currentFragment;
            if (fragment instanceof ContactsTabFragment) {
                ContactsTabFragment contactFragment = (ContactsTabFragment) fragment;
                if (ValidationUtils.isEmptyList(items)) {
                    if (ValidationUtils.isNotNull(contactFragment.binding.content.emptyLayout))
                        contactFragment.binding.content.showViews();
                } else {
                    if (ValidationUtils.isNotNull(contactFragment.binding.content.emptyLayout))
                        contactFragment.binding.content.hideViews();
                }

            } else if (fragment instanceof GroupListFragment) {
                GroupListFragment groupFragment = (GroupListFragment) fragment;
                if (ValidationUtils.isEmptyList(items)) {
                    groupFragment.showViews();
                } else {
                    groupFragment.hideViews();
                }
            }
        }
        return items.size();
    }

}
