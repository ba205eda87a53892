/*
 * Narrows a chat-list fragment to the draft chats of one form. onCreate reads the arguments the
 * factory packed. It loads the form from the form DAO, passes the form name and group id to the
 * presenter, and installs that presenter as the base class's chatPresenter. Chat updates whose
 * status is no longer DRAFT are removed from the list instead of being refreshed. The empty state
 * offers a button that starts a new submission of the loaded form. The FAB, down FAB,
 * unread-count, sent-chat and empty-state-refresh hooks are hidden or made to do nothing.
 */
package com.callevik.android.ui.form.drafts

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fasterxml.jackson.core.JsonProcessingException
import com.callevik.android.models.ModelChat
import com.callevik.android.models.ModelForm
import com.callevik.android.models.TitleDisplayConfiguration
import com.callevik.android.ui.chat.ChatFragmentPresenter
import com.callevik.android.ui.chat.ChatListPresenter
import com.callevik.android.ui.chat.ChatListView
import com.callevik.android.ui.chat.ChatView2
import com.callevik.policeERP.R

import di.AppComponent
import app.formfields.FormFieldViews
import app.holders.ChatCarrierAlt
import app.holders.ChatCarrierThird
import app.util.ViewUtilities

import java.util.UUID

class DraftedFormsListFragment : DaggerHiltFragment() {
    /**
     * Lateinit, so it must be assigned before onCreate runs. The activity also reads its chats
     * through this field.
     */
    lateinit var draftedFormsListPresenter: DraftedFormsListPresenter<ChatView2>
    /**
     * Set only when a formId argument exists. The empty-state button passes it to
     * startFormSubmission.
     */
    private lateinit var modelForm: ModelForm
    private fun isDraft(localChat: ModelChat): Boolean {
        // Only the exact status "DRAFT" counts. A null status is treated as not a draft.
        return localChat.status != null && localChat.status == "DRAFT"
    }

    override fun updateDownFab() {
        downFabFrameLayout.visibility = View.GONE
    }

    override fun handleChatUpdated(eventReceiveLocalUpdatedChat: ChatCarrierAlt) {
        val localChat = eventReceiveLocalUpdatedChat.chat
        // An update carrying a null chat is ignored.
        localChat?.let { chat ->
            if (!isDraft(chat)) {
                // For example, a chat whose status moved from DRAFT to another value is dropped
                // from this list.
                draftedFormsListPresenter.removeChatFromList(eventReceiveLocalUpdatedChat.chat, false)
            } else {
                super.handleChatUpdated(eventReceiveLocalUpdatedChat)
            }
        } ?: run {
            return
        }

    }

    override fun getAdapter(): ChatFragmentPresenter? {
        return null
    }

    override fun getRepository(): AppComponent {
        return repository
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Without arguments, only a toast is shown. The presenter gets no group id or form name,
        // and chatPresenter is not assigned here.
        if (bundle == null) {
            showLongToast(R.string.incomplete_information)
            return
        }
        val formName = bundle.getString("formName")
        val groupId = bundle.getSerializable("groupId")
        val formId = bundle.getSerializable("formId")
        // The serialized argument is cast back to UUID for the DAO lookup.
        formId?.let { modelForm = repository.getFormDao().findById(formId as UUID?) }
        formName?.let { draftedFormsListPresenter.formName = it }
        // The presenter's lateinit groupId is filled only here, as the UUID's string form.
        // queryLocalChats parses it back.
        groupId?.let { draftedFormsListPresenter.groupId = groupId.toString() }
        draftedFormsListPresenter.setAutoFetchEnabled(false)
        // An unchecked cast, so the base fragment can drive this presenter through its generic
        // chatPresenter field.
        chatPresenter = draftedFormsListPresenter as ChatListPresenter<ChatListView>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The base class inflates the view first, and then its bottom bar is hidden.
        mBottomViewLinearLayout.visibility = View.GONE
        return view
    }

    @SuppressLint("ResourceType")
    override fun showEmptyState(
        titleRes: Int,
        imageRes: Int,
        messageRes: Int
    ) {

        // The passed resource ids are ignored. The empty view always shows the drafts-cleared text
        // and image, plus a green "add a new submission" action.
        val submitATask = TitleDisplayConfiguration()
        submitATask.setText(getString(R.string.text_add_a_new_submission))
        // Colour resources are read as strings, which is why ResourceType is suppressed.
        submitATask.setFontColor(getString(R.color.white))
        submitATask.setBackgroundColor(getString(R.color.Green500))

        recyclerView.setEmptyState(
            R.string.drafts_discarded_successfully,
            R.drawable.ic_drafts_fragment_empty_image,
            R.string.all_drafts_have_been_successfully_cleared, submitATask
        )
        val emptyView = recyclerView.emptyView
        // The click listener is attached only when the empty view and its action button exist.
        emptyView?.let { view: View ->
            view.findViewById<View>(R.id.action_button_with_drawable_start)?.let { actionButtonView ->
                actionButtonView.setOnClickListener {
                    FormFieldViews.startFormSubmission(
                        modelForm,
                        null,
                        ViewUtilities.unwrapBaseContext(context)
                    )
                }
            }
        }

    }

    /**
     * This list shows no FAB.
     */
    override fun isFabEnabled(): Boolean {
        return false
    }

    /**
     * Empty-state refresh, unread counts and sent-chat events are deliberately ignored here.
     */
    override fun onEmptyStateRefresh() {
        return;
    }

    override fun setUnreadCount(unreadCount: Int?, isLastPage: Boolean) {
        return;
    }

    override fun handleChatSent(newServerChatEvent: ChatCarrierThird) {
        return;
    }

    class DraftedFormsListFragmentFactory {
        /**
         * Writes the groupId, formId and formName keys that onCreate reads back.
         */
        fun newInstance(groupId: UUID?, formId: UUID?, formName: String?): DraftedFormsListFragment {
            val draftedFormsListFragment = DraftedFormsListFragment()
            try {
                val args = Bundle()
                args.putSerializable("groupId", groupId)
                args.putSerializable("formId", formId)
                args.putString("formName", formName)
                args.putBoolean("open_group_chat", true)
                draftedFormsListFragment.arguments = args

            } catch (e: JsonProcessingException) {
                e.printStackTrace()
            }
            return draftedFormsListFragment
        }
    }

    companion object {
        /**
         * One shared factory; the activity creates fragments through it.
         */
        val FACTORY = DraftedFormsListFragmentFactory()
    }
}
