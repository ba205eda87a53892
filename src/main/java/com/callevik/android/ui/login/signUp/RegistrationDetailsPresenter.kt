/*
 * Sends sign-up form answers to the registration endpoint and checks individual form fields for a
 * sign-up details view. submitRegistration puts the answer map under one request key and passes
 * each callback outcome to the view, hiding the progress indicator first every time. validateField
 * runs a FormValidator on the io scheduler and delivers the resulting ValidationObject back to the
 * view on the UI scheduler. The validation subscription is kept in the inherited
 * CompositeDisposable.
 */
package com.callevik.android.ui.login.signUp

import android.util.Pair
import app.api.ApiClient
import app.api.AuthApi
import app.api.PaymentCallback
import app.util.AppUtils
import com.callevik.android.Jackson.SPResult
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelSchemaProperty
import com.callevik.android.ui.base.ToastPresenterView
import com.callevik.android.ui.form.FormView
import com.callevik.android.ui.login.base.LoginBasePresenter
import com.callevik.android.validators.form.FormValidator
import com.callevik.android.validators.form.ValidationObject
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response
import schedulers.SchedulerProvider
import io.reactivex.Observable
import java.util.HashMap

class RegistrationDetailsPresenter<V : SignUpDetailsMvpView>(
    iView: ToastPresenterView, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : LoginBasePresenter<V>(iView, schedulerProvider, compositeDisposable) {

    /**
     * Builds a request body whose single entry holds the form answers and sends it with the
     * current session id; the anonymous callback below reports the outcome to the view.
     */
    fun submitRegistration(modelFormAnswer: ModelFormAnswer) {
        val authApi = ApiClient.getInstance().createService(AuthApi::class.java)
        val params = HashMap<String, Any>()

        // An unchecked cast: an answer that is not a HashMap throws ClassCastException before any
        // request is made.
        val paramsMap = modelFormAnswer.answer as HashMap<*, *>
        params["signUpDetail"] = paramsMap

        ApiClient.enqueueWithResponseCallback(
            authApi.registerUser(session.sessionId, params),
            object : PaymentCallback {
                override fun onSuccess(response: Response<SPResult>) {
                    view.hideProgress()
                    view.onAddPasswordSuccess(null)
                }

                // Responses delivered through onComplete go to the inherited login error handling
                // once the progress indicator is hidden.
                override fun onComplete(response: Response<SPResult>) {
                    view.hideProgress()
                    handleLoginError(response)
                }

                override fun onError(t: Throwable) {
                    view.hideProgress()
                    view.showError(t)
                }
            }
        )
    }

    fun validateField(
        mFormAnswerValidator: FormValidator,
        modelSchemaProperty: ModelSchemaProperty,
        parentFieldInterface: FormView
    ) {
        view.showProgress()
        val validateFieldDisposable = Observable.just(Pair(modelSchemaProperty, parentFieldInterface))
            .flatMap { pair ->
                mFormAnswerValidator.reset()
                // The validator is reset before each validate call, so the same instance can be
                // passed in again for later fields.
                Observable.just(mFormAnswerValidator.validate(pair.first!!, pair.second!!).validationResult)
            }
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
            .subscribe(
                { validationObject: ValidationObject ->
                    view?.showValidationErrors(validationObject)
                    view?.hideProgress()
                },
                { e: Throwable ->
                    AppUtils.logException(Exception(e))
                    view?.showError2(e)
                    view?.hideProgress()
                }
            )
        // Adding the subscription to the presenter's CompositeDisposable lets it be disposed along
        // with the presenter's other work.
        compositeDisposable.add(validateFieldDisposable)
    }
}
