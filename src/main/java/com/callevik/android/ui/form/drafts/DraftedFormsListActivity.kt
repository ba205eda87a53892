/*
 * Shows the drafts of one form: onCreate reads group id, form id and form name from the launching
 * intent, titles the action bar, and places a DraftedFormsListFragment built from those values
 * into the drafts frame layout. readIntentExtras must run before the title and fragment are built,
 * because both read its lateinit fields. The "discard all" text opens a confirmation dialog. Its
 * state handler deletes chats through the local chat DAO, taking the list the fragment's presenter
 * holds at that moment. The ChatTabsView members are satisfied with empty results because this
 * screen has no tabs.
 */
package com.callevik.android.ui.form.drafts

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife

import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.adapters.ChatAdapter
import com.callevik.android.ui.chat.ChatTabsView
import com.callevik.android.ui.slider.SlidingTabLayout
import com.callevik.android.models.ModelChat
import com.callevik.policeERP.R

import di.AppComponent
import app.formfields.CardConfigBuilder
import validation.ValidationUtils

import java.sql.SQLException
import java.util.UUID

class DraftedFormsListActivity : DaggerHiltActivity(), ChatTabsView {
    /**
     * Set only in readIntentExtras; it is read when the fragment is created.
     */
    private lateinit var mGroupId: UUID
    private lateinit var formId: UUID
    private lateinit var formName: String

    /**
     * Bound by ButterKnife.bind in onCreate, so it can't be touched before that call.
     */
    @BindView(R.id.discard_all_textView)
    lateinit var discardAllTextView: TextView
    /**
     * Assigned in onCreate. The confirmation reads the presenter's chat list through it.
     */
    private lateinit var draftedFormsListFragment: DraftedFormsListFragment

    @SuppressLint("ResourceType")
    private fun showDiscardAllConfirmation() {
        // The dialog appears only when the presenter holds at least one chat. With an empty list
        // the click does nothing.
        if (ValidationUtils.isNonNull(draftedFormsListFragment)) {
            if (ValidationUtils.isNonNull(draftedFormsListFragment.draftedFormsListPresenter)) {
                if (ValidationUtils.isNotEmpty(draftedFormsListFragment.draftedFormsListPresenter.chats)) {
                    // Captured when the dialog opens, so the handler deletes that snapshot even if
                    // the presenter's list changes meanwhile.
                    val chatList = draftedFormsListFragment.draftedFormsListPresenter.chats
                    val titleText = getString(R.string.do_you_want_to_discard_all_drafts)
                    val message = getString(R.string.discard_all)
                    val actionText = getString(R.string.cancel)
                    ConfirmBoxDialogFragment.newInstance(
                        CardConfigBuilder().setTextWithConfig(
                            titleText,
                            CardConfigBuilder.createTextConfiguration(
                                getString(R.color.colorTextPrimary),
                                "Small_Medium", "", ""
                            )
                        ).setSecondaryText(message).setActionText(actionText).setIcon(
                            R.drawable.exclamation_icon, 60, 60
                        ).setStateHandler {
                            // The handler deletes the captured snapshot.
                            discardDrafts(chatList)
                        }, supportFragmentManager, ""
                    )
                }
            }
        }
    }

    private fun discardDrafts(chatList: List<ModelChat?>) {
        // A null entry is passed to the ModelChat state checks and to the DAO as it stands.
        for (chat in chatList) {
            Log.d("deleting", "deleting")
            val isSubmissionState = ModelChat.isInSubmissionFailedState(chat)
            val isDraftState = ModelChat.isInDraftState(chat)
            val isNotSentState = !ModelChat.isInSentState(chat)
            // A chat is deleted if any one check holds. For example, a draft chat is deleted,
            // while a sent chat that is neither a draft nor failed is kept.
            if (isSubmissionState || isDraftState || isNotSentState) {
                try {
                    Log.d("deleting", "deleting without job queue")
                    // Deletes on the calling thread. An SQLException for one chat is printed and
                    // the loop moves on to the next.
                    AppComponent.getInstance().getChatDao().deleteChat(chat)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun readIntentExtras() {
        val groupIdString = intent.getStringExtra("groupId")
        val formIdString = intent.getStringExtra("formId")
        // A missing or malformed extra makes UUID.fromString throw, which stops onCreate.
        mGroupId = UUID.fromString(groupIdString)
        formId = UUID.fromString(formIdString)
        // Kotlin's toString on a null extra yields the text "null", so formName is never null.
        formName = intent.getStringExtra("formName").toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drafted_forms_list)
        ButterKnife.bind(this)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        // setSupportActionBar just ran, so the !! expects an action bar to exist.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        readIntentExtras()

        if (ValidationUtils.hasText(formName)) {
            // With a form name X, the title reads as the drafts string, then " - ", then X.
            actionBar.title = "" + getString(R.string.drafts) + " - " + formName
        } else {
            actionBar.title = "" + getString(R.string.drafts)
        }
        discardAllTextView.setOnClickListener { view: View? ->
            showDiscardAllConfirmation()
        }
        draftedFormsListFragment =
            DraftedFormsListFragment.FACTORY.newInstance(mGroupId, formId, formName)
        // A fresh random tag is used on each creation, so the fragment is not looked up by tag
        // later.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.drafts_frameLayout, draftedFormsListFragment,
                UUID.randomUUID().toString()
            )
            .commit()
    }

    // This screen has no tabs, so the ChatTabsView members return null or do nothing.
    override fun getAdapter(): ChatAdapter? = null

    override fun getTabLayout(): SlidingTabLayout? = null

    override fun setTabsEnabled(enabled: Boolean) {}
}
