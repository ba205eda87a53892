/*
 * Shows one group's content as a grid. The group id arrives as a launch extra, and onCreate binds
 * the views, registers with the event bus and places a GroupGridViewFragment in the container. The
 * fragment later reports the loaded group through onGroupChanged, which fills the toolbar title
 * and avatar. Bus events update the avatar or show coloured snackbars after a form is drafted or
 * submitted. The refresh button runs a notification sync whose callback either broadcasts a
 * MessageState for this group or shows a toast.
 */
package com.callevik.android.ui.chat.gridview

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.snackbar.Snackbar
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.Interfaces.PaymentResultHelper
import com.callevik.android.Interfaces.PaymentResultListenerImpl
import com.callevik.android.adapters.ChatAdapter
import com.callevik.android.models.ModelGroup
import com.callevik.android.services.worker.NotificationSyncWorker
import com.callevik.android.ui.base.BaseActivity
import com.callevik.android.ui.chat.ActivityChatScreen
import com.callevik.android.ui.chat.ChatTabsView
import com.callevik.android.ui.chat.PaymentHelper
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment
import com.callevik.android.ui.reports.fragment.ReportDataDialog
import com.callevik.android.ui.slider.SlidingTabLayout
import com.callevik.policeERP.R
import com.callevik.android.ui.alerts.RxBus
import app.formfields.CardConfigBuilder
import app.holders.CacheClearEvent
import app.holders.FormDraftedEvent
import app.holders.FormSubmittedEvent
import app.holders.MessageState
import app.navigation.ActivityNavigator
import app.ui.outline.RoundedOutlineProvider2
import app.util.AppUtils
import app.util.ChatTextUtils
import app.util.ViewUtilities
import validation.ValidationUtils
import de.greenrobot.event.EventBus
import java.util.UUID

class GroupGridViewActivity : SearchBaseActivity(), ChatTabsView,
        GroupGridViewFragment.GroupGridViewFragmentListener, PaymentResultListenerImpl, ReportDataDialog.ReportDataFragmentListener {
    /**
     * The launcher stores the UUID under the "groupId" key, which onCreate reads back with
     * getSerializableExtra, so the two must change together.
     */
    companion object Launcher {
        fun start(fromActivity: BaseActivity, groupId: UUID) {
            val intent = Intent(fromActivity, GroupGridViewActivity::class.java)
            intent.putExtra("groupId", groupId)
            ContextCompat.startActivity(fromActivity, intent, null)
        }
    }

    @BindView(R.id.toolbar)
    lateinit var toolBar: Toolbar

    @BindView(R.id.backView)
    lateinit var backView: LinearLayout

    @BindView(R.id.action_bar_conservaion_with_txt)
    lateinit var actionBarConversationWithTxt: TextView

    @BindView(R.id.imageView)
    lateinit var imageView: ImageView

    @BindView(R.id.profile_image_view)
    lateinit var profileImageView: LinearLayout

    @BindView(R.id.txtView)
    lateinit var txtView: TextView

    @BindView(R.id.refresh_button)
    lateinit var refreshButton: ImageButton

    @BindView(R.id.back_btn_img_view)
    lateinit var backBtnImageView: ImageView

    lateinit var presenter: GroupGridViewActivityPresenter<Any>
    private var gridFragment: GroupGridViewFragment? = null
    private var groupId: UUID? = null
    /**
     * Stays null until the fragment calls onGroupChanged; header binding and cache-clear handling
     * do nothing while it is null.
     */
    private var group: ModelGroup? = null


    /**
     * Callback handed to NotificationSyncWorker. On success it posts MessageState(true, groupId)
     * on RxBus so listeners for this group can reload. In both outcomes it dismisses the progress
     * shown by fetchAllNotifications.
     */
    private fun onRefreshResult(success: Boolean) {
        if (success) {
            RxBus.getInstance().post(MessageState(true, groupId))
        } else {
            ViewUtilities.showLongToast("Unable to refresh data")
        }
        AppUtils.dismissProgressOnUiThread()
    }

    @OnClick(R.id.refresh_button)
    fun fetchAllNotifications() {
        AppUtils.showProgressOnUiThread("refreshing")
        NotificationSyncWorker.fetchNotifications(::onRefreshResult)
    }

    private fun onBackClicked(view: View) {
        hideKeyboard()
        onBackPressed()
    }

    /**
     * Run by the confirm dialog from the timeline menu item. It opens the chat screen for the same
     * group, then finish removes this activity so back does not return to the grid.
     */
    private fun onTimelineSwitchConfirmed() {
        ActivityChatScreen.startWithGroup(this, groupId)
        finish()
    }

    private fun bindGroupHeader() {
        // Does nothing while group is null, so the header keeps its layout defaults until the
        // fragment reports a group.
        group?.let { modelGroup: ModelGroup ->
            actionBarConversationWithTxt.text = modelGroup.getLocalisedName()
            // The lambda captures this modelGroup, so each onGroupChanged rebinds the listener to
            // the newest group.
            actionBarConversationWithTxt.setOnClickListener { view: View -> onGroupHeaderClicked(modelGroup, view) }
            if (ValidationUtils.isNullOrEmpty(modelGroup.imageUrl)) {
                imageView.visibility = View.VISIBLE
                txtView.visibility = View.GONE
                ChatTextUtils.bindAvatar(imageView, txtView, modelGroup.localisedName, modelGroup.imageUrl, this, false)
            } else {
                ChatTextUtils.bindAvatar(imageView, txtView, modelGroup.localisedName, modelGroup.imageUrl, this, false)
            }
        }
    }

    private fun onGroupHeaderClicked(modelGroup: ModelGroup, view: View) {
        ActivityNavigator.openGroupMembers(this, modelGroup)
    }

    private fun showFormDraftedSnackbar() {
        // Anchored to the window's content view, with a yellow background and white message and
        // action text; its OK action only dismisses it.
        val snack = Snackbar.make(findViewById(android.R.id.content), getString(R.string.text_after_form_drafted), Snackbar.LENGTH_LONG)
        snack.view.setBackgroundColor(ContextCompat.getColor(snack.context, R.color.Yellow600))
        snack.setAction(snack.context.resources.getString(R.string.ok), { view: View ->
            onSnackbarActionClicked(snack, view)
        }).setActionTextColor(ContextCompat.getColor(snack.context, R.color.white))
        // The message TextView is looked up by the snackbar_text id taken from the dexter
        // library's R class.
        val tView = snack.getView().findViewById(com.karumi.dexter.R.id.snackbar_text) as TextView
        tView.setTextColor(ContextCompat.getColor(snack.context, R.color.white))
        // The snackbar's layout params are cast to MarginLayoutParams so it can sit 10 dp in from
        // every edge; setting them back before show applies the margins.
        val params = snack.getView().getLayoutParams() as ViewGroup.MarginLayoutParams
        params.setMargins(ViewUtilities.convertDpToPx(10f, snack.context),
                ViewUtilities.convertDpToPx(10f, snack.context),
                ViewUtilities.convertDpToPx(10f, snack.context),
                ViewUtilities.convertDpToPx(10f, snack.context))
        snack.getView().setLayoutParams(params)
        snack.show()
    }

    private fun onSnackbarActionClicked(snackbar: Snackbar,
                                        view: View) {
        snackbar.dismiss()
    }

    private fun showFormSubmittedSnackbar() {
        // Same styling as the drafted snackbar but green and without an action button.
        val snack = Snackbar.make(findViewById(android.R.id.content), getString(R.string.text_after_form_submitted), Snackbar.LENGTH_LONG)
        snack.view.setBackgroundColor(ContextCompat.getColor(snack.context, R.color.Green500))
        val tView = snack.getView().findViewById(com.karumi.dexter.R.id.snackbar_text) as TextView
        tView.setTextColor(ContextCompat.getColor(snack.context, R.color.white))
        val params = snack.getView().getLayoutParams() as ViewGroup.MarginLayoutParams
        params.setMargins(ViewUtilities.convertDpToPx(10f, snack.context),
                ViewUtilities.convertDpToPx(10f, snack.context),
                ViewUtilities.convertDpToPx(10f, snack.context),
                ViewUtilities.convertDpToPx(10f, snack.context))
        snack.getView().setLayoutParams(params)
        snack.show()
    }

    /**
     * The grid screen supplies no ChatAdapter to ChatTabsView callers; getTabLayout likewise
     * returns null and setTabsEnabled does nothing.
     */
    override fun getAdapter(): ChatAdapter? {
        return null
    }

    /**
     * Called by the grid fragment with the loaded group; the field is set first because
     * bindGroupHeader reads it.
     */
    public override fun onGroupChanged(modelGroup: ModelGroup) {
        group = modelGroup
        bindGroupHeader()
    }

    private fun setupGridFragment() {
        // Created once per activity instance and then reused, so a repeated call puts the same
        // fragment back into the container.
        if (gridFragment == null) {
            gridFragment = GroupGridViewFragment.newInstance(groupId)
        }
        gridFragment?.let {
            // replace removes whatever already sits in layout_login_container and tags the
            // fragment with its log tag.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_login_container, it,
                            GroupGridViewFragment.getLogTag()).commit()
        }
    }

    override fun getTabLayout(): SlidingTabLayout? {
        return null
    }

    override fun setTabsEnabled(isEnabled: Boolean) {

    }

    override fun onPaymentVerified(paymentToken: String?) {
        PaymentHelper.startPaymentVerification(paymentToken, this)
    }


    override fun onPaymentDialogConfirmed() {
        TODO("Not yet implemented")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != RESULT_OK) {
            return
        }
        // The form result flags are read but not acted on here.
        if (requestCode == 2004 && data != null) {
            try {
                val isSubmitted: Boolean = data.getBooleanExtra("IS_SUBMITTED", false)
                val isDrafted: Boolean = data.getBooleanExtra("IS_DRAFTED", false)
            } catch (e: Exception) {

            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_group_grid_view)
        // Must follow setContentView because it resolves the @BindView fields and the refresh
        // click handler from the inflated layout; every lateinit view below depends on it.
        ButterKnife.bind(this)
        if (getIntent() != null && getIntent().getExtras() != null) {
            // groupId stays null when the activity starts without extras, and that null then
            // reaches the fragment and the refresh broadcast.
            groupId = getIntent().getSerializableExtra("groupId") as UUID?
        }
        // Checking isRegistered first prevents a second registration, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setSupportActionBar(toolBar)
        // Outline clipping needs API 21, so on older devices the avatar container stays unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            profileImageView.setOutlineProvider(RoundedOutlineProvider2())
            profileImageView.setClipToOutline(true)
        }
        backView.setOnClickListener { view -> onBackClicked(view) }
        // Runs last so the fragment is created only after groupId has been read from the intent.
        setupGridFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_group_grid_view, menu)
        // The timeline item is hidden here, so its branch in onOptionsItemSelected runs only if
        // something shows the item again.
        val buttonTimeline = menu?.findItem(R.id.button_timeline)
        if (buttonTimeline != null) {
            buttonTimeline.isVisible = false
        }
        val searchButton = menu!!.findItem(R.id.chat_search_button)
        searchButton.isVisible = true
        val searchIcon = searchButton.icon
        // mutate gives this icon its own drawable state, so the colour filter does not spread to
        // other users of the same drawable resource.
        searchIcon.mutate()
        searchIcon.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread. The cached image URL is
     * replaced only when the event's group id, compared as a string with the current group's UUID,
     * matches.
     */
    fun onEventMainThread(eventProfilePhotoChanged: CacheClearEvent) {
        if (ValidationUtils.hasGroup(group)) {
            if (ValidationUtils.isSameId(group?.groupId.toString(), eventProfilePhotoChanged.groupId)) {
                group?.imageUrl = eventProfilePhotoChanged.imageUrl
                if (ValidationUtils.isNullOrEmpty(group?.imageUrl)) {
                    ChatTextUtils.bindAvatar(imageView, txtView, group?.localisedName, group?.imageUrl, this, false)

                } else {
                    ChatTextUtils.bindAvatar(imageView, txtView, group?.localisedName, group?.imageUrl, this, false)

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops bus events from reaching this activity's views after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Shows a confirm dialog whose state handler is onTimelineSwitchConfirmed; the value
            // of this branch is discarded and true is returned below.
            R.id.button_timeline -> ConfirmBoxDialogFragment.newInstance(
                    CardConfigBuilder()
                            .setTitle(getString(R.string.text_title_switch_to_timeline_view))
                            .setText(getString(R.string.text_title_switch_to_timeline_view_description))
                            .setSecondaryText(getString(R.string.submit))
                            .setActionText(getString(R.string.cancel))
                            .setStateHandler(this::onTimelineSwitchConfirmed), this.supportFragmentManager, ""
            )
            R.id.chat_search_button -> {
                // Search receives the current group, which is still null if the fragment has not
                // reported one yet.
                ActivityNavigator().openSearchAll(this, group)
            }
            // Home finishes directly instead of going through onBackClicked, so the keyboard is
            // not hidden first.
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Both form events only show a snackbar; neither changes the grid or the stored group.
     */
    fun onEventMainThread(eventFormDraftedProfilePhotoChanged: FormDraftedEvent) {
        showFormDraftedSnackbar()
    }

    fun onEventMainThread(eventFormSubmittedProfilePhotoChanged: FormSubmittedEvent) {
        showFormSubmittedSnackbar()
    }

    /**
     * Payment success and errors are passed to PaymentResultHelper together with this activity.
     */
    override fun onPaymentSuccess(paymentId: String?) {
        PaymentResultHelper.notifyPaymentSuccess(this, paymentId)
    }

    override fun onPaymentError(code: Int, response: String?) {
        PaymentResultHelper.showPaymentError(this, code, response)
    }
}
