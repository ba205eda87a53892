/*
 * Fills the drafts list from the local chat DAO, using the group id and form name the fragment
 * sets in onCreate. Both are lateinit, so a query before they are set throws.
 */
package com.callevik.android.ui.form.drafts

import com.callevik.android.models.ModelChat
import com.callevik.android.ui.base.ToastPresenterView
import com.callevik.android.ui.chat.ChatListPresenter
import com.callevik.android.ui.chat.ChatView2

import io.reactivex.disposables.CompositeDisposable

import java.sql.SQLException
import java.util.ArrayList
import java.util.UUID

import schedulers.SchedulerProvider

class DraftedFormsListPresenter<V : ChatView2?> (
    iView: ToastPresenterView,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : ChatListPresenter<V>(iView, schedulerProvider, compositeDisposable) {

    lateinit var groupId: String
    lateinit var formName: String
    /**
     * Returned whatever flag is passed. The offset argument is unused, so each query returns the
     * DAO's full result.
     */
    private var pageSize = 300

    override fun queryLocalChats(offset: Int): List<ModelChat> {
        var chatList: List<ModelChat> = ArrayList()
        try {
            // retrieving values from db
            chats.clear()
            chatList = repository.getChatDao().getChatsForForm(UUID.fromString(groupId), formName) as ArrayList<ModelChat>
        } catch (sqlException: SQLException) {
            sqlException.printStackTrace()
        }

        return chatList
    }

    override fun getPageSize(b: Boolean): Int {
        return pageSize
    }

}
