/*
 * Shows the form answers that share one status, with the status name, a colored strip and a count
 * above a list. The public constructor turns the group and form ids into UUIDs, keeps every value
 * in fields and also writes them into the arguments bundle. onCreateView loads the form by those
 * ids and converts its schema. It then keeps the items whose "status" entry equals this fragment's
 * status and hands them to a FormAnswerAdapter.
 */
package com.callevik.android.ui.filter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.dashboard.FormAnswerAdapter;
import com.callevik.android.utils.StatusColors;
import com.callevik.policeERP.R;

import app.util.ViewUtilities;
import di.AppComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class FormFilterFragment extends Fragment {
    String status;
    ArrayList<String> filterIds, filterNames, filterValues, filterLabels;
    TextView statusText, countText;
    RelativeLayout statusStrip;
    ArrayList<HashMap> items;
    ArrayList<ModelSchemaProperty> schemaProperties;
    ModelSchema schema;
    FormAnswerAdapter adapter;
    UUID uuid, formUUID;
    String[] statusColors;
    RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forms_filtering_by_status, container, false);
        // A fragment that Android recreates comes through the no-argument constructor; its values
        // come back from the arguments the other constructor stored.
        if (uuid == null && getArguments() != null) {
            Bundle arguments = getArguments();
            uuid = (UUID) arguments.getSerializable("groupId");
            formUUID = (UUID) arguments.getSerializable("formId");
            // Unchecked cast: the bundle holds whatever list the constructor stored under "items".
            items = (ArrayList<HashMap>) arguments.getSerializable("items");
            filterNames = arguments.getStringArrayList("filterNames");
            filterValues = arguments.getStringArrayList("filterValues");
            status = arguments.getString("status");
            filterIds = arguments.getStringArrayList("filterIds");
            filterLabels = arguments.getStringArrayList("filterLabels");
            schemaProperties = (ArrayList<ModelSchemaProperty>) arguments.getSerializable("schemaProperties");
        }
        recyclerView = view.findViewById(R.id.filteredFormRecyclerView);

        statusText = view.findViewById(R.id.statusOfForms);
        countText = view.findViewById(R.id.textViewCount);
        statusStrip = view.findViewById(R.id.statusCountStrip);
        statusText.setText(status);
        statusColors = ViewUtilities.unwrapBaseContext(getContext()).getResources().getStringArray(R.array.name_colors_array);
        // StatusColors.statusColor picks a color resource for the status text, which is then
        // resolved to a color value for the strip.
        statusStrip.setBackgroundColor(ViewUtilities.unwrapBaseContext(getContext()).getResources().getColor(StatusColors.statusColor(ViewUtilities.unwrapBaseContext(getContext()),status)));
        ModelForm form = AppComponent.Companion.getInstance().getFormDao().findByGroupAndFormId(uuid, formUUID);
        // The stored schema is converted into a ModelSchema through the shared object mapper; the
        // form found on the line above must exist for this call.
        schema = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchema.class);
        // The list and the count are built only when filter ids were given; otherwise the adapter
        // stays null and the count text keeps its layout value.
        if (filterIds != null) {
            ArrayList<HashMap> statusItems= new ArrayList<>();
            int size = 0;
            // Example: items whose statuses are "open", "closed" and "open", with status "open",
            // give statusItems of the first and third maps and a size of 2.
            for (int i=0; i< items.size(); i++){
                if (status.equals(items.get(i).get("status"))){
                    statusItems.add(items.get(i));
                    size++;
                }
            }


            // Passes the filtered items with the filter names, values and labels, the schema
            // properties and the form's updatable flag.
            adapter = new FormAnswerAdapter(ViewUtilities.unwrapBaseContext(getContext()), statusItems, filterNames, filterValues, status
                    , filterLabels, schemaProperties, form.isUpdatable());

            // size always equals statusItems.size(); it is shown as text.
            countText.setText(String.valueOf(size));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(ViewUtilities.unwrapBaseContext(getContext())));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * These fields are set here and kept in the arguments. Android recreates fragments through the
     * no-argument constructor, and onCreateView then takes them back from the arguments.
     */
    @SuppressLint("ValidFragment")
    public FormFilterFragment(String groupId, String formId, ArrayList<HashMap> items, ArrayList<String> filterNames, ArrayList<String> filterValues, String status, ArrayList<String> filterIds,
                              ArrayList<String> filterLabels, ArrayList<ModelSchemaProperty> schemaProperties) {
        // UUID.fromString throws IllegalArgumentException for a string that is not in UUID form,
        // so both ids must be well formed.
        uuid = UUID.fromString(groupId);
        formUUID = UUID.fromString(formId);
        this.items=items;
        this.filterNames=filterNames;
        this.filterValues=filterValues;
        this.status=status;
        this.filterIds=filterIds;
        this.filterLabels = filterLabels;
        this.schemaProperties=schemaProperties;
        Bundle arguments = new Bundle();
        arguments.putSerializable("groupId", uuid);
        arguments.putSerializable("formId", formUUID);
        arguments.putSerializable("items", items);
        arguments.putStringArrayList("filterNames", filterNames);
        arguments.putStringArrayList("filterValues", filterValues);
        arguments.putString("status", status);
        arguments.putStringArrayList("filterIds", filterIds);
        arguments.putStringArrayList("filterLabels", filterLabels);
        arguments.putSerializable("schemaProperties", schemaProperties);
        setArguments(arguments);
    }

    /**
     * With this constructor every field starts null, and onCreateView refills them from the
     * arguments.
     */
    public FormFilterFragment(){

    }

}
