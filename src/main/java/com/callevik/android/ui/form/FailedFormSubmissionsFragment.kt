/*
 * Shows a group's failed form submissions by reusing the chat list base fragment and installing an
 * injected list presenter in place of its chat presenter. The factory puts the group id into the
 * arguments, and onCreate copies it to the presenter before handing the presenter to the base
 * class. The chat-specific hooks are empty, and the bottom input area and scroll-down button are
 * always hidden. The empty state always shows fixed texts about failed submissions.
 */
package com.callevik.android.ui.form

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.JsonProcessingException
import com.callevik.android.ui.chat.ChatFragmentPresenter
import com.callevik.android.ui.chat.ChatListPresenter
import com.callevik.android.ui.chat.ChatListView
import com.callevik.android.ui.chat.ChatView2
import com.callevik.policeERP.R
import app.holders.ChatCarrierThird
import di.AppComponent
import java.util.UUID
import javax.inject.Inject

class FailedFormSubmissionsFragment : BaseChatListHiltFragment() {

    companion object {
        /**
         * A null groupId is still stored, and onCreate's let then skips it, so the presenter's
         * groupId keeps whatever value it already had.
         */
        fun newInstance(groupId: UUID?) = FailedFormSubmissionsFragment().apply {
            try {
                arguments = Bundle().apply {
                    putSerializable("groupId", groupId)
                    putBoolean("open_group_chat", true)
                }
            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Injected before onCreate runs, and onCreate hands this same instance to the base class as
     * chatPresenter.
     */
    @Inject
    lateinit var failedFormSubmissionsListPresenter: FailedFormSubmissionsListPresenter<@JvmSuppressWildcards ChatView2>

    override fun handleChatSent(newServerChatEvent: ChatCarrierThird) {
    }

    override fun isHorizontalLayout(): Boolean {
        return false
    }

    override fun initAdapterData() {
    }

    override fun updateDownFab() {
        // The base class can ask to show this button at any time, so it is hidden again on every
        // call.
        downFabFrameLayout.visibility = View.GONE
    }

    override fun getAdapter(): ChatFragmentPresenter? {
        // There is no chat adapter presenter here, so the base class gets null.
        return null
    }

    override fun getRepository(): AppComponent {
        return repository
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Without arguments the method returns after the toast, so the presenter is never
        // configured or installed as chatPresenter.
        if(bundle == null) {
            showLongToast(R.string.incomplete_information)
            return
        }
        bundle.getSerializable("groupId")
                ?.let {
                    // The UUID is kept in its string form, e.g. a random UUID becomes its
                    // hyphenated 36-character text.
                    failedFormSubmissionsListPresenter.groupId = it.toString()
                }
        failedFormSubmissionsListPresenter.setAutoFetchEnabled(false)
        chatPresenter = failedFormSubmissionsListPresenter as ChatListPresenter<ChatListView>
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Done after super.onCreateView so the base class has already built the view tree that
        // contains this layout.
        mBottomViewLinearLayout.visibility = View.GONE
        return view
    }

    override fun setUnreadCount(unreadCount: Int?, force: Boolean) {
    }

    @SuppressLint("ResourceType")
    override fun showEmptyState(titleRes: Int, imageRes: Int, messageRes: Int) {
        // The three parameters are ignored, so every caller gets the same title, image and
        // message.
        getEmptyStateView().show(R.string.no_failed_submissions, R.drawable.ic_drafts_fragment_empty_image,
                R.string.all_forms_have_been_successfully_submitted)
    }
}
