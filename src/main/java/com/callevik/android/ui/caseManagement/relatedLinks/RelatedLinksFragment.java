package com.callevik.android.ui.caseManagement.relatedLinks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.AnswerIdentifier;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelFormAnswer;

import java.util.ArrayList;
import java.util.List;

import relatedlinks.RelatedLinksView;

/**
 * The related-links tab of a case: the child forms of the case's form. Tapping one asks the
 * listener to open that form's submissions.
 */
public class RelatedLinksFragment extends Hilt_RelatedLinksFragment implements RelatedLinksView {

    public interface RelatedLinksListener {

        ModelFormAnswer getFormAnswer();

        void onLinkSelected(FormSchemaIdentifier identifier, String value);
    }

    RelatedLinksPresenter<RelatedLinksView> presenter;

    private RelatedLinksListener listener;
    private ArrayList<FormSchemaIdentifier> childSchemaIdentifiers = new ArrayList<>();
    private ArrayList<AnswerIdentifier> childAnswerIdentifiers = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final List<Integer> answerCounts = new ArrayList<>();
    private RecyclerView recyclerView;

    public void setListener(RelatedLinksListener listener) {
        this.listener = listener;
    }

    public void setChildSchemaIdentifiers(ArrayList<FormSchemaIdentifier> childSchemaIdentifiers) {
        this.childSchemaIdentifiers = childSchemaIdentifiers;
    }

    public void setChildAnswerIdentifiers(ArrayList<AnswerIdentifier> childAnswerIdentifiers) {
        this.childAnswerIdentifiers = childAnswerIdentifiers;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(names.get(position));
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(String.valueOf(answerCounts.get(position)));
                holder.itemView.setOnClickListener(v -> {
                    int index = holder.getAdapterPosition();
                    if (listener != null && index != RecyclerView.NO_POSITION)
                        listener.onLinkSelected(childSchemaIdentifiers.get(index), names.get(index));
                });
            }

            @Override
            public int getItemCount() {
                return names.size();
            }
        });
        // The listener's answer is the current one; its child answers win over the set list.
        if (listener != null && listener.getFormAnswer() != null && listener.getFormAnswer().getChildAnswerIdentifiers() != null)
            childAnswerIdentifiers = listener.getFormAnswer().getChildAnswerIdentifiers();
        presenter.loadLinks(childSchemaIdentifiers, childAnswerIdentifiers);
        return recyclerView;
    }

    @Override
    public void showLinks(List<String> names, List<Integer> answerCounts) {
        this.names.clear();
        this.names.addAll(names);
        this.answerCounts.clear();
        this.answerCounts.addAll(answerCounts);
        if (recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }
}
