/*
 * Shows the recipients chosen for a forward on a group page and a contact page, and returns the
 * final selection to the activity that launched it. start() passes the open modes and the members
 * as extras. onCreate copies them in, sorts the members by entity type and drops any mode with no
 * members, then hands the lists to the pager adapter and hides the tabs when fewer than two pages
 * remain. The pages call refreshTitle() when they resume and when they lose a member. The forward
 * button, the back key and the up arrow all read each page's live selection before finishing.
 */
package com.callevik.android.forwardMessage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.callevik.policeERP.R;

import app.util.PermissionCallback;
import app.util.PermissionUtils;
import validation.ValidationUtils;

import java.util.ArrayList;

public class SelectedForwardActivity extends HiltForwardActivityBase implements ForwardFragmentInjector {
    /**
     * Modes in page order: index i is the pager position of that mode's page, and the fragment tag
     * lookups below rely on this. The same list object goes to the pager adapter, after
     * splitMembersByType may have shrunk it.
     */
    private ArrayList<String> openModeList;
    /**
     * Every member from the launch intent. setSelectedMembers fills this list in place, so the
     * list must exist before that call.
     */
    private ArrayList<SelectedMember> selectedMembers;
    /**
     * Filled from selectedMembers by entity type, MODEL_GROUP here and MODEL_CONTACT in the next
     * list; a member of any other type lands in neither.
     */
    private ArrayList<SelectedMember> groupMembers;
    private ArrayList<SelectedMember> contactMembers;

    @BindView(R.id.forward_view_pager) ViewPager forwardViewPager;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.forward_button) Button forwardButton;
    private ForwardPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;

    private void loadIntentData() {
        // setOpenModeList keeps the reference it is given, so removals in splitMembersByType
        // change this list itself.
        setOpenModeList(getIntent().getParcelableArrayListExtra("OPEN_MODE_LIST"));
        setSelectedMembers(getIntent().getParcelableArrayListExtra("SELECTED_MEMBER_LIST"));
        splitMembersByType();
    }

    /**
     * Forward builds the result intent, and finishes the activity, only from the
     * permissions-granted callback; back does so at once, so a denial cannot keep the user here.
     * The caller reads the extras "SELECTED_MEMBERS", "OPEN_MODE_LIST" and "BACK_PRESSED".
     */
    private void finishWithResult(final ArrayList<SelectedMember> members, final ArrayList<String> openModes, final Boolean backPressed) {
        PermissionCallback returnSelection = new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent i = new Intent();
                i.putExtra("SELECTED_MEMBERS", members);
                i.putExtra("OPEN_MODE_LIST", openModes);
                i.putExtra("BACK_PRESSED", backPressed);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        };
        if (backPressed) {
            returnSelection.onGranted();
        } else {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    true, returnSelection);
        }
    }

    private void splitMembersByType() {
        for (SelectedMember selectedMember : getSelectedMembers()) {
            if (ValidationUtils.isEqual(selectedMember.getEntityType(), "MODEL_GROUP")) {
                groupMembers.add(selectedMember);
            } else if (ValidationUtils.isEqual(selectedMember.getEntityType(), "MODEL_CONTACT")) {
                contactMembers.add(selectedMember);
            }
        }
        // A mode with no members is removed so that no empty page is built. For example, modes
        // [MODEL_GROUP, MODEL_CONTACT] with only contact members become [MODEL_CONTACT], which
        // later hides the tabs. indexOf finds the first match, so only one copy of a mode is
        // removed.
        if (ValidationUtils.isEmpty(getGroupMembers())) {
            int index = getOpenModeList().indexOf("MODEL_GROUP");
            if (index >= 0) getOpenModeList().remove(index);
        }
        if (ValidationUtils.isEmpty(getContactMembers())) {
            int index = getOpenModeList().indexOf("MODEL_CONTACT");
            if (index >= 0) getOpenModeList().remove(index);
        }
    }

    private void setupForwardButton() {
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh local list that shadows the field, so the launch-time members stay
                // untouched. It gathers each page's current selection in openModeList order.
                ArrayList<SelectedMember> selectedMembers = new ArrayList<>();
                for (int i = 0; i < openModeList.size(); i++) {
                    if (ValidationUtils.isEqual(openModeList.get(i).toString(), "MODEL_GROUP")) {
                        // Finds the page by the tag android:switcher:<pager id>:<position>, so
                        // position i must hold this mode's page. The result is used directly, so
                        // the page is expected to exist by the time forward is tapped.
                        SelectedForwardGroupFragment selectedForwardGroupFragment = (SelectedForwardGroupFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                        if (ValidationUtils.isNotEmpty(selectedForwardGroupFragment.getSelectedMembers())) {
                            selectedMembers.addAll(selectedForwardGroupFragment.getSelectedMembers());
                        }
                    } else if (ValidationUtils.isEqual(openModeList.get(i).toString(), "MODEL_CONTACT")) {
                       SelectedForwardContactFragment selectedForwardContactFragment = (SelectedForwardContactFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                        if (ValidationUtils.isNotEmpty(selectedForwardContactFragment.getSelectedContacts())) {
                            selectedMembers.addAll(selectedForwardContactFragment.getSelectedContacts());
                        }
                    }
                }
                // With no recipient on any page, the activity stays open and only shows a toast.
                if (ValidationUtils.isNotEmpty(selectedMembers)) {
                    finishWithResult(selectedMembers, getOpenModeList(), false);
                } else {
                    Toast.makeText(SelectedForwardActivity.this, R.string.please_select_atleast_1_recipient, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.forward_activity_title);
    }

    /**
     * The context must be an Activity, because of the cast; the result returns to it under request
     * code 920. The raw lists are stored as parcelable list extras.
     */
    public static void start(Context context, ArrayList openModeList, ArrayList selectedMembers) {
        Intent intent = new Intent(context, SelectedForwardActivity.class);
        intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModeList);
        intent.putParcelableArrayListExtra("SELECTED_MEMBER_LIST", selectedMembers);
        ((Activity) context).startActivityForResult(intent, 920);
    }

    /**
     * Builds the title from the live page selections. For example, 1 group and 3 contacts gives
     * "1 group and 3 contacts", and 2 groups alone gives "2 groups". With nothing selected, the
     * default title is restored.
     */
    private void updateToolbarTitle() {
        // Group text is appended when its page is met in the loop. The joining word is added only
        // if a group page seen earlier in the loop has selections, so page order in openModeList
        // decides whether it appears.
        String selectedItem = "";
        SelectedForwardGroupFragment selectedForwardGroupFragment = null;
        for (int i = 0; i < openModeList.size(); i++) {
            if (ValidationUtils.isEqual(openModeList.get(i).toString(), "MODEL_GROUP")) {
                selectedForwardGroupFragment = (SelectedForwardGroupFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                if (ValidationUtils.isNotEmpty(selectedForwardGroupFragment.getSelectedMembers())) {
                    if (selectedForwardGroupFragment.getSelectedMembers().size() == 1) {
                        selectedItem = selectedItem + "1 " + getString(R.string.group);
                    } else {
                        selectedItem = selectedItem + selectedForwardGroupFragment.getSelectedMembers().size() + " " + getString(R.string.groups);
                    }
                }
            } else if (ValidationUtils.isEqual(openModeList.get(i).toString(), "MODEL_CONTACT")) {
                // Unlike the group branch, a contact page that does not exist yet is skipped, so
                // its part is left out of the title.
                if (ValidationUtils.isNotNull(fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i))) {
                    SelectedForwardContactFragment selectedForwardContactFragment = (SelectedForwardContactFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                    if (ValidationUtils.isNotEmpty(selectedForwardContactFragment.getSelectedContacts())) {
                        if(ValidationUtils.isNotNull(selectedForwardGroupFragment) && ValidationUtils.isNotEmpty(selectedForwardGroupFragment.getSelectedMembers())) {
                            selectedItem = selectedItem + " " + getString(R.string.and) + " ";
                        }
                        if (selectedForwardContactFragment.getSelectedContacts().size() == 1) {
                            selectedItem = selectedItem + "1 " + getString(R.string.contact);
                        } else {
                            selectedItem = selectedItem + selectedForwardContactFragment.getSelectedContacts().size() + " " + getString(R.string.contacts);
                        }
                    }
                }
            }
        }

        if (ValidationUtils.hasText(selectedItem)) {
            getSupportActionBar().setTitle(selectedItem);
        } else {
            getSupportActionBar().setTitle(R.string.forward_activity_title);
        }

    }

    public ArrayList<String> getOpenModeList() {
        return openModeList;
    }

    public ArrayList<SelectedMember> getContactMembers() {
        return contactMembers;
    }

    public ArrayList<SelectedMember> getGroupMembers() {
        return groupMembers;
    }

    public ArrayList<SelectedMember> getSelectedMembers() {
        return selectedMembers;
    }

    public void hideTabLayout() {
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the given reference without copying it; null is stored as is.
     */
    public void setOpenModeList(ArrayList openModeList) {
        this.openModeList = openModeList;
    }

    /**
     * Copies into the list created in onCreate, so the list must already exist. A null argument
     * leaves the list empty.
     */
    public void setSelectedMembers(ArrayList selectedMembers) {
        this.selectedMembers.clear();
        if (ValidationUtils.isNotNull(selectedMembers)) {
            this.selectedMembers.addAll(selectedMembers);
        }
    }

    /**
     * Both pages call this from onResume and after each removal, so the title follows the live
     * selection.
     */
    @Override
    public void refreshTitle() {
        updateToolbarTitle();
    }

    @Override
    public void onBackPressed() {
        // Gathers the same page selections as the forward button. It then always reports both
        // modes and finishes at once with BACK_PRESSED true, even when nothing is selected.
        ArrayList<SelectedMember> selectedMembers = new ArrayList<>();
        for (int i = 0; i < openModeList.size(); i++) {
            if (ValidationUtils.isEqual(openModeList.get(i).toString(), "MODEL_GROUP")) {
                SelectedForwardGroupFragment selectedForwardGroupFragment = (SelectedForwardGroupFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                if (ValidationUtils.isNotEmpty(selectedForwardGroupFragment.getSelectedMembers())) {
                    selectedMembers.addAll(selectedForwardGroupFragment.getSelectedMembers());
                }
            } else if (ValidationUtils.isEqual(openModeList.get(i).toString(), "MODEL_CONTACT")) {
                SelectedForwardContactFragment selectedForwardContactFragment = (SelectedForwardContactFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.forward_view_pager + ":" + i);
                if (ValidationUtils.isNotEmpty(selectedForwardContactFragment.getSelectedContacts())) {
                    selectedMembers.addAll(selectedForwardContactFragment.getSelectedContacts());
                }
            }
        }
        ArrayList<String> openModes = new ArrayList<>();
        openModes.add("MODEL_GROUP");
        openModes.add("MODEL_CONTACT");
        finishWithResult(selectedMembers, openModes, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_forward);
        ButterKnife.bind(this);
        // These lists are created before loadIntentData, which clears and appends into them.
        selectedMembers = new ArrayList<>();
        groupMembers = new ArrayList<>();
        contactMembers = new ArrayList<>();
        loadIntentData();
        setupToolbar();
        fragmentManager = getSupportFragmentManager();
        // The adapter gets the open-mode list after the modes with no members were removed, along
        // with the split member lists.
        pagerAdapter = new ForwardPagerAdapter(this, fragmentManager, getOpenModeList(),
                getGroupMembers(), getContactMembers());
        forwardViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(forwardViewPager);
        setupForwardButton();
        // With one page or none, the tabs are not needed.
        if (getOpenModeList().size() < 2) {
            hideTabLayout();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forward_activity_menu, menu);
        menu.findItem(R.id.search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow enabled in setupToolbar is handled like the back key, so it returns the
            // selection without the permission request.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
