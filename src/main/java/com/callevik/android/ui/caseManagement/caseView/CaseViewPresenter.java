package com.callevik.android.ui.caseManagement.caseView;

import android.content.Context;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.policeERP.R;

import app.api.ApiClient;
import app.api.FormApi;
import app.api.SocialCallback;
import app.casemanagement.CaseViewMvpView;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import schedulers.SchedulerProvider;

/**
 * Loads one case for CaseViewFragment: the form and answer from local storage, downloading
 * whichever is missing, and the metadata form the first tab renders.
 */
public class CaseViewPresenter<V extends CaseViewMvpView> extends BasePresenter<V> {

    /** The form looked up last by getLocalForm; loadFormAnswer shows it. */
    private UUID formId;

    public CaseViewPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * The form whose fields are the answer's metadata (name, submitter, date, status, priority),
     * read from res/raw/case_metadata_form.json. Null if it can't be read.
     */
    public ModelForm getMetadataForm(Context context) {
        try (InputStream stream = context.getResources().openRawResource(R.raw.case_metadata_form)) {
            return objectMapper.readValue(stream, ModelForm.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ModelForm getLocalForm(UUID formId) {
        this.formId = formId;
        return repository.getFormDao().findById(formId);
    }

    public ModelFormAnswer getLocalFormAnswer(UUID answerId) {
        return repository.getFormAnswerDao().findByAnswerId(answerId);
    }

    /**
     * Both form and answer are stored locally: the view builds its tabs and actions.
     */
    public void loadFormAnswer() {
        ModelForm form = formId == null ? null : repository.getFormDao().findById(formId);
        if (form != null)
            getView().showForm(form);
        getView().showFormsList();
        getView().showFormSummary();
        getView().hideProgressBar();
    }

    /**
     * Fetches the form on the io scheduler and stores it, then has the view check the case again
     * (which goes on to the answer).
     */
    public void downloadForm(UUID groupId, UUID formId, UUID answerId) {
        getView().showEmptyState();
        getCompositeDisposable().add(Observable.fromCallable(() -> {
                    ArrayList<ModelForm> result = new ArrayList<>();
                    FormApi service = ApiClient.getInstance().createService(FormApi.class);
                    ApiClient.executeSyncWithCallback(service.getForm(groupId, formId), new SocialCallback() {
                        @Override
                        public void onSuccess(SPResult response) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete(SPResult response) {
                            ModelForm form = objectMapper.convertValue(response.getResponse(), ModelForm.class);
                            try {
                                repository.getFormDao().getDao().createOrUpdate(form);
                                result.add(form);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return result;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(new Consumer<ArrayList<ModelForm>>() {
                    @Override
                    public void accept(ArrayList<ModelForm> forms) {
                        getView().hideProgressBar();
                        if (forms.isEmpty()) {
                            getView().showShortToast(R.string.cannot_load_forms_due_to_some_error_occurred);
                            return;
                        }
                        getView().showForm(forms.get(0));
                        getView().hasFormPermission(groupId, formId, answerId);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Fetches the answer on the io scheduler and stores it, hands it to the view, then has the
     * view check the case again.
     */
    public void downloadFormAnswer(UUID groupId, UUID formId, UUID answerId) {
        getView().showEmptyState();
        getCompositeDisposable().add(Observable.fromCallable(() -> {
                    ArrayList<ModelFormAnswer> result = new ArrayList<>();
                    FormApi service = ApiClient.getInstance().createService(FormApi.class);
                    ApiClient.executeSyncWithCallback(service.getFormAnswer(groupId, formId, answerId), new SocialCallback() {
                        @Override
                        public void onSuccess(SPResult response) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete(SPResult response) {
                            ModelFormAnswer answer = objectMapper.convertValue(response.getResponse(), ModelFormAnswer.class);
                            try {
                                repository.getFormAnswerDao().getDao().createOrUpdate(answer);
                                result.add(answer);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return result;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(new Consumer<ArrayList<ModelFormAnswer>>() {
                    @Override
                    public void accept(ArrayList<ModelFormAnswer> answers) {
                        getView().hideProgressBar();
                        if (answers.isEmpty()) {
                            getView().showShortToast(R.string.formanswer_not_found);
                            return;
                        }
                        getView().showFormAnswer(answers.get(0));
                        getView().hasFormPermission(groupId, formId, answerId);
                    }
                }, Throwable::printStackTrace));
    }
}
