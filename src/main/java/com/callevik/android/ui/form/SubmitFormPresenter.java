/*
 * Loads forms and answers from the server on the io scheduler for the form submission screen,
 * stores them in the local repository and passes results to the view on the main thread. The
 * blocking helpers loadFormDetails, cacheForm and downloadAnswer record their outcome in a local
 * list filled from listener callbacks. The public loadForm, showFormAnswer and fetchAnswer wrap
 * those helpers, then either call isFormValid or show a not-found message and finish. scheduleSync
 * waits one second and then runs syncAnswerVersion, which fetches a version diff, applies it to
 * the answer as a JSON Patch and reports the titles of the changed fields. pendingCall is shared
 * so that onDestroy can cancel the latest version request, and one semaphore is passed to every
 * ActionSender send.
 */
package com.callevik.android.ui.form;

import android.util.Log;
import android.util.Pair;

import app.api.ApiClient;
import app.api.FormApi;
import app.api.HeadersInterceptor;
import app.api.ResultListener;
import app.api.SocialCallback;
import paths.PathResolver;
import app.navigation.ActivityNavigator;
import app.util.AppUtils;
import app.util.CollectionUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.flipkart.zjsonpatch.JsonPatch;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;
import util.log.Logger;
import actions.ActionSender;
import validation.ValidationUtils;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import schedulers.SchedulerProvider;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import rx.tasks.RxTaskRunner;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class SubmitFormPresenter<V extends FormView2> extends BasePresenter<V> {

    /**
     * One JSON Patch operation as the server sends it; op, path and value carry the RFC 6902
     * operation fields, which lets a list of these be converted to a JsonNode and applied with
     * JsonPatch.
     */
    public static class Diff implements Serializable {
        private static final long serialVersionUID = -7263876800713165150L;

        public String op;
        public String path;
        public Object value;
    }

    /**
     * Body of a version request: the patch operations plus the server's version number, which
     * syncAnswerVersion turns into the next version to request.
     */
    public static class DiffResponse implements Serializable {

        private static final long serialVersionUID = -8950253027503087026L;

        public ArrayList<Diff> diff;
        public int versionNumber;
    }

    /**
     * A single-permit semaphore shared by every sendAction call on this presenter instance.
     */
    private Semaphore semaphore = new Semaphore(1);
    /**
     * The latest version request created in syncAnswerVersion; each sync overwrites it, and
     * onDestroy cancels it if it is still active.
     */
    Call<SPResult> pendingCall;
    private PathResolver pathResolver = new PathResolver();

    public SubmitFormPresenter(ToastPresenterView view, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        super(view, scheduler, compositeDisposable);

    }

    /**
     * Builds a one-off Retrofit client against formBaseUrl, with HeadersInterceptor and Jackson
     * conversion, and runs getPublicForm; the call blocks, so this must run off the main thread.
     * The outcome is read from isSuccess right after executeSyncWithListener returns: TRUE when
     * onComplete ran, FALSE when onSuccess ran, and false when neither added anything.
     */
    private boolean loadFormDetails(String formBaseUrl, UUID groupId, UUID formId) {

        // A final list serves as a mutable holder because the anonymous listener cannot assign to
        // a local variable.
        final ArrayList<Boolean> isSuccess = new ArrayList<>();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(formBaseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .client(new OkHttpClient.Builder().addInterceptor(new HeadersInterceptor()).build())
                .build();


        FormApi apiService = retrofit.create(FormApi.class);
        Call<SPResult> formCall = apiService.getPublicForm(groupId, formId);


        ApiClient.executeSyncWithListener(formCall, R.string.downloading_form_details, new ResultListener() {
            @Override
            public void onSuccess(SPResult result) {
                // View calls are posted to the main thread because this method runs on the io
                // scheduler.
                ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showFormNotFound();
                    }
                });
                isSuccess.add(Boolean.FALSE);

            }

            @Override
            public void onComplete(SPResult result) {
                //hide wait dialog
                AppUtils.dismissProgressOnUiThread();
                // Converts the generic response payload into a ModelForm with the shared
                // objectMapper.
                final ModelForm form = objectMapper.convertValue(result.getResponse(), ModelForm.class);
                ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().setForm(form);
                    }
                });
                isSuccess.add(Boolean.TRUE);

            }
        });


        // An empty list means neither callback recorded an outcome; this is reported as failure.
        if (isSuccess.size() == 0) {
            return false;
        }

        return isSuccess.get(0);
    }

    /**
     * Applies the patch operations to a JSON copy of the current answer and converts the patched
     * tree back into a plain map; for example, the patch [{op: replace, path: /name, value: B}]
     * applied to {name: A} gives {name: B}.
     */
    private HashMap computeDiffMap(JsonNode patch, JsonNode target) {
        JsonNode patched = JsonPatch.apply(patch, target);
        return objectMapper.convertValue(patched, HashMap.class);
    }

    /**
     * Recursively decides whether an answer value holds no data. Null, an empty map, an empty
     * list, or a list whose non-null elements are all empty count as empty, and maps are handed to
     * isMapEmpty. Any other non-null value, including an empty string or 0, is non-empty, as is
     * any collection that is not a HashMap or ArrayList. For example, [null, {}] is empty, while
     * [null, {a: 1}] is not.
     */
    public static Boolean isValueEmpty(Object value) {

        if (value != null) {

            if (value instanceof HashMap) {

                HashMap map = (HashMap) value;
                if (map.size() == 0) {
                    return Boolean.TRUE;
                } else {
                    return isMapEmpty(map);
                }

            } else if (value instanceof ArrayList) {

                // Works on a copy so that removing nulls never changes the caller's list.
                ArrayList arrayList = new ArrayList<>((ArrayList) value);
                CollectionUtils.removeNulls(arrayList);
                if (arrayList.size() == 0) {
                    return Boolean.TRUE;
                } else {

                    for (Object o : arrayList) {

                        Boolean result = isValueEmpty(o);

                        if (!result) {
                            return Boolean.FALSE;
                        }

                    }


                }

            } else {
                return Boolean.FALSE;
            }

        } else {
            return Boolean.TRUE;
        }

        // Reached only from the list branch, after every remaining element proved empty.
        return Boolean.TRUE;
    }


    /**
     * Returns true when every entry's value is null, an empty map or list, or recursively empty;
     * the first scalar value sets false and stops the scan. For example, {a: null, b: {c: []}} is
     * empty, while {a: {}, b: "x"} is not. An exception during the walk is printed, and the result
     * reached so far is returned.
     */
    public static boolean isMapEmpty(HashMap map) {

        if (map == null) {
            return true;
        }


        Boolean result = Boolean.TRUE;

        try {


            for (Object key : map.keySet()) {

                Object value = map.get(key);


                if (value != null) {
                    if (value instanceof HashMap) {
                        HashMap innerMap = (HashMap) value;
                        if (innerMap.size() == 0) {
                            continue;
                        } else {
                            result = isMapEmpty(innerMap);

                            if (!result) {
                                break;
                            }
                        }

                    } else if (value instanceof ArrayList) {

                        // After nulls are dropped, list values go through isValueEmpty, so a list
                        // holding only empty maps counts as empty.
                        ArrayList arrayList = new ArrayList<>((ArrayList) value);
                        CollectionUtils.removeNulls(arrayList);

                        if (arrayList.size() == 0) {
                            continue;
                        } else {

                            result = isValueEmpty(arrayList);
                            if (!result) {
                                break;
                            }

                        }


                    } else {
                        result = Boolean.FALSE;
                        break;
                    }

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }


    /**
     * Splits a slash-separated patch path and asks PathResolver to resolve it against the schema
     * tree; getChangedPaths uses the resolved string as a field title. A leading slash gives an
     * empty first segment, so "/a/b" becomes ["", "a", "b"]. The result is null when
     * ValidationUtils.isNotEmpty rejects the path.
     */
    private String getValueForPath(ModelSchemaProperty rootModel, String path) {

        String result = null;

        if (ValidationUtils.isNotEmpty(path)) {
            result = pathResolver.resolve(rootModel, path.split("/"));
            Logger.debugWithTag("REVIEWMODE", path + " : " + result);
        }

        return result;

    }

    /**
     * Maps each diff path to its resolved title and drops paths that resolve to nothing. The
     * LinkedHashSet removes duplicates while keeping first-seen order, so two operations on the
     * same field give one title.
     */
    private List<String> getChangedPaths(ModelSchemaProperty rootModel, ArrayList<Diff> diff) {

        HashSet<String> list = new LinkedHashSet<>();

        for (Diff d : diff) {
            String title = getValueForPath(rootModel, d.path);
            if (ValidationUtils.isNotEmpty(title)) {
                list.add(title);
            }
        }

        return new ArrayList<>(list);


    }


    /**
     * Blocks, so callers run it on io. The returned Boolean is true only when executeSyncWithCallback
     * succeeds and the answer was stored. The answer is stored with createOrUpdate before it is shown. If the store throws
     * SQLException, the view is not updated.
     */
    private Boolean downloadAnswer(UUID groupId, UUID formId, UUID answerId) {

        final ArrayList<Boolean> isSuccess = new ArrayList<>();
        final FormApi service = ApiClient.getInstance().createService(FormApi.class);


        Boolean completed = ApiClient.executeSyncWithCallback(service.getFormAnswer(groupId, formId, answerId), new SocialCallback() {
            @Override
            public void onError(Throwable error) {
                // Both onError and onSuccess report the answer as missing; only onComplete can
                // record success.
                getView().showAnswerNotFound();


            }

            @Override
            public void onSuccess(SPResult result) {
                getView().showAnswerNotFound();

            }

            @Override
            public void onComplete(SPResult result) {
                final ModelFormAnswer formAnswer = objectMapper.convertValue(result.getResponse(), ModelFormAnswer.class);
                try {
                    repository.getFormAnswerDao().getDao().createOrUpdate(formAnswer);
                    ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().setFormAnswer(formAnswer);
                        }
                    });
                    Log.d("", "");
                    isSuccess.add(Boolean.TRUE);
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }

            }
        });
        return ValidationUtils.isTrue(completed) && !isSuccess.isEmpty();


    }

    /**
     * Downloads a form by group and id, blocking the caller, and stores it with createOrUpdate.
     * Returns true only when the call reports completion and the store succeeded; a SQLException
     * is printed and leaves isSuccess empty. Unlike downloadAnswer, it does not pass the form to
     * the view; showFormAnswer reads it back from the store.
     */
    private Boolean cacheForm(UUID groupId, UUID formId) {

        final FormApi service = ApiClient.getInstance().createService(FormApi.class);
        final ArrayList<Boolean> isSuccess = new ArrayList<>();
        Boolean completed = ApiClient.executeSyncWithCallback(service.getForm(groupId, formId), new SocialCallback() {
            @Override
            public void onError(Throwable error) {
                getView().showFormNotFound();
            }

            @Override
            public void onSuccess(SPResult result) {
                getView().showFormNotFound();

            }

            @Override
            public void onComplete(SPResult result) {

                AppUtils.dismissProgressOnUiThread();
                ModelForm model = objectMapper.convertValue(result.getResponse(), ModelForm.class);
                try {
                    repository.getFormDao().getDao().createOrUpdate(model);
                    isSuccess.add(Boolean.TRUE);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        return ValidationUtils.isTrue(completed) && !isSuccess.isEmpty();


    }

    /**
     * Brings one version of an answer up to date with the server. The starting map is the
     * version's own answer, or the stored ModelFormAnswer when the version number is 1. The server
     * diff is applied as a patch, and the changed titles and patched values go to the view on the
     * main thread. The model then gets the server's version plus one. An SPApiException is printed
     * and the model is emitted unchanged; any other error resets the version to 1 and emits the
     * model through onErrorReturnItem.
     */
    private ObservableSource<VersionIdAndAnswerModel> syncAnswerVersion(ModelChat chat, ModelSchemaProperty schemaProperty, VersionIdAndAnswerModel verionAnswer) {
        return Observable.just(chat).flatMap(
                new Function<ModelChat, ObservableSource<VersionIdAndAnswerModel>>() {
                    @Override
                    public ObservableSource<VersionIdAndAnswerModel> apply(ModelChat modelChat) throws Exception {

                        HashMap<String, Object> diffMap = verionAnswer.getAnswer();
                        int versionNumber = verionAnswer.getVersionNumber();

                        // A version number of 0 or less is requested as version 1.
                        versionNumber = versionNumber > 0 ? versionNumber : 1;

                        ModelFormAnswer Answer = repository.getFormAnswerDao().getDao().queryForId(modelChat.getChatId());

                        // Checks the original number, not the adjusted one, so a version of 0 is
                        // requested as 1 but still starts from its own map rather than the stored
                        // answer.
                        if (verionAnswer.getVersionNumber() == 1) {
                            diffMap = (HashMap<String, Object>) Answer.getAnswer();
                        }

                        FormApi apiService = ApiClient.getInstance().createService(FormApi.class);
                        // Kept in the field so that onDestroy can cancel it.
                        pendingCall = apiService.getFormAnswerVersion(modelChat.getGroupId(), Answer.getFormId(), modelChat.getChatId(), versionNumber);

                        try {
                            Response<SPResult> result = ApiClient.executeSync(pendingCall);

                            DiffResponse res = objectMapper.convertValue(result.body().getResponse(), DiffResponse.class);

                            List<String> validationFailed = new ArrayList<>();

                            // With no diff, diffMap and the empty failed list stay as they are,
                            // but the version number still advances below.
                            if (ValidationUtils.isNotEmpty(res.diff)) {
                                validationFailed = getChangedPaths(schemaProperty, res.diff);
                                JsonNode diffNode = objectMapper.convertValue(res.diff, JsonNode.class);
                                JsonNode rawValues = objectMapper.convertValue(diffMap, JsonNode.class);
                                diffMap = computeDiffMap(diffNode, rawValues);
                            }


                            // For example, a server version of 4 makes the next sync request
                            // version 5.
                            verionAnswer.setVersionNumber(res.versionNumber + 1);
                            verionAnswer.setAnswer(diffMap);
                            repository.getChatDao().saveChat(modelChat, true);


                            // Effectively final copies so that the anonymous Runnable can capture
                            // them.
                            final List<String> failedPaths = validationFailed;
                            final HashMap<String, Object> fieldValues = diffMap;
                            ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().setFieldValues(failedPaths, fieldValues);
                                }
                            });
                        } catch (SPApiException e) {
                            e.printStackTrace();
                        }

                        return Observable.just(verionAnswer);
                    }
                }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                verionAnswer.setVersionNumber(1);
            }
        }).onErrorReturnItem(verionAnswer);

    }

    /**
     * True from loadFormDetails leads to isFormValid(groupId, formId, null). Anything else calls
     * showFormNotFound and then finishWithSubmittedResult.
     */
    public void loadForm(final String formBaseUrl, final UUID groupId, final UUID formId) {

        // loadFormDetails blocks, so it runs inside flatMap on io, and its Boolean is handled on
        // ui.
        getCompositeDisposable().add(Observable.just(Boolean.TRUE).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                return Observable.just(loadFormDetails(formBaseUrl, groupId, formId));
            }
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().ui()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                //hide weit dialog;
                AppUtils.dismissProgressOnUiThread();
                if (ValidationUtils.isTrue(aBoolean)) {
                    getView().isFormValid(groupId, formId, null);

                } else {
                    //show error message
                    getView().showFormNotFound();
                    getView().finishWithSubmittedResult();

                }
            }
        }));


    }

    /**
     * Treats an answer as empty when its value is null or holds only empty maps or lists. Any
     * exception, such as from a null formAnswer, is printed, and the initial true is returned.
     */
    public boolean isAnswerEmpty(ModelFormAnswer formAnswer) {

        Boolean result = Boolean.TRUE;

        try {

            result = isValueEmpty(formAnswer.getAnswer());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Uses the chat id as the answer id for the lookup, matching the queryForId call in
     * syncAnswerVersion; true when a record is found.
     */
    public boolean hasAnswer(UUID chatId) {
        if (ValidationUtils.isNotNull(repository.getFormAnswerDao().findByAnswerId(chatId))) {
            return true;
        }
        return false;
    }

    /**
     * A SQLException is printed and reported as false, the same as a missing form.
     */
    public boolean formExists(UUID formId) {
        try {
            return repository.getFormDao().getDao().idExists(formId);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows progress, then on io resets the validator and validates the property inside its
     * FormView; the resulting ValidationObject is shown on ui. Both the success and error paths
     * hide the progress only while getView() is non-null. Errors are also passed to
     * AppUtils.reportException.
     */
    public void validateProperty(final FormValidator validator, final ModelSchemaProperty property, FormView formView) {

        getView().showProgressBar();


        getCompositeDisposable().add(
                Observable.just(new Pair<ModelSchemaProperty, FormView>(property, formView)).flatMap(new Function<Pair<ModelSchemaProperty, FormView>, ObservableSource<ValidationObject>>() {
                    @Override
                    public ObservableSource<ValidationObject> apply(Pair<ModelSchemaProperty, FormView> pair) {

                        validator.reset();
                        return Observable.just(validator.validate(pair.first, pair.second).getValidationResult());


                    }
                }).subscribeOn(getScheduler().io()).observeOn(getScheduler().ui()).subscribe(new Consumer<ValidationObject>() {
                    @Override
                    public void accept(ValidationObject validationResult) {
                        if (getView() != null) {
                            getView().showValidationErrors(validationResult);
                            getView().hideProgressBar();
                            getView().dismissProgressDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable exception) {
                        AppUtils.reportException(new Exception(exception));
                        if (getView() != null) {
                            getView().showError(exception);
                            getView().hideProgressBar();
                            getView().dismissProgressDialog();
                        }
                    }
                }));


    }

    /**
     * After a one-second timer, takes the version model for compVersionId and action from the chat
     * and runs syncAnswerVersion. The identity map and empty success consumer leave
     * syncAnswerVersion's own effects as the only ones, and errors are printed. The subscription
     * joins the composite disposable, so disposing it before the second passes skips the sync.
     */
    public void scheduleSync(final ModelChat chat, final ModelSchemaProperty rootProperty, Action action, final String compVersionId) {

        getCompositeDisposable().add(
                Observable.timer(1, TimeUnit.SECONDS).flatMap(new Function<Long, ObservableSource<VersionIdAndAnswerModel>>() {
                    @Override
                    public ObservableSource<VersionIdAndAnswerModel> apply(Long aLong) {
                        VersionIdAndAnswerModel versionIdAndAnswerModel = chat.fetchVersionIdAndAnswerModelForVersionId(compVersionId, action);
                        return syncAnswerVersion(chat, rootProperty, versionIdAndAnswerModel);
                    }
                }).map(new Function<VersionIdAndAnswerModel, VersionIdAndAnswerModel>() {
                    @Override
                    public VersionIdAndAnswerModel apply(VersionIdAndAnswerModel versionIdAndAnswerModel) {
                        return versionIdAndAnswerModel;
                    }
                }).subscribeOn(getScheduler().io()).observeOn(getScheduler().ui()).subscribe(new Consumer<VersionIdAndAnswerModel>() {
                    @Override
                    public void accept(VersionIdAndAnswerModel versionIdAndAnswerModel) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));

    }

    /**
     * After the base teardown, cancels the latest version request if it has not already been
     * cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
        }


    }

    /**
     * Collects the user names of the chat's recipients who are neither the logged-in user nor the
     * chat's sender; each is looked up by group and id, and ids with no member record are skipped.
     * The list is filled in the task's run and read in onSuccess. If the view is still attached,
     * onSuccess then requests a draft save, shows the names and schedules a review sync.
     */
    public void fetchRecipientNames(final ModelChat chat) {

        if (isViewAttached()) {
            getView().showLoading();
        }

        final ArrayList<String> recipientNames = new ArrayList<>();


        RxTaskRunner<Object, Object> taskRunner = new RxTaskRunner<>();
        getCompositeDisposable().add(taskRunner.execute(new RxTaskRunner.SimpleTaskCallback() {
            @Override
            public void run() {
                getView().hideLoading();
                if (ValidationUtils.isNotNull(chat)) {
                    if (chat.getRecipients() != null) {
                        for (UUID id : chat.getRecipients()) {
                            ModelGroupMember member = repository.getGroupMemberDao().getGroupMember(chat.getGroupId(), id);
                            if (member != null) {
                                // For example, recipients [me, sender, X] give only X's name; a
                                // recipient id listed twice adds its name twice.
                                if (!member.getUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                                    if (!member.getUserId().equals(chat.getFromUserId())) {
                                        recipientNames.add(member.getUserName());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                if (isViewAttached()) {
                    getView().hideProgressBar();
                    getView().requestDraftSave();
                    getView().showFormNames(recipientNames);
                    getView().scheduleReviewSync();
                }
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                if (isViewAttached()) {
                    getView().hideProgressBar();
                }
            }
        }));


    }

    /**
     * Passes the chat and action to a new ActionSender together with the shared semaphore. Any
     * exception is printed and not rethrown, so the caller receives no failure signal.
     */
    public void sendAction(ModelChat chat, Action action) {
        try {
            ActionSender actionSender = new ActionSender();
            actionSender.send(chat, action, semaphore);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Caches the form first, then shows it from the local store. On failure, the associated list
     * opens as a new task.
     */
    public void showFormAnswer(final UUID groupId, final UUID formId, final UUID answerId) {

        getCompositeDisposable().add(Observable.just(Boolean.TRUE).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                return Observable.just(cacheForm(groupId, formId));
            }
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().ui()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                //hide weit dialog;
                AppUtils.dismissProgressOnUiThread();
                if (ValidationUtils.isTrue(aBoolean)) {
                    getView().setForm(repository.getFormDao().findById(formId));
                    // Passes answerId through, whereas loadForm passes null.
                    getView().isFormValid(groupId, formId, answerId);

                } else {
                    //show error message
                    getView().showFormNotFound();

                    new ActivityNavigator().openAssociatedListNewTask(ApplicationFile.getInstance().getLocalizedContext()
                    );
                    getView().finishWithSubmittedResult();

                }
            }
        }));

    }

    /**
     * On failure, the associated list opens as a new task.
     */
    public void fetchAnswer(final UUID groupId, final UUID formId, final UUID answerId) {

        getCompositeDisposable().add(Observable.just(Boolean.TRUE).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                return Observable.just(downloadAnswer(groupId, formId, answerId));
            }
        }).subscribeOn(getScheduler().io()).observeOn(getScheduler().ui()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                //hide weit dialog;
                AppUtils.dismissProgressOnUiThread();
                if (ValidationUtils.isTrue(aBoolean)) {
                    // downloadAnswer has already posted the downloaded answer to the view, so only
                    // the validity call remains here.
                    getView().isFormValid(groupId, formId, answerId);
                } else {
                    //show error message
                    getView().showAnswerNotFound();
                    new ActivityNavigator().openAssociatedListNewTask(ApplicationFile.getInstance().getLocalizedContext()
                    );
                    getView().finishWithSubmittedResult();
                }
            }
        }));

    }


}
