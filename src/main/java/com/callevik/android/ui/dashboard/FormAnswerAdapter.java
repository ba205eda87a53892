/*
 * Displays each answer of one form as a card in a RecyclerView. Each answer arrives as a raw
 * HashMap and is converted with Jackson into a ModelFormAnswer when it is bound. onBindViewHolder
 * stores that result in the shared currentAnswer field and then calls bindFieldValues, which reads
 * it, so the two steps must run in that order. onCreateViewHolder builds one field row per entry
 * of fieldKeys, and bindFieldValues relies on the entries at the same index in the rows, labels,
 * schemaProperties and fieldKeys all describing the same field. Rows are shown or hidden by which
 * keys the answer contains, and their content depends on the schema description of each field.
 */
package com.callevik.android.ui.dashboard;

import com.bumptech.glide.request.target.Target;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.utils.StatusColors;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import validation.ValidationUtils;
import state.AppState;
import app.util.ViewUtilities;

/*
 * Show all the answers of a particular form in "Dashboard"
 * Constructor params :-
 * Context: context of current instance
 * ArrayList :
 * answers: All the values of answers to a particular form
 * labels: The label fields of all the input fields in that form
 * fieldIds: ids of all the input fields
 * fieldKeys: keys of all the input fields
 * schemaProperties: schemaProperties of form
 * boolean editable
 * */
public class FormAnswerAdapter extends RecyclerView.Adapter<FormAnswerAdapter.FormAnswerViewHolder> {
    private final LayoutInflater inflater;
    ArrayList<String> labels;
    /**
     * Raw answer maps, held as the caller's list; each one is converted to ModelFormAnswer when it
     * is bound or when its click handlers are created.
     */
    ArrayList<HashMap> answers;
    ArrayList<String> fieldIds;
    Context context;
    ArrayList<ModelSchemaProperty> schemaProperties;
    boolean editable;
    /**
     * Keys found in the answer being bound, including keys of nested maps; cleared and refilled on
     * every bind.
     */
    ArrayList<String> answeredKeys;
    ArrayList<String> allKeys;
    ArrayList<String> fieldKeys;
    /**
     * The answer bound most recently, shared between onBindViewHolder and bindFieldValues.
     */
    ModelFormAnswer currentAnswer;
    View rootView;
    /**
     * Keys of fields whose schema description is "multimedia"; collectKeys does not descend into
     * the maps stored under them.
     */
    ArrayList<String> multimediaKeys;
    ObjectMapper objectMapper;
    /**
     * Null means cards hide the priority; any other value makes onBindViewHolder show the priority
     * when the answer has one.
     */
    String filter;

    public FormAnswerAdapter(Context context, ArrayList<HashMap> answers, ArrayList<String> labels, ArrayList<String> fieldIds, ArrayList<String> fieldKeys, ArrayList<ModelSchemaProperty> schemaProperties, boolean editable) {
        // Click handlers later cast this stored context to DashboardActivity, so the unwrapped
        // context must be that activity.
        this.context = ViewUtilities.unwrapBaseContext(context);
        this.labels = labels;
        this.answers = answers;
        inflater = LayoutInflater.from(context);
        this.schemaProperties = schemaProperties;
        this.fieldIds = fieldIds;
        this.editable = editable;
        this.fieldKeys = fieldKeys;
        objectMapper = new ObjectMapper();
        // multimediaKeys is built only when the list is non-empty; collectKeys reads it on every
        // bind.
        if (answers.size() > 0) {
            collectMultimediaKeys(schemaProperties);
        }
        answeredKeys = new ArrayList<String>();

    }

    /**
     * Same as the first constructor, but it also stores filter, which sends onBindViewHolder down
     * the branch that shows priority.
     */
    public FormAnswerAdapter(Context context, ArrayList<HashMap> answers, ArrayList<String> labels, ArrayList<String> fieldIds, String filter, ArrayList<String> fieldKeys, ArrayList<ModelSchemaProperty> schemaProperties, boolean editable) {
        this.context = ViewUtilities.unwrapBaseContext(context);
        this.labels = labels;
        this.answers = answers;
        inflater = LayoutInflater.from(context);
        this.schemaProperties = schemaProperties;
        this.fieldIds = fieldIds;
        this.editable = editable;
        objectMapper = new ObjectMapper();
        this.fieldKeys = fieldKeys;
        this.filter = filter;
        if (answers.size() > 0) {
            collectMultimediaKeys(schemaProperties);
        }
        answeredKeys = new ArrayList<String>();
    }

    private void bindFieldValues(FormAnswerViewHolder holder, int position) {
        /*
         * This function will bind all the field values of an answer
         * It will collect all keys and check if they match any of the keys of all the input fields
         * It will set the visibility of only those input fields whose keys are in answeredKeys
         * */
        String fieldType = "normal";
        // Cleared rather than replaced, because collectKeys appends to this same list.
        answeredKeys.clear();
        allKeys = new ArrayList<>();
        // Example: for {name:"A", address:{city:"X"}, photo:{url:…, size:…}} with photo a
        // multimedia key, answeredKeys becomes name, address, city and photo. The keys inside
        // photo are skipped. HashMap order can vary, but the loop below only checks membership.
        collectKeys((HashMap) currentAnswer.getAnswer());

        holder.cardView.setOnClickListener(new View.OnClickListener() {

            ModelFormAnswer answer;

            {
                // The instance initializer runs when the listener is created during bind. The
                // answer is therefore converted once, from the holder's adapter position at that
                // moment, rather than on each click.
                answer = objectMapper.convertValue(answers.get(holder.getAdapterPosition()), ModelFormAnswer.class);
            }

            @Override
            public void onClick(View v) {
                // Opens SubmitFormActivity in READING_ANSWER mode for this answer's form and
                // answer id, within the group currently selected on the dashboard.
                DashboardActivity dashboardActivity = ((DashboardActivity) context);
                SubmitFormActivity.launch(new SubmitFormActivity.FormLaunchBuilder(SubmitFormActivity.FormOpenMode.READING_ANSWER, dashboardActivity, dashboardActivity.selectedGroup.getGroupId(), answer.getFormId())
                        .setAnswerUuid(answer.getAnswerId()));
            }
        });

        // Child number field of fieldsContainer is the row that onCreateViewHolder inflated for
        // the same index.
        for (int field = 0; field < fieldKeys.size(); field++) {
            // A field is shown only if its key appears in the answer, at the top level or nested.
            // The else branch hides the row so a recycled row does not keep an earlier visibility.
            if (answeredKeys.contains(fieldKeys.get(field))) {
                int fieldIndex = answeredKeys.indexOf(fieldKeys.get(field));
                View view = holder.fieldsContainer.getChildAt(field);
                // Set visible first, because an earlier bind may have hidden this recycled row.
                view.setVisibility(View.VISIBLE);
                TextView fieldLabelView = view.findViewById(R.id.textFieldName);
                TextView fieldValueView = view.findViewById(R.id.textField);
                LinearLayout textFieldlinearLayout = view.findViewById(R.id.textFieldLinearLayout);


                // The schema's description decides how the field is rendered; any description
                // other than "multimedia" or "timestamp" is shown as plain text.
                if (schemaProperties.get(field).getDescription().equals("multimedia")) {
                    fieldType = "multimedia";
                } else if (schemaProperties.get(field).getDescription().equals("timestamp")) {
                    fieldType = "timestamp";
                } else {
                    fieldType = "normal";
                }

                switch (fieldType) {
                    case "normal":

                        fieldLabelView.setText(labels.get(field));
                        // When getAnswerByKey yields null, the row is hidden again even though
                        // collectKeys found the key.
                        if (currentAnswer.getAnswerByKey(fieldKeys.get(field)) != null) {
                            fieldValueView.setText(currentAnswer.getAnswerByKey(fieldKeys.get(field)).toString());
                            fieldLabelView.setText(labels.get(field));
                        } else {
                            view.setVisibility(View.GONE);
                        }

                        break;

                    case "timestamp":

                        fieldLabelView.setText(labels.get(field));
                        if (currentAnswer.getAnswerByKey(fieldKeys.get(field)) != null) {
                            // The timestamp value must be a Long of epoch milliseconds; any other
                            // type fails this cast.
                            fieldValueView.setText(formatDate((Long) currentAnswer.getAnswerByKey(fieldKeys.get(field))));
                            fieldLabelView.setText(labels.get(field));
                        } else {
                            view.setVisibility(View.GONE);
                        }

                        break;

                    case "multimedia":

                        // A multimedia value is read as a map with size, contentType and url
                        // entries.
                        final LinearLayout imageFieldLinearLayout = view.findViewById(R.id.imageLinearLayout);
                        imageFieldLinearLayout.setVisibility(View.VISIBLE);
                        final ImageView imageViewPhoto = imageFieldLinearLayout.findViewById(R.id.imageViewPhoto);
                        final ImageView bigImageViewPhoto = view.findViewById(R.id.biggerImageViewPhoto);
                        // The large image starts hidden on each bind, so only the thumbnail area
                        // shows until the row is tapped.
                        bigImageViewPhoto.setVisibility(View.GONE);

                        final TextView sizeField = imageFieldLinearLayout.findViewById(R.id.size);
                        final TextView contentTypeField = imageFieldLinearLayout.findViewById(R.id.contentType);
                        HashMap mediaValue = (HashMap) currentAnswer.getAnswerByKey(fieldKeys.get(field));
                        if (mediaValue == null) {
                            view.setVisibility(View.GONE);
                            break;
                        }
                        // Both size and contentType must be present, because toString is called on
                        // them directly.
                        sizeField.setText(mediaValue.get("size").toString());
                        contentTypeField.setText(mediaValue.get("contentType").toString());
                        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                        String url = (String) mediaValue.get("url");
                        fieldValueView.setVisibility(View.GONE);
                        // The plain text value is hidden, and the progress bar stays visible until
                        // an image load succeeds.
                        progressBar.setVisibility(View.VISIBLE);

                        // The thumbnail is requested at 120×120 px and centre-cropped.
                        ImageLoader.with(ViewUtilities.unwrapBaseContext(imageViewPhoto.getContext()))
                                .load(url)
                                .override(120, 120)
                                .centerCrop()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide continue its normal failure
                                        // handling on the target; nothing hides the progress bar
                                        // on this path.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false after hiding the progress bar still lets
                                        // Glide put the drawable into the view.
                                        progressBar.setVisibility(View.GONE);
                                        imageViewPhoto.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .into(imageViewPhoto);

                        // The same URL is loaded at 400×400 into the hidden large view, so it is
                        // ready when the row is tapped.
                        ImageLoader.with(ViewUtilities.unwrapBaseContext(bigImageViewPhoto.getContext()))
                                .load(url)
                                .override(400, 400)
                                .centerCrop()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        progressBar.setVisibility(View.GONE);
                                        imageViewPhoto.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .into(bigImageViewPhoto);
                        fieldLabelView.setText(labels.get(field));
                        // Tapping the row swaps the thumbnail area for the large image; the
                        // listener below swaps them back.
                        textFieldlinearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageFieldLinearLayout.setVisibility(View.GONE);
                                bigImageViewPhoto.setVisibility(View.VISIBLE);
                            }
                        });

                        /*After clicking on the bigger image go back to normal layout*/
                        bigImageViewPhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bigImageViewPhoto.setVisibility(View.GONE);
                                imageFieldLinearLayout.setVisibility(View.VISIBLE);
                            }
                        });

                        break;

                }
            } else {
                // The field's key is absent from the answer, so its row is hidden.
                holder.fieldsContainer.getChildAt(field).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Uses the device's default time zone and locale; for example, 0 becomes "01/01/1970" when the
     * zone is UTC.
     */
    public String formatDate(Long date) {
        Date  d = new Date(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(d);

    }

    /**
     * Recursive: records every key, then descends into any map value unless its key is a
     * multimedia key. Null or non-map values are recorded but not descended into.
     */
    public void collectKeys(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            answeredKeys.add(entry.getKey());
            if (entry.getValue() instanceof Map) {
                if (!multimediaKeys.contains(entry.getKey()))
                    collectKeys((Map<String, Object>) entry.getValue());
            }
        }
    }

    /**
     * Assumes schemaProperties and fieldKeys are aligned by index; for example, if schema entry 2
     * is multimedia, fieldKeys entry 2 is added.
     */
    public void collectMultimediaKeys(ArrayList<ModelSchemaProperty> schemaProperties) {
        multimediaKeys = new ArrayList<>();
        for (int i = 0; i < schemaProperties.size(); i++) {
            if (schemaProperties.get(i).getDescription().equals("multimedia")) {
                multimediaKeys.add(fieldKeys.get(i));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FormAnswerViewHolder holder, int position) {
        // Converted afresh for each bind. It is also published to AppState's form answer holder,
        // which therefore holds the last bound answer, not the tapped one.
        currentAnswer = objectMapper.convertValue(answers.get(position), ModelFormAnswer.class);
        AppState.Companion.getInstance().getFormAnswerHolder().setAnswer(currentAnswer);


        if (filter == null) {
            holder.createdByView.setText(" " + currentAnswer.getCreatedByName());
            String dateRelativeTime;
            Date past = currentAnswer.getCreatedOn();
            long now = System.currentTimeMillis();
            // The minimum resolution is one day, so an answer from earlier today is not shown in
            // hours or minutes.
            dateRelativeTime = (String) DateUtils.getRelativeTimeSpanString(past.getTime(), now, DateUtils.DAY_IN_MILLIS);
            holder.createdOnView.setText(dateRelativeTime);

            holder.priorityView.setVisibility(View.GONE);

            bindFieldValues(holder, position);

        } else {
            holder.createdByView.setText(" " + currentAnswer.getCreatedByName());
            String dateRelativeTime;
            Date past = currentAnswer.getCreatedOn();
            long now = System.currentTimeMillis();

            dateRelativeTime = (String) DateUtils.getRelativeTimeSpanString(past.getTime(), now, DateUtils.DAY_IN_MILLIS);
            holder.createdOnView.setText(dateRelativeTime);


            // StatusColors gives a colour resource id for the priority, which getColor turns into
            // the text colour.
            if (currentAnswer.getPriority() != null) {
                holder.priorityView.setVisibility(View.VISIBLE);
                holder.priorityView.setText(currentAnswer.getPriority());
                holder.priorityView.setTextColor(context.getResources().getColor(StatusColors.priorityColor(context, currentAnswer.getPriority())));
            } else {
                holder.priorityView.setVisibility(View.GONE);
                // The text is cleared as well, so a recycled card shows no leftover priority.
                holder.priorityView.setText("");
            }

            bindFieldValues(holder, position);
        }

        if (ValidationUtils.isTrue(editable)) {
            holder.updateButton.setVisibility(View.VISIBLE);
            // Converted at bind time from the holder's position; tapping the button opens the same
            // read view as tapping the card.
            ModelFormAnswer answer = objectMapper.convertValue(answers.get(holder.getAdapterPosition()), ModelFormAnswer.class);
            holder.updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DashboardActivity dashboardActivity = ((DashboardActivity) context);
                    SubmitFormActivity.launch(new SubmitFormActivity.FormLaunchBuilder(SubmitFormActivity.FormOpenMode.READING_ANSWER, dashboardActivity, dashboardActivity.selectedGroup.getGroupId(), answer.getFormId())
                            .setAnswerUuid(answer.getAnswerId()));
                }
            });
        } else {
            holder.updateButton.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public FormAnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // rootView is overwritten by every call, so it refers only to the latest created item.
        rootView = inflater.inflate(R.layout.filtered_form_layout, parent, false);
        LinearLayout container = rootView.findViewById(R.id.addFieldsHere);
        // One row per field key, so child i lines up with field i in bindFieldValues.
        for (int i = 0; i < fieldKeys.size(); i++) {
            View view = View.inflate(context, R.layout.form_info_layout, null);
            container.addView(view);
        }
        return new FormAnswerViewHolder(rootView);
    }

    /**
     * Redraws every card; needed after the caller changes the shared answers list in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public class FormAnswerViewHolder extends RecyclerView.ViewHolder {
        TextView createdByView;
        TextView createdOnView;
        TextView priorityView;
        CardView cardView;
        LinearLayout fieldsContainer;
        Button updateButton;


        public FormAnswerViewHolder(View itemView) {
            super(itemView);
            fieldsContainer = itemView.findViewById(R.id.addFieldsHere);
            createdByView = itemView.findViewById(R.id.createdBy);
            createdOnView = itemView.findViewById(R.id.createdOn);
            priorityView = itemView.findViewById(R.id.priority);
            cardView = itemView.findViewById(R.id.filteredFormCardView);
            updateButton = itemView.findViewById(R.id.update_button);

        }
    }
}
