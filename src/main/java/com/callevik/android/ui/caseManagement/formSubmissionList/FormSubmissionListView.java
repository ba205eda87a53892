package com.callevik.android.ui.caseManagement.formSubmissionList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callevik.android.models.AnswerIdentifier;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.UUID;

/**
 * One level of a case: the submissions of a form that belong to it. For the case's own form
 * (the answer is of the listed form) that is every stored answer of the form; for a child form it
 * is the answer's child answers of that form. The list itself is a FormSubmissionListFragment.
 */
public class FormSubmissionListView extends Hilt_FormSubmissionListView {

    /**
     * The host opens a tapped submission as a case.
     */
    public interface FormSubmissionListener {
        void openCaseView(UUID groupId, UUID formId, UUID answerId);
    }

    public static FormSubmissionListView newInstance(UUID groupId, ModelGroupMember groupMember, ModelGroup group, UUID answerId,
                                                     ModelSchemaProperty schemaProperty, ModelFormAnswer formAnswer,
                                                     FormSchemaIdentifier schemaIdentifier) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupId", groupId);
        bundle.putSerializable("formId", schemaIdentifier.getFormSchemaId());
        bundle.putSerializable("answerId", answerId);
        FormSubmissionListView fragment = new FormSubmissionListView();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(R.id.frame_layout_fragment_container);
        if (savedInstanceState == null) {
            Bundle args = new Bundle(getArguments());
            args.putSerializable("answerIds", findAnswerIds((UUID) getArguments().getSerializable("formId"), (UUID) getArguments().getSerializable("answerId")));
            args.putBoolean("from_case", true);
            FormSubmissionListFragment list = new FormSubmissionListFragment();
            list.setArguments(args);
            getChildFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, list).commit();
        }
        return view;
    }

    private ArrayList<UUID> findAnswerIds(UUID formId, UUID answerId) {
        ArrayList<UUID> ids = new ArrayList<>();
        ModelFormAnswer answer = answerId == null ? null : repository.getFormAnswerDao().findByAnswerId(answerId);
        if (answer == null || formId == null)
            return ids;
        if (formId.equals(answer.getFormId())) {
            for (ModelFormAnswer formAnswer : repository.getFormAnswerDao().findByFormId(formId))
                ids.add(formAnswer.getAnswerId());
        } else if (answer.getChildAnswerIdentifiers() != null) {
            for (AnswerIdentifier child : answer.getChildAnswerIdentifiers()) {
                if (formId.equals(child.getFormId()))
                    ids.add(child.getFormAnswerId());
            }
        }
        return ids;
    }
}
