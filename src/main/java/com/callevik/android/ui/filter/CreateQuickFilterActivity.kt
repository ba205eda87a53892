/*
 * Screen for creating or editing a saved quick filter of a group's search query. onCreate reads
 * the intent extras, loads the group, the existing filter or a fresh default one, and the user's
 * group membership, then bindFilter fills the form and updateRoleVisibility decides whether
 * ownership choices are offered. Pill taps and the role picker change selectedOwnership and
 * selectedRole, which the save button turns into a key/value map passed to the presenter for
 * create or update. The presenter replies through showRoleNames and showSuccessAndClose, and
 * EventBus membership events recheck admin status while the screen is started.
 */
package com.callevik.android.ui.filter

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.fasterxml.jackson.core.JsonProcessingException
import com.google.android.flexbox.FlexboxLayout
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.models.ModelCompanyUserProfile
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.ModelGroupMember
import com.callevik.android.models.ModelQuickFilter
import com.callevik.android.ui.search.FullSearchQueryDto
import com.callevik.policeERP.R

import app.formfields.CardConfigBuilder
import de.greenrobot.event.EventBus
import app.holders.UuidField
import dialogs.ContactPickerDialog
import validation.ValidationUtils

import java.util.UUID

import javax.inject.Inject

class CreateQuickFilterActivity : CreateQuickFilterActivityBase(), CreateQuickFilterView {

    /**
     * Every presenter call (create, update, fetchRoles) goes through this field, so it must be set
     * before any button is tapped.
     */
    @Inject
    lateinit var createQuickFilterPresenter: CreateQuickFilterPresenter<CreateQuickFilterView>

    /**
     * Rebuilt from scratch on each save press that passes the name check; it is lateinit, so
     * reading it before the first such press throws.
     */
    lateinit var filterBody: HashMap<String, Any?>

    // Intent Data
    var quickFilterId: UUID? = null
        /**
         * A non-null id puts the screen in edit mode: the ownership controls stay hidden, the
         * button reads "update", and the id is added to the request body.
         */
        private set
    /**
     * Set only when the "searchQuery" extra is present; the save handler always reads it, so a
     * missing extra makes saving throw UninitializedPropertyAccessException.
     */
    private lateinit var searchQuery: FullSearchQueryDto

    // Data
    private lateinit var modelGroup: ModelGroup
    /**
     * Either loaded by id or built with defaults in onCreate; the reset button edits this same
     * object in place.
     */
    private lateinit var modelQuickFilter: ModelQuickFilter
    /**
     * A null member counts as non-admin in updateRoleVisibility, because the isAdmin() == true
     * check fails.
     */
    private var modelGroupMember: ModelGroupMember? = null
    /**
     * Filled lazily in updateRolesLayout from the first stored profile; if none exist it stays
     * null and tapping the role selector does nothing.
     */
    private var companyUserProfile: ModelCompanyUserProfile? = null

    // Views
    @BindView(R.id.closed_group_non_admin_text)
    lateinit var closedGroupNonAdminText: TextView

    @BindView(R.id.description_name_text_count)
    lateinit var descriptionNameTextCount: TextView

    @BindView(R.id.editText_filter_description)
    lateinit var editTextFilterDescription: EditText

    @BindView(R.id.editText_filter_name)
    lateinit var editTextFilterName: EditText

    @BindView(R.id.error_description_name)
    lateinit var errorDescriptionName: TextView

    @BindView(R.id.error_filter_name)
    lateinit var errorFilterName: TextView

    @BindView(R.id.error_view_select_roles)
    lateinit var errorViewSelectRoles: TextView

    @BindView(R.id.filter_name_text_count)
    lateinit var filterNameTextCount: TextView

    @BindView(R.id.pills_type_layout)
    lateinit var pillsTypeLayout: FlexboxLayout

    @BindView(R.id.Reset_button)
    lateinit var resetButton: Button

    @BindView(R.id.save_this_filter_button)
    lateinit var saveThisFilterButton: Button

    @BindView(R.id.select_roles_layout)
    lateinit var selectRolesLayout: RelativeLayout

    @BindView(R.id.selectROlesSpinner)
    lateinit var selectRolesSpinner: TextView

    @BindView(R.id.showThisFilterTo_layout)
    lateinit var showThisFilterToLayout: RelativeLayout

    // Variables
    private var filterType = ""
    private var toolbarTitle = ""
    /**
     * Reset to true at the start of each save press; only the role ownership with no chosen role
     * sets it false.
     */
    private var isValid = true
    /**
     * These labels serve as both pill text and ownership state; the save handler maps them to
     * USER, GROUP and ROLE. labelSpecificRole has no pill, so only bindFilter of a ROLE filter
     * selects it.
     */
    private val labelMe = "Me"
    private var labelAllGroupMembers = "All Group Members"
    private var labelSpecificRole = "Users in specific role"
    /**
     * Stays empty until bindFilter runs; if the filter's ownershipType matches none of USER, GROUP
     * or ROLE, the previous value is kept and save adds no ownershipType key.
     */
    private var selectedOwnership = ""
    private var selectedRole = ""
    /**
     * Optional; the body gets a formId only when this is non-empty.
     */
    var formId = ""
        private set
    var groupId = ""
        private set

    /**
     * The counters update on every change, but the error shows only at exactly the limit: 39
     * characters clears it, 40 shows it. When the text becomes empty the inner branch is skipped,
     * so the background and error keep their last state.
     */
    private fun setupTextWatchers() {
        editTextFilterName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                filterNameTextCount.text = s.length.toString() + "/40"
                if (s.isNotEmpty()) {
                    if (s.length == 40) {
                        editTextFilterName.setBackgroundResource(R.drawable.background_auth_edittext_error)
                        errorFilterName.text = getString(R.string.maximum_character_limit_reached)
                        errorFilterName.visibility = View.VISIBLE
                    } else {
                        editTextFilterName.setBackgroundResource(R.drawable.background_auth_edittext_state)
                        errorFilterName.visibility = View.GONE
                    }
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        // Same rule as the name field with a limit of 150: a length of exactly 150 shows the
        // error, and anything shorter but non-empty clears it.
        editTextFilterDescription.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                descriptionNameTextCount.text = s.length.toString() + "/150"
                if (s.isNotEmpty()) {
                    if (s.length == 150) {
                        editTextFilterDescription.setBackgroundResource(R.drawable.background_auth_edittext_error)
                        errorDescriptionName.text = getString(R.string.maximum_character_limit_reached)
                        errorDescriptionName.visibility = View.VISIBLE
                    } else {
                        editTextFilterDescription.setBackgroundResource(R.drawable.background_auth_edittext_state)
                        errorDescriptionName.visibility = View.GONE
                    }
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * removeAllViews first, so repeated calls from updateRoleVisibility rebuild the two pills
     * instead of duplicating them. The initial highlight comes from selectedOwnership, which
     * bindFilter has already set.
     */
    private fun populatePills(filter: ModelQuickFilter) {
        val pillTypeList = listOf(labelMe, labelAllGroupMembers)
        pillsTypeLayout.removeAllViews()
        for (pillType in pillTypeList) {
            val inflater = this.layoutInflater
            val v = inflater.inflate(R.layout.pill_design_item, pillsTypeLayout, false)
            val pillTextView = v.findViewById<TextView>(R.id.buttonText)
            pillsTypeLayout.addView(v)
            if (pillType == selectedOwnership) {
                pillTextView.setTextColor(ContextCompat.getColor(this, R.color.Green500))
                pillTextView.background = ContextCompat.getDrawable(this, R.drawable.round_pill_green_background)
            } else {
                pillTextView.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
                pillTextView.background = ContextCompat.getDrawable(this, R.drawable.round_pill_white_background)
            }
            pillTextView.text = pillType
            pillTextView.setOnClickListener {
                selectedOwnership = pillType
                // Both pills are non-role labels, so this call takes the else branch of
                // updateRolesLayout, clearing selectedRole and hiding the role selector.
                updateRolesLayout()
                // Highlight only the tapped pill
                val childCount = pillsTypeLayout.childCount
                for (i in 0 until childCount) {
                    // Assumes every pill inflated from pill_design_item is a ConstraintLayout
                    // whose first child is the label TextView; any other layout makes this cast
                    // throw.
                    val child = pillsTypeLayout.getChildAt(i) as ConstraintLayout
                    val pillLabel = child.getChildAt(0) as TextView
                    if (ValidationUtils.isNotNull(pillLabel)) {
                        if (pillLabel.text.toString() == pillType) {
                            pillLabel.setTextColor(ContextCompat.getColor(this, R.color.Green500))
                            pillLabel.background = ContextCompat.getDrawable(this, R.drawable.round_pill_green_background)
                        } else {
                            pillLabel.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
                            pillLabel.background = ContextCompat.getDrawable(this, R.drawable.round_pill_white_background)
                        }
                    }
                }
            }
        }
        pillsTypeLayout.visibility = View.VISIBLE
    }

    /**
     * Three cases: in edit mode both ownership sections are hidden; in create mode an admin gets
     * the pills and, when relevant, the role selector; a non-admin is fixed to personal ownership.
     */
    private fun updateRoleVisibility() {
        if (ValidationUtils.isNull(quickFilterId)) {
            if (modelGroupMember?.isAdmin() == true) {
                showThisFilterToLayout.visibility = View.VISIBLE
                populatePills(modelQuickFilter)
                updateRolesLayout()
            } else {
                // Forcing "Me" means any save by a non-admin sends ownershipType USER with the
                // logged-in user's id.
                selectedOwnership = labelMe
                selectedRole = ""
                selectRolesLayout.visibility = View.GONE
                showThisFilterToLayout.visibility = View.GONE
            }
        } else {
            selectRolesLayout.visibility = View.GONE
            showThisFilterToLayout.visibility = View.GONE
        }
    }

    private fun bindFilter(filter: ModelQuickFilter) {
        when {
            filter.ownershipType.equals("USER") -> {
                selectedOwnership = labelMe
                selectedRole = ""
            }
            filter.ownershipType.equals("GROUP") -> {
                selectedOwnership = labelAllGroupMembers
                selectedRole = ""
            }
            filter.ownershipType.equals("ROLE") -> {
                selectedOwnership = labelSpecificRole
                // For ROLE filters the stored ownerId is the role name, which updateRolesLayout
                // then shows as the selected role.
                selectedRole = filter.ownerId
            }
        }
        if (ValidationUtils.isNotNull(quickFilterId)) {
            saveThisFilterButton.text = getString(R.string.update_this_filter)
        } else {
            saveThisFilterButton.text = getString(R.string.save_this_filter)
        }
        editTextFilterName.setText(filter.name)
        editTextFilterName.setBackgroundResource(R.drawable.background_auth_edittext_state)
        errorFilterName.visibility = View.GONE
        editTextFilterDescription.setText(filter.description)
        editTextFilterDescription.setBackgroundResource(R.drawable.background_auth_edittext_state)
        errorDescriptionName.visibility = View.GONE
        // Counters are set directly because on first call from onCreate the text watchers are not
        // yet attached, so setText above would not update them.
        filterNameTextCount.text = editTextFilterName.text.length.toString() + "/40"
        descriptionNameTextCount.text = editTextFilterDescription.text.length.toString() + "/150"
        errorViewSelectRoles.visibility = View.GONE

        // Runs after selectedOwnership is set so the pills are built with the correct one
        // highlighted.
        updateRoleVisibility()

        // This notice depends only on the group type, not on admin status.
        if (ValidationUtils.isNotNullOrEmpty(modelGroup.type) && ValidationUtils.isEqual(modelGroup.type, "CLOSED")) {
            closedGroupNonAdminText.visibility = View.VISIBLE
        } else {
            closedGroupNonAdminText.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {
        // Clears name and description on the model, then rebinds; ownership also reverts to the
        // model's stored ownershipType, discarding any pill or role chosen since. A new filter
        // therefore returns to "Me".
        resetButton.setOnClickListener {
            modelQuickFilter.name = ""
            modelQuickFilter.description = ""
            bindFilter(modelQuickFilter)
        }

        saveThisFilterButton.setOnClickListener {
            isValid = true
            // A whitespace-only name is rejected, but the untrimmed text is what gets sent below.
            if (editTextFilterName.text.toString().trim().isEmpty()) {
                editTextFilterName.setBackgroundResource(R.drawable.background_auth_edittext_error)
                editTextFilterName.requestFocus()
                errorFilterName.text = getString(R.string.filter_name_cant_be_empty)
                errorFilterName.visibility = View.VISIBLE
            } else {
                editTextFilterName.setBackgroundResource(R.drawable.background_auth_edittext_state)
                errorFilterName.visibility = View.GONE

                filterBody = HashMap()
                filterBody["companyId"] = modelGroup.companyId
                // onCreate has already parsed groupId for the group lookup, so a malformed value
                // would fail there first.
                filterBody["groupId"] = UUID.fromString(groupId)
                filterBody["filterType"] = filterType
                if (ValidationUtils.isNotNullOrEmpty(formId)) {
                    filterBody["formId"] = UUID.fromString(formId)
                }

                if (selectedOwnership == labelMe) {
                    filterBody["ownershipType"] = "USER"
                    // The owner id is sent as a string, while companyId and groupId go as their
                    // parsed values.
                    filterBody["ownerId"] = sessionManager.getLoggedInUserId().toString()
                } else if (selectedOwnership == labelAllGroupMembers) {
                    filterBody["ownershipType"] = "GROUP"
                    filterBody["ownerId"] = groupId
                } else if (selectedOwnership == labelSpecificRole) {
                    filterBody["ownershipType"] = "ROLE"
                    // Role ownership needs a chosen role; without one the error is shown and
                    // nothing is sent, though the body is still built.
                    if (selectedRole.isNotEmpty()) {
                        isValid = true
                        errorViewSelectRoles.visibility = View.GONE
                        filterBody["ownerId"] = selectedRole
                    } else {
                        errorViewSelectRoles.visibility = View.VISIBLE
                        isValid = false
                    }
                }

                filterBody["name"] = editTextFilterName.text.toString()
                filterBody["description"] = editTextFilterDescription.text.toString()
                filterBody["searchQuery"] = searchQuery

                // Only the missing-role case reaches here with isValid false; an empty name never
                // builds a body.
                if (isValid) {
                    hideKeyboard()
                    if (ValidationUtils.isNotNull(quickFilterId)) {
                        // The id key is present only for updates, which is how the two presenter
                        // calls' bodies differ.
                        filterBody["quickFilterId"] = quickFilterId!!
                        createQuickFilterPresenter.updateQuickFilter(this, filterBody)
                    } else {
                        createQuickFilterPresenter.createQuickFilter(this, filterBody)
                    }
                }
            }
        }
    }

    private fun updateRolesLayout() {
        if (ValidationUtils.isNull(companyUserProfile)) {
            // Takes the first stored profile as the user's company profile; an empty result leaves
            // it null.
            val profiles = appComponent.getCompanyUserProfileDao().getAll()
            if (ValidationUtils.isNotEmpty(profiles)) {
                companyUserProfile = profiles[0]
            }
        }
        if (selectedOwnership == labelSpecificRole) {
            if (ValidationUtils.isNotNullOrEmpty(selectedRole)) {
                // Only one role can be chosen, so the count is either 1 with its name or 0.
                selectRolesSpinner.text = "Selected Roles (1)  - $selectedRole"
            } else {
                selectRolesSpinner.text = "Selected Roles (0)"
            }
            selectRolesLayout.visibility = View.VISIBLE
            // The listener is replaced on every call. Tapping asks the presenter for roles, and
            // the answer arrives in showRoleNames.
            selectRolesSpinner.setOnClickListener {
                if (ValidationUtils.isNotNull(companyUserProfile)) {
                    if (ValidationUtils.isNotNull(companyUserProfile?.companyId)) {
                        createQuickFilterPresenter.fetchRoles(companyUserProfile?.companyId)
                    }
                }
            }
        } else {
            selectRolesSpinner.text = "Selected Roles (0)"
            selectedRole = ""
            selectRolesLayout.visibility = View.GONE
        }
    }

    /**
     * Called by the presenter after fetchRoles. The picker's last callback argument is cast to
     * String, so a non-string item would throw; each pick replaces the single selectedRole and
     * hides the missing-role error.
     */
    override fun showRoleNames(roleNames: ArrayList<String?>?) {
        ContactPickerDialog.show(roleNames, "No tag", "Select roles", true, { _, _, _, _, _, o ->
            errorViewSelectRoles.visibility = View.GONE
            selectedRole = o as String
            selectRolesSpinner.text = "Selected Roles (1) - $selectedRole"
        }, true)
    }

    /**
     * The slide animation is applied after super handles back. This path is also used by the home
     * button and after a successful save.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right)
        finish()
    }

    /**
     * The order matters: views are bound before any form code runs, and the group and filter are
     * loaded before bindFilter reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_quick_filters)
        ButterKnife.bind(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Absent extras leave the fields at their defaults; filterType then stays empty and is
        // sent that way.
        if (intent != null && intent.extras != null) {
            if (ValidationUtils.isNotNullOrEmpty(intent.getStringExtra("formId"))) {
                formId = intent.getStringExtra("formId") as String
            }
            if (ValidationUtils.isNotNullOrEmpty(intent.getStringExtra("groupId"))) {
                groupId = intent.getStringExtra("groupId") as String
            }
            if (ValidationUtils.isNotNull(intent.getSerializableExtra("quickFilterId"))) {
                quickFilterId = intent.getSerializableExtra("quickFilterId") as UUID
            }
            if (ValidationUtils.isNotNullOrEmpty(intent.getStringExtra("toolbarTitle"))) {
                toolbarTitle = intent.getStringExtra("toolbarTitle") as String
            }
            if (ValidationUtils.isNotNullOrEmpty(intent.getStringExtra("filterType"))) {
                filterType = intent.getStringExtra("filterType") as String
            }
            if (ValidationUtils.isNotNull(intent.getSerializableExtra("searchQuery"))) {
                searchQuery = intent.getSerializableExtra("searchQuery") as FullSearchQueryDto
            }
        }

        if (ValidationUtils.isNotNullOrEmpty(toolbarTitle)) {
            supportActionBar!!.setTitle(toolbarTitle)
        }

        // modelGroup stays uninitialised when groupId is absent, and the screen is closed if the
        // lookup throws JsonProcessingException. bindFilter reads modelGroup.type right after, so
        // a valid groupId extra is required.
        if (ValidationUtils.isNotNullOrEmpty(groupId)) {
            try {
                modelGroup = appComponent.getGroupDao().getGroup(UUID.fromString(groupId))
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
                finish()
                return
            }
        }

        // Edit mode loads the stored filter; create mode starts with ownershipType USER so
        // bindFilter preselects "Me".
        if (ValidationUtils.isNotNull(quickFilterId)) {
            try {
                modelQuickFilter = appComponent.getQuickFilterDao().getQuickFilterById(quickFilterId)
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
                finish()
                return
            }
        } else {
            modelQuickFilter = ModelQuickFilter()
            modelQuickFilter.name = ""
            modelQuickFilter.description = ""
            modelQuickFilter.filterType = filterType
            modelQuickFilter.ownershipType = "USER"
        }

        // The field starts null, so on creation this lookup always runs with the intent's groupId
        // and the logged-in user.
        if (modelGroupMember == null) {
            modelGroupMember = appComponent.getGroupMemberDao()
                    .getGroupMember(UUID.fromString(groupId), sessionManager.getLoggedInUserId())
        }

        // Binding happens before the watchers and listeners are attached, which is why bindFilter
        // sets the counters itself.
        bindFilter(modelQuickFilter)
        setupTextWatchers()
        setupClickListeners()
    }

    /**
     * EventBus delivers UuidField posts here on the main thread. The event's uuid is used as the
     * group id for the membership lookup, and the role controls are then re-evaluated for the new
     * admin status.
     */
    fun onEventMainThread(eventMemberStatusChanged: UuidField) {
        if (ValidationUtils.isNotNull(eventMemberStatusChanged.uuid)) {
            modelGroupMember = appComponent.getGroupMemberDao()
                    .getGroupMember(eventMemberStatusChanged.uuid, sessionManager.getLoggedInUserId())
            updateRoleVisibility()
        }
    }

    /**
     * Returns true for every item, so no menu item falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Guarded so a second onStart never registers the same subscriber twice.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Unregistering here means membership events are delivered only between onStart and onStop.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows the confirmation dialog, then after 1500 ms sets RESULT_OK and goes back, so the
     * caller sees the result and the exit animation plays.
     */
    override fun showSuccessAndClose(titleText: String) {
        ConfirmBoxDialogFragment.newInstance(CardConfigBuilder().setTitle(titleText).setDividerVisible(false)
                .setPaddingBottom(R.raw.sign_up_success_anim),
                supportFragmentManager, "")
        Handler().postDelayed({
            setResult(Activity.RESULT_OK)
            onBackPressed()
        }, 1500)
    }
}
