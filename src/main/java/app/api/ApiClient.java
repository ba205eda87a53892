/*
 * Wraps Retrofit and OkHttp for the app: one lazily built Retrofit instance sits on a static,
 * shared OkHttpClient.Builder, and its base URL comes from the session's company config, then the
 * debug URL, then a fixed default. Static helpers enqueue or execute calls that return SPResult.
 * They judge each response with isSuccess and route it to one of several callback interfaces,
 * often showing a progress message first and a toast on failure. Failed responses go through
 * buildApiException, which decodes errorBody(), fires status-specific side effects and yields an
 * SPApiException. clearSession resets the session and calls rebuildRetrofit, so services created
 * afterwards follow the new base URL.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.holders.ServiceEvent596;
import app.holders.ValueHolder;
import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;
import app.util.AppUtils;
import validation.ValidationUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.forceUpdate.ForceUpdateActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.utils.NoOpNetworkHelper;
import com.callevik.policeERP.R;
import service.notification.NotificationSocketManager;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built ApiClient from any
     * thread.
     */
    private static volatile ApiClient instance;
    /**
     * Shared by every client built here. Anything added later through buildHttpClient() stays on
     * the builder for all subsequent builds.
     */
    static okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder().addInterceptor(new HeadersInterceptor());
    /**
     * The contains() checks in getInstance and rebuildRetrofit compare against this one instance,
     * so it must not be replaced.
     */
    static ChuckInterceptor chuckInterceptor = new ChuckInterceptor(ApplicationFile.getInstance()).showNotification(false);
    /**
     * Applies separately to the connect, read and write phases. The callTimeout of three minutes
     * caps the whole call, so one call can use 120 seconds in one phase but no more than 180
     * seconds in all.
     */
    static int timeoutSeconds = 120;
    /**
     * Set only by rebuildRetrofit; getInstance uses its own local builder.
     */
    private retrofit2.Retrofit.Builder retrofitBuilder;
    /**
     * Holds the last client from getInstance or buildHttpClient; rebuildRetrofit builds its client
     * directly and leaves this field as it is.
     */
    static okhttp3.OkHttpClient okHttpClient = null;

    static {
        clientBuilder.callTimeout(3, TimeUnit.MINUTES);
        clientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                // Log output is discarded.
            }
        });
        // BODY level makes the interceptor format headers and bodies for every call, even though
        // the logger throws each line away.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Any header named "auth" has its value replaced in the logged lines.
        interceptor.redactHeader("auth");
        // OkHttp runs application interceptors in the order they were added: HeadersInterceptor,
        // then this logger, then the maps rewrite below, then chuckInterceptor once a build adds
        // it.
        clientBuilder.addInterceptor(interceptor);
        // While the session's debug base URL is set, Google's Maps web APIs (the location screen's
        // places, the tracker's route) go to that server too.
        clientBuilder.addInterceptor(chain -> {
            okhttp3.Request request = chain.request();
            if ("maps.googleapis.com".equals(request.url().host()) && ApplicationFile.getInstance().getSession().isDebugBaseUrlSet()) {
                okhttp3.HttpUrl debug = okhttp3.HttpUrl.parse(ApplicationFile.getInstance().getSession().getDebugSelectedBaseUrl());
                request = request.newBuilder().url(request.url().newBuilder()
                        .scheme(debug.scheme()).host(debug.host()).port(debug.port()).build()).build();
            }
            return chain.proceed(request);
        });
    }

    /**
     * Replaced by rebuildRetrofit; services already made by createService keep calling through the
     * Retrofit that was current when they were created.
     */
    private retrofit2.Retrofit retrofit;

    /**
     * Private, so getInstance is the only way in and there is at most one instance.
     */
    private ApiClient(retrofit2.Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * Responses where isSuccessful() is true go to onSuccess and all others to onComplete. Transport failures
     * go to onError, and no UI is shown on any path.
     */
    public static void enqueueVoid(retrofit2.Call<Void> call, VoidResponseCallback cb) {
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                cb.onError(t);
            }

            @Override
            public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
                // isSuccessful() means an HTTP code from 200 to 299. A 204 goes to onSuccess,
                // while a 404 or 500 goes to onComplete.
                if (response.isSuccessful()) {
                    cb.onSuccess(response);
                } else {
                    cb.onComplete(response);
                }
            }
        });
    }

    /**
     * Only statuses 0 and 1007 count as success. A null response or a null body() is always a
     * failure, so callers' failure branches can receive a null body.
     */
    public static boolean isSuccess(retrofit2.Response<SPResult> response) {
        return response != null && response.body() != null && (response.body().getStatus() == 0 || response.body().getStatus() == 1007);
    }

    /**
     * Clears the session before navigating, so the enter-company screen starts with no session id
     * or company config.
     */
    public static void logoutAndGoToLogin() {
        clearSession();

        Context context = ApplicationFile.getInstance().getStoredContext();
        if (context != null) {
            // Skipped when the enter-company screen is already the stored context, so it is not
            // opened again on top of itself. Otherwise the stored context is cast to
            // BaseActivity2, so it must be one.
            if (!(context instanceof EnterCompanyActivity)) {
                new ActivityNavigator().openEnterCompanyForceLogout(context);
                ((BaseActivity2) context).finish();
            }
        }
    }

    /**
     * Cancels every WorkManager job first, so no queued work runs under the old session, and then
     * wipes the stored preferences.
     */
    public static void clearSession() {
        androidx.work.WorkManager.getInstance(ApplicationFile.getInstance().getApplicationContext()).cancelAllWork();
        MasterPreferences.clearSession();
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        session.setFromEnterCompany(false);
        session.setSessionId("");
        // The company config must be null before rebuildRetrofit runs, because that method reads
        // it first. With it cleared, the rebuild falls back to the debug URL or the default.
        session.setModelCompanyConfig(null);

        // getInstance may build the singleton here if it does not exist yet. Building it and then
        // rebuilding it both use the cleared session.
        ApiClient.getInstance().rebuildRetrofit();

        // Stops the notification socket last, after the client points at the fallback URL.
        NotificationSocketManager.getInstance().stop();
    }

    /**
     * Builds the message on the calling thread, so the status side effects in buildApiException
     * (logout, force update, events) run before the toast is posted to the main thread.
     */
    public static void showError(final retrofit2.Response<SPResult> response, final retrofit2.Retrofit retrofit, GoogleSignInAccount account) {
        AppUtils.dismissProgressOnUiThread();
        final String message = ApiClient.getErrorMessage(response, retrofit, account);
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An empty message, for example from a server result with no message, falls back
                // to the service_unavailable text.
                if (ValidationUtils.isEmpty(message)) {
                    Toast.makeText(ApplicationFile.getInstance(), R.string.service_unavailable, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplicationFile.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A String is shown as is, and an Integer is read as a string resource id from the localized
     * context, e.g. showMessage(R.string.loading). Any other type, including null, shows no
     * progress at all.
     */
    public static void showMessage(Object message) {
        String title = "";
        boolean canShow = false;
        Context context = ApplicationFile.getInstance().getLocalizedContext();
        if (message instanceof String) {
            title = String.valueOf(message);
            canShow = true;
        } else if (message instanceof Integer) {
            title = context.getString((Integer) message);
            canShow = true;
        }

        if (canShow) {
            AppUtils.showProgressOnUiThread(title);
        }
    }

    /**
     * Clears only the stored preferences, not the full clearSession steps, and then opens the
     * force-update screen.
     */
    public static void redirectToForceUpdate() {

        MasterPreferences.clearSession();
        Intent intent = new Intent(ApplicationFile.getInstance(), ForceUpdateActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, which
        // is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationFile.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * Same priority as rebuildRetrofit: the company config's base URL if it has one, then the
     * debug URL while it is set, else the fixed default.
     */
    public static String getBaseUrl() {
        if (ValidationUtils.isNotNull(ApplicationFile.getInstance())) {
            if (ValidationUtils.isNotNull(ApplicationFile.getInstance().getSession())) {
                if (ValidationUtils.isNotNull(ApplicationFile.getInstance().getSession().getModelCompanyConfig())) {
                    if (ValidationUtils.isNotNull(ApplicationFile.getInstance().getSession().getModelCompanyConfig().getBaseUrl())) {
                        return ApplicationFile.getInstance().getSession().getModelCompanyConfig().getBaseUrl();
                    }
                }
            }
        }
        if (ApplicationFile.getInstance().getSession().isDebugBaseUrlSet()) {
            return ApplicationFile.getInstance().getSession().getDebugSelectedBaseUrl();
        } else {
            return "https://backend.example";
        }
    }

    /**
     * Every call with an application present adds chuckInterceptor to the shared builder, and the
     * builder keeps it for all later builds. The result is also stored in the static okHttpClient.
     */
    private static okhttp3.OkHttpClient buildHttpClient() {
        if (ValidationUtils.isNotNull(ApplicationFile.getInstance())) {
            okHttpClient = clientBuilder
                    .addInterceptor(chuckInterceptor)
                    .build();
        } else {
            okHttpClient = clientBuilder
                    .build();
        }
        return okHttpClient;
    }

    /**
     * When body() is null, the SPResult is decoded from response.errorBody() with retrofit's converter.
     * Several statuses trigger side effects (logout, force update, login screen, posted events)
     * before the exception is built.
     */
    public static SPApiException buildApiException(retrofit2.Response<SPResult> response, retrofit2.Retrofit retrofit, GoogleSignInAccount account) {
        // The default text. It stays the message if decoding errorBody() throws before a server
        // message is read.
        String text = ApplicationFile.getInstance().getApplicationContext().getString(R.string.submission_failed_due_to_api);
        SPApiException apiException = null;
        if (response.body() == null) {
            // If decoding throws, the catch prints it and an exception carrying the current text
            // and no SPResult is returned.
            retrofit2.Converter converter = retrofit.responseBodyConverter(SPResult.class, new Annotation[0]);
            try {
                SPResult result = (SPResult) converter.convert(response.errorBody());
                // From here on the server's message replaces the default text, unless one of the
                // 404x statuses below overrides it.
                text = result.getMessage();

                // Each status check below compares against a different value, so at most one side
                // effect fires for a given result. 599 and 401 both end the session and return to
                // the enter-company screen.
                if (result.getStatus() == 599 || result.getStatus() == 401) {
                    logoutAndGoToLogin();
                }

                if (result.getStatus() == 426) {
                    redirectToForceUpdate();
                }

                if (result.getStatus() == 1107) {
                    // 1107 passes the caller's sign-in account on to the register screen. 1109
                    // below passes null and true in the fourth argument instead.
                    new ActivityNavigator().openRegister(ApplicationFile.getInstance().getStoredContext(), false, account, false, false);
                }

                if (result.getStatus() == 1109) {
                    new ActivityNavigator().openRegister(ApplicationFile.getInstance().getStoredContext(), false, null, true, false);
                }
                // Statuses 4040 to 4042 replace the server's message with fixed localized texts,
                // so these errors show the app's own wording.
                if (result.getStatus() == 4040) {
                    text = ApplicationFile.getInstance().getApplicationContext().getString(R.string.invalid_domain_name_please_enter_correct_domain_name_and_retry_to_continue);
                }

                if (result.getStatus() == 4041) {
                    text = ApplicationFile.getInstance().getApplicationContext().getString(R.string.oops_looks_like_you_are_not_a_registered_user);
                }

                if (result.getStatus() == 4042) {
                    text = ApplicationFile.getInstance().getApplicationContext().getString(R.string.oops_looks_like_you_are_not_a_part_of_this_organisation);

                }

                // 596 only posts an event; the exception is still built below with the server's
                // text.
                if (result.getStatus() == 596) {
                    de.greenrobot.event.EventBus.getDefault().post(new ServiceEvent596());
                }


                // 1114 ends an expired account's session, 1113 an expired password's: the events the
                // login screen and every BaseActivity2 screen open the expiry screen on (a chat send
                // shows no toast for 1113, the screen being shown instead).
                if (result.getStatus() == 1114) {
                    de.greenrobot.event.EventBus.getDefault().post(new events.SessionExpiredEvent());
                }

                if (result.getStatus() == 1113) {
                    de.greenrobot.event.EventBus.getDefault().post(new bus.PasswordExpiredEvent());
                }

                // 1006 posts the server's message as a ValueHolder event and returns early. The
                // exception's message is the status itself, so for example getErrorMessage yields
                // "1006" rather than the text.
                if (result.getStatus() == 1006) {
                    de.greenrobot.event.EventBus.getDefault().post(new ValueHolder(result.getMessage())

                    );
                    apiException = new SPApiException(String.valueOf(result.getStatus()));
                    apiException.setResponse(result);
                    return apiException;
                }

                // Every other decoded status yields an exception with the current text and the
                // decoded SPResult attached.
                apiException = new SPApiException(text);
                apiException.setResponse(result);


            } catch (Exception e) {
                e.printStackTrace();
                // This exception has no SPResult set through setResponse.
                apiException = new SPApiException(text);
            }
        } else {
            // A body that failed isSuccess (status not 0 or 1007) takes this branch. No status
            // side effects fire here; they run only when the body is null and the errorBody() is
            // decoded.
            text = response.body().getMessage();
            apiException = new SPApiException(text);
            apiException.setResponse(response.body());

        }

        return apiException;
    }

    /**
     * Inserts the string without quotes or escaping, so callers pass a JSON value. For example,
     * toErrorJson("\"x\"") yields {, a newline, then   "errorMessage": "x"}; as written.
     */
    public static String toErrorJson(String response) {

        return "" + "{\n" +
                "  \"errorMessage\": " + response +
                "};";
    }

    /**
     * Returns the submission_failed_due_to_api text whenever building the exception throws.
     */
    public static String getErrorMessage(retrofit2.Response<SPResult> response, retrofit2.Retrofit retrofit, GoogleSignInAccount account) {
        String message = ApplicationFile.getInstance().getApplicationContext().getString(R.string.submission_failed_due_to_api);
        try {
            SPApiException apiException = buildApiException(response, retrofit, account);
            // The message can be null when the server's result carries none.
            message = apiException.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }


    /**
     * The base URL is read only when the singleton is first created; later changes to the session
     * take effect only after rebuildRetrofit.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder()
                            .baseUrl(getBaseUrl())
                            .addConverterFactory(retrofit2.converter.jackson.JacksonConverterFactory.create());

                    // Add the Chuck interceptor only once to the shared builder.
                    if (ValidationUtils.isNotEmpty(clientBuilder.interceptors())) {
                        // clientBuilder is shared and buildHttpClient() adds to it, so this check stops
                        // chuckInterceptor being added a second time.
                        if (!clientBuilder.interceptors().contains(chuckInterceptor)) {
                            okHttpClient = buildHttpClient();
                        } else {
                            okHttpClient = clientBuilder.build();
                        }
                    } else {
                        okHttpClient = buildHttpClient();
                    }

                    NoOpNetworkHelper.noOp(okHttpClient);

                    // The Retrofit gets the same client that is stored in okHttpClient.
                    builder.client(okHttpClient);

                    instance = new ApiClient(builder.build());
                }
            }
        }
        return instance;
    }


    /**
     * Builds a fresh client from the shared builder on each call, with whatever interceptors it
     * holds at that moment, rather than returning the stored okHttpClient.
     */
    public static okhttp3.OkHttpClient getHttpClient() {
        return clientBuilder.build();
    }

    /**
     * SocketTimeoutException and UnknownHostException are IOExceptions, so timeouts and DNS
     * failures also show the not-connected text. Anything else, such as a JSON parse error, shows
     * the generic text.
     */
    public static void showNetworkError(Throwable t) {
        AppUtils.dismissProgressOnUiThread();
        Context context = ApplicationFile.getInstance().getLocalizedContext();
        if (t instanceof IOException) {
            Toast.makeText(context, context.getString(R.string.not_connected_to_network), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as showNetworkError, but uses the caller's context for the strings and the toast.
     */
    public static void showNetworkErrorIn(Throwable t, Context context) {
        AppUtils.dismissProgressOnUiThread();
        if (t instanceof IOException) {
            Toast.makeText(context, context.getString(R.string.not_connected_to_network), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress message, runs cb.execute only for a success result and then dismisses the
     * progress. Failures toast through showError, with the account used if the status is 1107.
     */
    public static void enqueueWithSuccessCallback(retrofit2.Call<SPResult> call, Object message, final GoogleSignInAccount account, final ResultCallback cb) {
        showMessage(message);
        call.enqueue(new retrofit2.Callback<SPResult>() {

            @Override
            public void onFailure(retrofit2.Call<SPResult> call, Throwable t) {
                showNetworkError(t);
            }

            @Override
            public void onResponse(retrofit2.Call<SPResult> call, retrofit2.Response<SPResult> response) {
                if (isSuccess(response)) {

                    cb.execute(response.body());
                    AppUtils.dismissProgressOnUiThread();
                } else {
                    showError(response, ApiClient.getInstance().retrofit, account);
                }
            }
        });
    }

    /**
     * Success bodies go to cb.onComplete. Failed results go to cb.onSuccess, and transport
     * failures go to cb.onError after the progress is dismissed.
     */
    public static void enqueueWithResultCallback(retrofit2.Call<SPResult> call, Object message, final SocialCallback cb) {
        showMessage(message);
        call.enqueue(new retrofit2.Callback<SPResult>() {

            @Override
            public void onFailure(retrofit2.Call<SPResult> call, Throwable t) {
                AppUtils.dismissProgressOnUiThread();
                cb.onError(t);
            }

            @Override
            public void onResponse(retrofit2.Call<SPResult> call, retrofit2.Response<SPResult> response) {
                if (isSuccess(response)) {
                    cb.onComplete(response.body());
                } else {
                    // With no body(), the decoded errorBody() goes to onSuccess without a toast. If
                    // decoding throws IOException, it goes to onError.
                    if (response.body() == null) {
                        try {
                            cb.onSuccess((SPResult) getInstance().getRetrofit().responseBodyConverter(SPResult.class, new Annotation[0]).convert(response.errorBody()));
                        } catch (IOException e) {
                            e.printStackTrace();
                            cb.onError(e);
                        }
                    } else {
                        cb.onSuccess(response.body());
                        // A body with a non-success status goes to the callback first, then
                        // through showError for its toast.
                        showError(response, ApiClient.getInstance().getRetrofit(), null);
                    }
                }
                // Dismisses the progress after every response, whatever the outcome.
                AppUtils.dismissProgressOnUiThread();
            }
        });
    }

    /**
     * Like enqueueWithSuccessCallback with no account. The callback never hears of failures; they
     * only produce a toast.
     */
    public static void enqueueWithSuccessOnly(retrofit2.Call<SPResult> call, Object message, final ResultCallback cb) {
        showMessage(message);
        call.enqueue(new retrofit2.Callback<SPResult>() {

            @Override
            public void onFailure(retrofit2.Call<SPResult> call, Throwable t) {
                showNetworkError(t);
            }

            @Override
            public void onResponse(retrofit2.Call<SPResult> call, retrofit2.Response<SPResult> response) {
                if (isSuccess(response)) {
                    cb.execute(response.body());
                    AppUtils.dismissProgressOnUiThread();
                } else {
                    showError(response, ApiClient.getInstance().getRetrofit(), null);
                }
            }
        });
    }


    /**
     * The listener's onSuccess gets failed results, and its body is null when the server answered
     * with an HTTP error code.
     */
    public static void enqueueWithListener(retrofit2.Call<SPResult> call, Object message, final ResultListener cb) {
        showMessage(message);
        call.enqueue(new retrofit2.Callback<SPResult>() {

            @Override
            public void onFailure(retrofit2.Call<SPResult> call, Throwable t) {
                showNetworkError(t);
            }

            @Override
            public void onResponse(retrofit2.Call<SPResult> call, retrofit2.Response<SPResult> response) {
                if (isSuccess(response)) {

                    cb.onComplete(response.body());
                } else {
                    cb.onSuccess(response.body());
                    showError(response, ApiClient.getInstance().getRetrofit(), null);
                }
            }
        });
    }

    /**
     * Same routing as enqueueWithListener, but with no progress message.
     */
    public static void enqueueWithListenerNoMessage(retrofit2.Call<SPResult> call, final ResultListener cb) {
        call.enqueue(new retrofit2.Callback<SPResult>() {

            @Override
            public void onFailure(retrofit2.Call<SPResult> call, Throwable t) {
                showNetworkError(t);
            }

            @Override
            public void onResponse(retrofit2.Call<SPResult> call, retrofit2.Response<SPResult> response) {
                if (isSuccess(response)) {

                    cb.onComplete(response.body());
                } else {
                    cb.onSuccess(response.body());
                    showError(response, ApiClient.getInstance().getRetrofit(), null);
                }
            }
        });
    }

    /**
     * A success response is returned as is. Otherwise the SPApiException, or any checked exception
     * from execute(), propagates unchecked through rethrowUnchecked.
     */
    public static retrofit2.Response<SPResult> executeSync(retrofit2.Call<SPResult> call) {
        // execute() blocks the calling thread, so this belongs off the main thread. Any status
        // side effects from buildApiException also run on that thread.
        try {
            retrofit2.Response<SPResult> response = call.execute();

            if (isSuccess(response)) {
                return response;
            } else {
                // The thrown SPApiException is caught just below and rethrown unchanged by
                // rethrowUnchecked.
                throw buildApiException(response, getInstance().getRetrofit(), null);
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Returns true only for a success result. The exception, and with it the status side effects
     * such as logout, is built only when cb is non-null.
     */
    public static boolean executeSyncWithCallback(retrofit2.Call<SPResult> call, SocialCallback cb) {
        try {
            retrofit2.Response<SPResult> response = call.execute();

            if (isSuccess(response)) {
                if (cb != null) {
                    cb.onComplete(response.body());
                }
                return true;
            } else {
                if (cb != null) {
                    SPApiException apiException = buildApiException(response, getInstance().getRetrofit(), null);
                    // Passes on the SPResult decoded from errorBody(), or the failed body,
                    // whichever buildApiException attached.
                    cb.onSuccess(apiException.getResponse());
                }
                return false;
            }
        } catch (IOException e) {
            // Only IOException is caught here; runtime exceptions from execute() or the callbacks
            // reach the caller.
            e.printStackTrace();
            if (cb != null) {
                cb.onError(e);
            }
            return false;
        }
    }

    /**
     * Blocking like executeSync. On an IOException the listener gets no call at all.
     */
    public static void executeSyncWithListener(retrofit2.Call<SPResult> call, Object message, ResultListener listener) {
        try {
            retrofit2.Response<SPResult> response = call.execute();
            if (isSuccess(response)) {
                listener.onComplete(response.body());
            } else {
                listener.onSuccess(response.body());
                showError(response, ApiClient.getInstance().getRetrofit(), null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void enqueueWithFailureFallback(retrofit2.Call<SPResult> call, final ResultListener cb) {
        call.enqueue(new retrofit2.Callback<SPResult>() {

            @Override
            public void onFailure(retrofit2.Call<SPResult> call, Throwable t) {
                // Builds a new SPResult whose only field set here is its message "network
                // Failure", so the listener gets a body on every path. It is sent before the
                // network toast.
                SPResult body = new SPResult();
                body.setMessage("network Failure");
                cb.onSuccess(body);
                showNetworkError(t);
            }

            @Override
            public void onResponse(retrofit2.Call<SPResult> call, retrofit2.Response<SPResult> response) {
                if (isSuccess(response)) {

                    cb.onComplete(response.body());
                } else {
                    cb.onSuccess(response.body());
                    showError(response, ApiClient.getInstance().getRetrofit(), null);
                }
            }
        });
    }

    /**
     * Hands over the whole Response rather than its body. The progress is dismissed before either
     * callback runs.
     */
    public static void enqueueWithResponseListener(retrofit2.Call<SPResult> call, Object message, final ResponseListener cb) {
        showMessage(message);
        call.enqueue(new retrofit2.Callback<SPResult>() {

            @Override
            public void onFailure(retrofit2.Call<SPResult> call, Throwable t) {
                showNetworkError(t);
            }

            @Override
            public void onResponse(retrofit2.Call<SPResult> call, retrofit2.Response<SPResult> response) {
                AppUtils.dismissProgressOnUiThread();
                if (isSuccess(response)) {
                    cb.onSuccess(response);
                } else {
                    cb.onComplete(response);
                    showError(response, ApiClient.getInstance().getRetrofit(), null);
                }
            }
        });
    }

    /**
     * Any HTTP response, including 4xx and 5xx, goes to onSuccess; only transport failures are
     * handled here, with a toast.
     */
    public static void enqueueVoidSimple(retrofit2.Call<Void> call, final VoidResponseCallback cb) {
        call.enqueue(new retrofit2.Callback<Void>() {

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                showNetworkError(t);
            }

            @Override
            public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
                cb.onSuccess(response);
            }
        });
    }

    /**
     * Failures go to the listener and the message is only logged, with no toast. getErrorMessage
     * still runs buildApiException, so status side effects such as logout still fire.
     */
    public static void enqueueWithLoginLog(retrofit2.Call<SPResult> call, final ResultListener cb) {
        call.enqueue(new retrofit2.Callback<SPResult>() {
            @Override
            public void onFailure(retrofit2.Call<SPResult> call, Throwable t) {
                showNetworkError(t);
            }

            @Override
            public void onResponse(retrofit2.Call<SPResult> call, retrofit2.Response<SPResult> response) {
                if (isSuccess(response)) {
                    cb.onComplete(response.body());
                } else {
                    cb.onSuccess(response.body());
                    String message = getErrorMessage(response, ApiClient.getInstance().getRetrofit(), null);
                    if (ValidationUtils.isNotNull(message)) {
                        Log.e("Login Error", message);
                    }
                }
            }
        });
    }

    /**
     * No UI on any path. Unlike enqueueVoid, success here means status 0 or 1007 in the body, not
     * an HTTP 2xx code.
     */
    public static void enqueueWithResponseCallback(retrofit2.Call<SPResult> call, final PaymentCallback paymentCallback) {
        call.enqueue(new retrofit2.Callback<SPResult>() {

            @Override
            public void onFailure(retrofit2.Call<SPResult> call, Throwable t) {
                paymentCallback.onError(t);

            }

            @Override
            public void onResponse(retrofit2.Call<SPResult> call, retrofit2.Response<SPResult> response) {

                if (isSuccess(response)) {

                    paymentCallback.onSuccess(response);
                } else {
                    paymentCallback.onComplete(response);
                }
            }
        });
    }

    /**
     * Called from clearSession after the company config is nulled. It replaces only the retrofit
     * field; the static okHttpClient is not updated.
     */
    public void rebuildRetrofit() {

        if (ValidationUtils.isNotNull(ApplicationFile.getInstance().getSession().getModelCompanyConfig())
                && ValidationUtils.isNotNull(ApplicationFile.getInstance().getSession().getModelCompanyConfig().getBaseUrl())) {
            retrofitBuilder = new retrofit2.Retrofit.Builder()
                    .baseUrl(ApplicationFile.getInstance().getSession().getModelCompanyConfig().getBaseUrl())
                    .addConverterFactory(retrofit2.converter.jackson.JacksonConverterFactory.create());
        } else if (ApplicationFile.getInstance().getSession().isDebugBaseUrlSet()) {
            retrofitBuilder = new retrofit2.Retrofit.Builder()
                    .baseUrl(ApplicationFile.getInstance().getSession().getDebugSelectedBaseUrl())
                    .addConverterFactory(retrofit2.converter.jackson.JacksonConverterFactory.create());
        } else {
            retrofitBuilder = new retrofit2.Retrofit.Builder()
                    .baseUrl("https://backend.example")
                    .addConverterFactory(retrofit2.converter.jackson.JacksonConverterFactory.create());
        }

        if (ValidationUtils.isNotEmpty(clientBuilder.interceptors())) {
            if (!clientBuilder.interceptors().contains(chuckInterceptor)) {
                // addInterceptor changes the shared builder, so every later build includes
                // chuckInterceptor; the contains() check keeps it from being added twice.
                retrofitBuilder.client(clientBuilder.addInterceptor(chuckInterceptor).build());
            } else {
                retrofitBuilder.client(clientBuilder.build());
            }
        } else {
            retrofitBuilder.client(clientBuilder.build());
        }

        retrofit = retrofitBuilder.build();
    }

    /**
     * Creates the service from the current retrofit. Create services again after rebuildRetrofit
     * to pick up the new base URL.
     */
    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    public retrofit2.Retrofit getRetrofit() {
        return retrofit;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at runtime, so a checked exception is thrown as is
        // without being wrapped. The RuntimeException return type lets callers write throw
        // rethrowUnchecked(t), which marks the end of the path for the compiler.
        throw (T) thrown;
    }
}
