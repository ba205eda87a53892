/*
 * Lists a group's failed form submissions by reusing ChatListPresenter and swapping its local
 * query for a read from FailedSubmissionsStore. groupId must be set to a valid UUID string before
 * any query runs.
 */
package com.callevik.android.ui.form

import com.callevik.android.models.ModelChat
import com.callevik.android.ui.base.ToastPresenterView
import com.callevik.android.ui.chat.ChatListPresenter
import com.callevik.android.ui.chat.ChatView2
import io.reactivex.disposables.CompositeDisposable
import schedulers.SchedulerProvider
import java.sql.SQLException
import java.util.ArrayList
import java.util.UUID

class FailedFormSubmissionsListPresenter<V : ChatView2>(
    iView: ToastPresenterView,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : ChatListPresenter<V>(iView, schedulerProvider, compositeDisposable) {
    lateinit var groupId: String
    /**
     * The same size of 300 is returned for both refresh and paging requests.
     */
    private var pageSize: Int = 300
    /**
     * localOffset is ignored: chats is cleared and the whole failed list for the group is returned
     * at once, or an empty list if the store throws SQLException.
     */
    override fun queryLocalChats(localOffset: Int): List<ModelChat?> {
        return try {
            chats.clear()
            FailedSubmissionsStore.getInstance().getFailedSubmissions(UUID.fromString(groupId)) as ArrayList<ModelChat?>
        } catch (e: SQLException) {
            e.printStackTrace()
            ArrayList()
        }
    }

    override fun getPageSize(refresh: Boolean): Int {
        return pageSize
    }
}
