package com.callevik.android.ui.caseManagement.relatedLinks;

import com.callevik.android.models.AnswerIdentifier;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import relatedlinks.RelatedLinksView;
import schedulers.SchedulerProvider;

/**
 * Resolves the case's child forms to their names from local storage and counts the child answers
 * of each.
 */
public class RelatedLinksPresenter<V extends RelatedLinksView> extends BasePresenter<V> {

    public RelatedLinksPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * A child form not stored locally is listed under an empty name.
     */
    public void loadLinks(List<FormSchemaIdentifier> childSchemaIdentifiers, List<AnswerIdentifier> childAnswerIdentifiers) {
        List<String> names = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (FormSchemaIdentifier identifier : childSchemaIdentifiers) {
            ModelForm form = repository.getFormDao().findById(identifier.getFormSchemaId());
            names.add(form != null && form.getLocalisedName() != null ? form.getLocalisedName() : "");
            int count = 0;
            if (childAnswerIdentifiers != null) {
                for (AnswerIdentifier answer : childAnswerIdentifiers) {
                    if (identifier.getFormSchemaId() != null && identifier.getFormSchemaId().equals(answer.getFormId()))
                        count++;
                }
            }
            counts.add(count);
        }
        getView().showLinks(names, counts);
    }
}
