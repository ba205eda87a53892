/*
 * Sends quick-filter create and update requests, and a user-details request for role names,
 * through ApiClient.enqueueWithSuccessOnly, each with a label string. Every callback returns early
 * when the result's response is null; otherwise it hands the SPResult to a private handler. The
 * create and update handlers show a localized success message through view.showSuccessAndClose.
 * The roles handler turns the "companyUserDetails" entry into a ModelCompanyUserProfile and passes
 * its companyDefinedRoles to the view.
 */
package com.callevik.android.ui.filter

import android.content.Context
import com.callevik.android.Jackson.SPResult
import com.callevik.android.models.ModelCompanyUserProfile
import com.callevik.android.ui.base.BasePresenter
import com.callevik.android.ui.base.ToastPresenterView
import com.callevik.policeERP.R
import io.reactivex.disposables.CompositeDisposable
import app.api.ApiClient
import app.api.ChatApi
import app.api.UserService
import schedulers.SchedulerProvider
import validation.ValidationUtils
import java.util.UUID

class CreateQuickFilterPresenter<V : CreateQuickFilterView>(
    iView: ToastPresenterView,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(iView, schedulerProvider, compositeDisposable) {

    /**
     * The filter map goes unchanged into ChatApi.createFilter, and the Context is kept only to
     * resolve the success string once the call succeeds.
     */
    fun createQuickFilter(context: Context, filterBody: HashMap<String, Any?>) {
        val presenter = this
        ApiClient.enqueueWithSuccessOnly(
            ApiClient.getInstance()
                .createService(ChatApi::class.java)
                .createFilter(filterBody),
            "Creating a new quick filter"
        ) { if (it.response == null) return@enqueueWithSuccessOnly else presenter.onQuickFilterCreated(context, it) }
    }

    /**
     * Works like createQuickFilter but calls ChatApi.updateFilter, so any field the server needs
     * to find the existing filter must already be in filterBody.
     */
    fun updateQuickFilter(context: Context, filterBody: HashMap<String, Any?>) {
        val presenter = this
        ApiClient.enqueueWithSuccessOnly(
            ApiClient.getInstance()
                .createService(ChatApi::class.java)
                .updateFilter(filterBody),
            "Updating the quick filter"
        ) { if (it.response == null) return@enqueueWithSuccessOnly else presenter.onQuickFilterUpdated(context, it) }
    }

    private fun onQuickFilterUpdated(context: Context, it: SPResult) {
        view.showSuccessAndClose(context.getString(R.string.quick_filter_updated_successfully))
    }

    private fun onQuickFilterCreated(context: Context, it: SPResult) {
        view.showSuccessAndClose(context.getString(R.string.quick_filter_created_successfully))
    }

    /**
     * The id is sent as text through toString(), so a null userId is sent as the string "null".
     */
    fun fetchRoles(userId: UUID?) {
        val presenter = this
        ApiClient.enqueueWithSuccessOnly(
            ApiClient.getInstance()
                .createService(UserService::class.java)
                .getUserDetails(userId.toString()),
            "Fetching roles list"
        ) { if (it.response == null) return@enqueueWithSuccessOnly else presenter.onRolesFetched(it) }
    }

    private fun onRolesFetched(it: SPResult) {
        // The response must be a HashMap here; any other type makes this cast throw
        // ClassCastException.
        val response = it.response as HashMap<*, *>

        // When the key is missing the profile is null, and the check below then leaves the view
        // untouched.
        val companyUserFinalResponse = if (response.containsKey("companyUserDetails")) {
            objectMapper.convertValue(
                response["companyUserDetails"],
                ModelCompanyUserProfile::class.java
            )
        } else {
            null
        }
        // Roles reach the view only when the profile exists, its role list is not empty and a view
        // is attached, so an empty list never clears what the view already shows.
        if (ValidationUtils.isNotNull(companyUserFinalResponse) && ValidationUtils.isNotEmpty(
                companyUserFinalResponse?.companyDefinedRoles
            ) && isViewAttached
        ) {
            view.showRoleNames(companyUserFinalResponse?.companyDefinedRoles)
        }
    }

}
