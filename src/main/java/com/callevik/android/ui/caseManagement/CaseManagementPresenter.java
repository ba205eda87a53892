/*
 * Drives the case screen's fragment stack for CaseManagementActivity. Given an answer id, it
 * either syncs the answer and its chat from the server on the io scheduler, or walks locally
 * stored parent links to build the chain from that answer up to its root. showAnswerFragments then
 * replays the chain root first, pushing a submission list and a case fragment for each level, each
 * with a breadcrumb keyed like its back-stack entry. Every fragment goes into the view's
 * frame_layout through getChildFragmentManager2 and every crumb through getBreadCrumbView2, so the
 * view must supply both.
 */
package com.callevik.android.ui.caseManagement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.ApiClient;
import app.api.ChatApi;
import app.api.FormApi;
import app.api.SocialCallback;

import di.AppComponent;

import app.util.callback.KeyedText;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListView;
import com.callevik.policeERP.R;

import app.formfields.FormFieldViews;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;

import schedulers.SchedulerProvider;

import rx.tasks.RxTaskRunner;

import app.util.AppUtils;
import app.util.ViewUtilities;

import validation.ValidationUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class CaseManagementPresenter<V extends CaseManagementView> extends BasePresenter<V> {

    public CaseManagementPresenter(ToastPresenterView view, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        super(view, scheduler, compositeDisposable);
    }

    /**
     * Pushes a breadcrumb keyed by the answer id, which is the same string showCaseFragment uses
     * as the back-stack name. The crumb's label is the display value, in this answer, of the
     * schema's case-identifier field. Nothing is pushed when the form, its schema or the answer is
     * missing.
     */
    private void updateTitle(UUID formId, UUID groupId, UUID formAnswerId, Context context) {
        ModelForm form = repository.getFormDao().findByFormAndGroupId(formId, groupId);
        ModelFormAnswer formAnswer = repository.getFormAnswerDao().findByAnswerId(formAnswerId);
        ModelSchemaProperty schemaProperty = null;
        try {
            schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ModelSchemaProperty formAnswerIdentifierField = FormFieldViews.findPropertyByKey(schemaProperty.getCaseIdentifierKey(), schemaProperty, formAnswer);
        if (form != null && form.getSchema() != null && formAnswer != null) {
            String displayValue = FormFieldViews.getDisplayValue(formAnswerIdentifierField, context, formAnswer.getAnswer().get(schemaProperty.getCaseIdentifierKey()), null, null, null, null).toString();
            getView().getBreadCrumbView2().push(new KeyedText<>(formAnswerId.toString(), displayValue));
        }
    }

    /**
     * Fetches one answer and its chat from the server and stores both locally, returning true only
     * when the answer was saved. The result is the first flag the answer callbacks added:
     * onSuccess and onError each add false and show a not-found toast, while onComplete adds true
     * after saving. loadFromBundle calls this on the io scheduler.
     */
    private Boolean syncFormAnswer(UUID groupId, UUID formId, UUID formAnswerId) {
        ArrayList<Boolean> dataFetched = new ArrayList<>();
        FormApi apiService = ApiClient.getInstance().createService(FormApi.class);
        ApiClient.executeSyncWithCallback(apiService.getFormAnswer(groupId, formId, formAnswerId), new SocialCallback() {
                    @Override
                    public void onSuccess(SPResult result) {
                        ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.formanswer_not_found));
                        dataFetched.add(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.formanswer_not_found));
                        dataFetched.add(false);
                    }

                    @Override
                    public void onComplete(SPResult response) {
                        ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(response.getResponse(), ModelFormAnswer.class);
                        try {
                            AppComponent.Companion.getInstance().getFormAnswerDao().getDao().createOrUpdate(formAnswer);
                            Log.d("","");
                            dataFetched.add(true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        // The chat that carries the answer, which the case's tabs read (its comments, its actions).
        ApiClient.executeSyncWithCallback(ApiClient.getInstance().createService(ChatApi.class).getChat(groupId, formAnswerId), new SocialCallback() {
                    @Override
                    public void onSuccess(SPResult result) {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete(SPResult response) {
                        repository.getChatDao().saveChat(ApplicationFile.getInstance().getObjectMapper().convertValue(response.getResponse(), ModelChat.class));
                    }
                }
        );

        // An empty list means no callback recorded a result, for example because the store threw,
        // so the answer counts as not fetched.
        if (dataFetched.size() == 0) {
            return false;
        }

        return dataFetched.get(0);
    }

    /**
     * On a background task, downloads the answer's hierarchy as a list of chats, stores each chat
     * and its embedded answer, and then shows the chain. The list starts with the given answer,
     * and the chats' answers are appended from last to first: a response [X, Y] gives [answer, Y,
     * X]. showAnswerFragments runs in onSuccess, after run has finished.
     */
    private void fetchChatHistory(ModelFormAnswer modelFormAnswer, Context context) {
        ArrayList<ModelFormAnswer> list = new ArrayList<>();
        list.add(modelFormAnswer);
        new RxTaskRunner<>()
                .execute(new RxTaskRunner.SimpleTaskCallback() {
                    @Override
                    public void run() {
                        ApiClient
                                .executeSyncWithCallback(
                                        ApiClient
                                        .getInstance()
                                        .createService(FormApi.class)

                                        .getFormAnswerHierarchy(
                                                modelFormAnswer.getGroupId(),
                                                modelFormAnswer.getFormId(),
                                                modelFormAnswer.getAnswerId()),
                                        new SocialCallback() {
                                            @Override
                                            public void onSuccess(SPResult result) {}

                                            @Override
                                            public void onError(Throwable e) {}

                                            @Override
                                            public void onComplete(SPResult result) {
                                                try {
                                                    ArrayList<Object> chatResult
                                                            = (ArrayList<Object>) result.getResponse();
                                                    ArrayList<ModelChat> modelChatsList =
                                                            (ArrayList<ModelChat>) ApplicationFile.getInstance().getObjectMapper().convertValue(
                                                                    chatResult,
                                                                    ApplicationFile.getInstance()
                                                                            .getObjectMapper()
                                                                            .getTypeFactory()
                                                                            .constructCollectionType(ArrayList.class, ModelChat.class));
                                                    for (int i = modelChatsList.size() - 1; i >= 0; i--) {
                                                        ModelChat chat = modelChatsList.get(i);
                                                        list.add(chat.getModelFormAnswer());
                                                        repository.getFormAnswerDao().save(chat.getModelFormAnswer());
                                                        repository.getChatDao().saveChat(chat);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Log.d("", "");
                                                }
                                            }
                                        }
                                );
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        showAnswerFragments(list, context);
                    }

                    @Override
                    public void onError(Throwable e) {}
                });
    }

    /**
     * Recursively appends the answer with formAnswerId and then each stored ancestor, following
     * parent links, so the list ends up leaf first and root last, for example [C, P, R]. When an
     * id is not in the local store, the walk stops. If a network is available, it fetches the
     * hierarchy for formAnswer, which shows its own fragments once done. Entries already collected
     * stay in answerHierarchy.
     */
    public void collectAnswerChain(UUID formAnswerId, ArrayList<ModelFormAnswer> answerHierarchy, ModelFormAnswer formAnswer, Context context) {
        final ModelFormAnswer cachedAnswer = repository.getFormAnswerDao().findByAnswerId(formAnswerId);
        if(cachedAnswer == null) {
            if(new AppUtils(ApplicationFile.getInstance().getApplicationContext()).isNetworkAvailable())
                fetchChatHistory(formAnswer, context);
            return;
        }
        answerHierarchy.add(cachedAnswer);
        if (cachedAnswer.getParentAnswerIdentifier() == null) {
            return;
        }
        collectAnswerChain(cachedAnswer.getParentAnswerIdentifier().getFormAnswerId(), answerHierarchy, formAnswer, context);
    }

    /**
     * Syncs the answer named in the bundle on the io scheduler and handles the result on the ui
     * scheduler, so the bundle needs group_id, form_id and answer_id as UUID strings. On success
     * it rereads the stored answer, hands it to the view, and builds and shows its ancestor chain;
     * on failure it shows a not-found toast. The subscription is held in the presenter's composite
     * disposable.
     */
    public void loadFromBundle(Bundle bundle, Context context) {
        getCompositeDisposable().add(
                Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>(){
                    @Override
                    public ObservableSource<Boolean> apply(Boolean property) {
                        return Observable.just(syncFormAnswer(
                                UUID.fromString(bundle.getString("group_id")),
                                UUID.fromString(bundle.getString("form_id")),
                                UUID.fromString(bundle.getString("answer_id"))
                        ));
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(
                        new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isFetched) {
                        // The progress dismissal runs for both outcomes.
                        AppUtils.dismissProgressOnUiThread();
                        if (ValidationUtils.isTrue(isFetched)) {
                            ModelFormAnswer formAnswer = repository.getFormAnswerDao().findByAnswerId(UUID.fromString(bundle.getString("answer_id")));
                            getView().setFormAnswer(formAnswer);
                            ArrayList<ModelFormAnswer> answers = buildAnswerList(bundle, formAnswer, context);
                            if(answers != null)
                                showAnswerFragments(answers, context);
                        } else {
                            ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.formanswer_not_found));
                        }
                    }
                }));
    }

    /**
     * Pushes the answer's breadcrumb through updateTitle, then replaces frame_layout with a
     * CaseViewFragment for the ids. The answer id string serves as both the fragment tag and the
     * back-stack name, which the activity's back handling looks up and breadcrumb taps pop to, so
     * formAnswerId must not be null.
     */
    public void showCaseFragment(UUID formId, UUID groupId, UUID formAnswerId, Context context) {

        updateTitle(formId, groupId, formAnswerId, context);

        Bundle data = new Bundle();
        if (groupId != null) data.putString("group_id", groupId.toString());
        if (formId != null) data.putString("form_id", formId.toString());
        if (formAnswerId != null) data.putString("answer_id", formAnswerId.toString());

        Fragment caseViewFragment = new CaseViewFragment();
        caseViewFragment.setArguments(data);

        FragmentTransaction fragmentTransaction = getView().getChildFragmentManager2().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, caseViewFragment, formAnswerId.toString());
        fragmentTransaction.addToBackStack(formAnswerId.toString());
        fragmentTransaction.commit();
    }

    /**
     * Pushes a breadcrumb and a submission-list fragment, both keyed by the form schema id, so a
     * crumb tap can pop back to this list. The list is built for the view's group and member, so
     * getGroup() must return a group here.
     */
    public void showFormSubmissionList(ModelFormAnswer formAnswer, FormSchemaIdentifier schemaIdentifier, ModelSchemaProperty schemaProperty, String formName) {
        getView().getBreadCrumbView2().push(new KeyedText<>(schemaIdentifier.getFormSchemaId().toString(), formName));

        FormSubmissionListView fragment = FormSubmissionListView.newInstance(getView().getGroup().getGroupId(), getView().getGroupMember(), getView().getGroup(), formAnswer.getAnswerId(), schemaProperty, formAnswer, schemaIdentifier);
        FragmentManager fragmentManager = getView().getChildFragmentManager2();
        fragmentManager.beginTransaction().addToBackStack(schemaIdentifier.getFormSchemaId().toString()).replace(R.id.frame_layout, fragment, schemaIdentifier.getFormSchemaId().toString()).commit();
    }

    /**
     * Rebuilds the whole stack from a leaf-first answer list: it clears the breadcrumbs, pops
     * every existing entry, then walks from the last entry (the root) to the first. Each level
     * with a known form and a convertible schema gets a submission list for its form, showing the
     * parent's answer (the root shows its own), followed by its case fragment. Example with [C, P,
     * R]: a list for R's form with R, then case R; a list for P's form with R, then case P; a list
     * for C's form with P, then case C.
     */
    public void showAnswerFragments(List<ModelFormAnswer> formAnswerList, Context context) {
        getView().getBreadCrumbView2().clear();
        FragmentManager fragmentManager = getView().getChildFragmentManager2();
        // popBackStack is queued rather than run immediately, so the count stays fixed during the
        // loop and one pop is queued for each existing entry.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        int listSize = formAnswerList.size();
        for (int i = listSize - 1; i >= 0; i--) {
            ModelFormAnswer formAnswer = formAnswerList.get(i);
            ModelForm form = repository.getFormDao().findByFormAndGroupId(formAnswer.getFormId(), formAnswer.getGroupId());
            if (form != null) {
                ModelSchemaProperty property = null;
                try {
                    property = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
                    if (property == null) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                FormSchemaIdentifier schemaIdentifier = new FormSchemaIdentifier(form.getGroupId(), form.getFormId());
                ModelFormAnswer formAnswerToLoad = (i + 1) < listSize ? formAnswerList.get(i + 1) : formAnswerList.get(i);
                if (formAnswerToLoad != null && formAnswerToLoad.getAnswerId() != null) {
                    showFormSubmissionList(formAnswerToLoad, schemaIdentifier, property, form.getLocalisedName());
                }
                showCaseFragment(formAnswer.getFormId(), formAnswer.getGroupId(), formAnswer.getAnswerId(), context);
            }
        }
    }

    /**
     * Returns the leaf-first ancestor chain for the bundle's answer_id. The chain can be partial
     * or empty when an ancestor is missing locally, and in that case a network fetch may show the
     * chain separately.
     */
    public ArrayList<ModelFormAnswer> buildAnswerList(Bundle bundle, ModelFormAnswer formAnswer, Context context) {
        UUID formAnswerId = UUID.fromString(bundle.getString("answer_id"));
        ArrayList<ModelFormAnswer> formAnswerList = new ArrayList<>();
        collectAnswerChain(formAnswerId, formAnswerList, formAnswer, context);
        return formAnswerList;
    }
}
