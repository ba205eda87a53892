/*
 * Shows master data records in a full-screen dialog fragment, lets the user search them and hands
 * the chosen records back to a listener. onAttach finds the host's FormView, and onCreateDialog
 * binds the views, reads the arguments, builds the adapter and starts a debounced search on the
 * text box. Each search either asks the presenter for data, which comes back through
 * showMasterCards or showError, or filters the last server-loaded list in memory. When data is
 * reported through onMasterDataLoaded, it is passed to the callback set by setCallback and the
 * dialog closes.
 */
package com.callevik.android.ui.main.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ItemSelectionListener;
import app.callbacks.EnabledProvider;
import dialogs.ContactPickerDialog;
import app.util.ValueFormatter;
import app.util.ViewUtilities;

import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.form.FormFieldSchemaPropertyIdentifierPojo;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import mastercard.MasterCardView;
import mastercard.MasterDataListener;

import static validation.ValidationUtils.isEmpty;
import static validation.ValidationUtils.isNotEmpty;
import static validation.ValidationUtils.isNotNull;
import static validation.ValidationUtils.isNull;

/**
 * Implements MasterCardView so the presenter can drive the loading, result and error states,
 * MasterDataListener to relay the loaded records, and EnabledProvider through isEnabled.
 */
public class MasterCardFragment extends MasterCardFragmentHiltBase implements MasterCardView, MasterDataListener, EnabledProvider {

    private final int pageSize = 50;
    @BindView(R.id.back_btn)
    public ImageView backBtn;
    @BindView(R.id.empty_button)
    TextView emptyLayoutButton;
    @BindView(R.id.empty_image)
    public ImageView emptyLayoutImage;
    @BindView(R.id.empty_subtext)
    TextView emptyLayoutSubText;
    @BindView(R.id.empty_text)
    TextView emptyLayoutText;
    @BindView(R.id.empty_results_layout)
    public LinearLayout emptyResultsLayout;
    @BindView(R.id.loader_layout)
    LinearLayout loaderLayout;
    @BindView(R.id.empty_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.on_field_select_button)
    public ImageButton onFieldSelectButton;
    @BindView(R.id.search_edit_text)
    public EditText searchEditText;
    @BindView(R.id.select_all_checkBox)
    public AppCompatCheckBox selectAllCheckBox;
    @BindView(R.id.select_and_continue_button)
    public Button selectAndContinueButton;
    @BindView(R.id.selected_count)
    public TextView selectedCountTextView;
    /**
     * Not assigned in this class, so it must be set before the first debounced search runs, since
     * every remote branch of search calls it.
     */
    public MasterCardFragmentPresenter<MasterCardView> presenter;
    /**
     * Resolved in onAttach from the host unless already set; the report branch of search reads the
     * form answer from it.
     */
    public FormView parentFieldInterface;
    /**
     * this will be the master schema of master data
     */
    ModelSchemaProperty schemaProperty, parentProperty;
    /**
     * navigation node , stored in case of report based master
     */
    NavigationNode navigationNode;
    MasterDataAdapter adapter;
    MasterDataListener callback;
    private UUID groupId, formId;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the last list delivered with fromServer true; in-memory filtering always works on this
     * list, not on what is currently shown.
     */
    private ArrayList items = new ArrayList<>();
    private boolean multiSelect = false;
    /**
     * Latest debounced text of the search box; empty means no filter.
     */
    private String searchText = "";
    /**
     * Ids of the rows to show; when non-empty, search ignores the text and fetches exactly these
     * rows. readArguments replaces this with null when the key is absent.
     */
    private List<UUID> rowIds = new ArrayList<>();

    public MasterCardFragment() {
    }

    /**
     * Picks one data source per call, in priority order: preselected rows, then a report node,
     * then the master itself. Typed text is filtered locally, except when the master allows online
     * search, in which case the presenter searches with the text.
     */
    private void search() {
        if (isNotEmpty(rowIds)) {
            //to populate selected items
            presenter.fetchSelectedRows(rowIds);
        } else if (isNotNull(navigationNode)) {
            if (isEmpty(searchText)) {
                // Report data is loaded with the current form answer, so parentFieldInterface must
                // have been resolved in onAttach.
                presenter.loadReportData(navigationNode, parentFieldInterface.getFormAnswer().getAnswer());
            } else {
                showMasterCards(filterResults(), false);
            }
        } else {
            // In this branch every search resets the hint to the master schema title.
            this.searchEditText.setHint(ViewUtilities.unwrapBaseContext(this.getContext()).getString(R.string.search_by, schemaProperty.getLocalisedTitle()));
            if (parentProperty.isEnableOnlineSearchableMaster()) {
                //then load online results
                presenter.searchMasterData(schemaProperty, parentProperty.getMasterId(), groupId, formId, searchText);
            } else {
                if (isEmpty(searchText)) {
                    //then load offline results
                    presenter.loadOfflineMasterResults(parentProperty);
                } else {
                    showMasterCards(filterResults(), false);
                }
            }
        }
    }

    /**
     * Reads the keys modelSchema, parentModelSchema, navigationNode, multiSelect (false when
     * absent), rowIds, formId and groupId. When the bundle is null, every field keeps its current
     * value.
     */
    private void readArguments(Bundle extras) {
        if (extras != null) {
            schemaProperty = (ModelSchemaProperty) extras.getSerializable("modelSchema");
            parentProperty = (ModelSchemaProperty) extras.getSerializable("parentModelSchema");
            navigationNode = (NavigationNode) extras.getSerializable("navigationNode");
            multiSelect = extras.getBoolean("multiSelect", false);
            rowIds = (List<UUID>) extras.getSerializable("rowIds");
            String idString = extras.getString("formId");
            String groupIdString = extras.getString("groupId");

            // UUID.fromString throws on a null or malformed string, so formId and groupId are
            // required whenever arguments are passed.
            formId = UUID.fromString(idString);
            groupId = UUID.fromString(groupIdString);

        }
    }

    /**
     * Does a case-insensitive substring match on the adapter's current search column. Example:
     * with searchText "al", rows whose column holds "Alpha" or "CENTRAL" are kept and "Beta" is
     * dropped. Rows with no value in that column are always dropped. Non-string values are
     * formatted with three decimals before they are matched.
     */
    private ArrayList<MasterDataPojo> filterResults() {
        ArrayList<MasterDataPojo> results = new ArrayList<>();
        ArrayList<MasterDataPojo> filteredItems = getMasterItems();
        if (isNotEmpty(filteredItems)) {
            for (int i = 0; i < filteredItems.size(); i++) {
                Object value = filteredItems.get(i).getData().get(adapter.getSearchColumnKey());
                String stringValue = null;
                //null check
                if (isNotNull(value)) {
                    //convert the values to string
                    if (value instanceof String) {
                        stringValue = (String) value;
                    } else {
                        stringValue = ValueFormatter.formatNumber(value, "%.3f");
                    }
                    if (stringValue != null && stringValue.toLowerCase().contains(searchText.toLowerCase())) {
                        results.add(filteredItems.get(i));
                    }
                }

            }
        }
        return results;
    }

    private void setupListeners() {
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        getResources().getColor(R.color.colorTextPrimary),
                        getResources().getColor(R.color.Green500)
                }
        );
        // Tints the box with colorTextPrimary while unchecked and with Green500 while checked.
        selectAllCheckBox.setButtonTintList(colorStateList);

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // CompoundButton.setChecked does nothing when the state is unchanged, so this call
                // does not recurse.
                selectAllCheckBox.setChecked(isChecked);
            }
        });
        // Selection follows user clicks, not state changes, so the programmatic setChecked(false)
        // in showMasterCards resets the box without deselecting rows in the adapter.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectAllCheckBox.isChecked()) {
                    adapter.selectAll();
                } else {
                    adapter.deselectAll();
                }
            }
        });

        this.onFieldSelectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // fields follows the order of adapter.selectedProperties, so the picked position
                // indexes it directly.
                final ArrayList<FormFieldSchemaPropertyIdentifierPojo> fields = new ArrayList<>();
                try {
                    // With no adapter or no selected properties, the picker is not shown.
                    if (isNull(adapter) || isNull(adapter.selectedProperties)) {
                        return;
                    }
                    for (ModelSchemaProperty property : adapter.selectedProperties) {
                        fields.add(new FormFieldSchemaPropertyIdentifierPojo(property.getLocalisedTitle(), property.getColumnKey()));
                    }
                } catch (Exception e) {
                    // An exception while building the list is only printed; the picker then opens
                    // with the fields added so far.
                    e.printStackTrace();
                }
                // Captured so the pick applies to the adapter that supplied the fields.
                final MasterDataAdapter selectedAdapter = adapter;
                ContactPickerDialog.show(fields, getString(R.string.replace_field_name_to_search), false, new ItemSelectionListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, final View view, final int position, long id, ContactPickerDialog contactPickerDialog, final Object object) {
                        FormFieldSchemaPropertyIdentifierPojo selectedProperty = fields.get(position);
                        searchEditText.setHint(getString(R.string.search_by, selectedProperty.getTitle()));
                        // Changes the column that filterResults matches against; the shown list is
                        // only rebound, not re-filtered, until the text changes.
                        selectedAdapter.setSearchColumnKey(selectedProperty.getColumnKey());
                        selectedAdapter.notifyDataSetChanged();

                    }
                });
            }
        });
    }

    private void setupSearchDebounce() {
        try {
            // Waits for 350 ms without typing, drops repeated events and runs search on the main
            // thread, where the views and adapter may be touched. RxBinding emits the current text
            // once on subscribe, so this also triggers the first load shortly after the dialog
            // opens.
            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(searchEditText)
                    .debounce(350L, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent>() {
                        @Override
                        public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
                            // Reads the box directly rather than the event, so the search uses the
                            // text as it is when the debounce fires.
                            searchText = searchEditText.getText().toString();
                            search();
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The error is only printed; an Rx error ends the subscription, so
                            // typing no longer starts searches after it.
                            throwable.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();

            }
        });
    }

    @Override
    public void postToView(Runnable runnable) {
        // Presenter results are posted to the main thread through the application's helper.
        ApplicationFile.getInstance().runOnMainThread(runnable);
    }

    public boolean allowsMultiSelect() {
        // Returns true whatever multiSelect holds.
        return true;
    }

    @Override
    public boolean isEnabled() {
        // True while the loader is showing, which is from refreshCards until the next result or
        // error.
        return this.loaderLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void refreshCards() {
        // Loading state: hides every control and the empty layout, and shows only the loader.
        this.onFieldSelectButton.setVisibility(View.GONE);
        selectAllCheckBox.setVisibility(View.GONE);
        selectedCountTextView.setVisibility(View.GONE);
        selectAndContinueButton.setVisibility(View.GONE);
        loaderLayout.setVisibility(View.VISIBLE);
        emptyResultsLayout.setVisibility(View.GONE);
    }

    @Override
    public ArrayList getMasterItems() {
        return items;
    }

    public void setCallback(MasterDataListener callback) {
        this.callback = callback;
    }

    public void setItems(ArrayList items) {
        // Replaces the list that filterResults searches; the adapter is not updated here.
        this.items = items;
    }

    @Override
    public void showError(Exception e) {
        // Error state: hides the controls and the loader, shows the empty layout and a short toast
        // with the exception's message.
        selectAllCheckBox.setVisibility(View.GONE);
        selectedCountTextView.setVisibility(View.GONE);
        selectAndContinueButton.setVisibility(View.GONE);
        onFieldSelectButton.setVisibility(View.GONE);
        loaderLayout.setVisibility(View.GONE);
        emptyResultsLayout.setVisibility(View.VISIBLE);
        Toast.makeText(ViewUtilities.unwrapBaseContext(this.getContext()), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMasterCards(ArrayList items, boolean fromServer) {

        loaderLayout.setVisibility(View.GONE);
        // Only server results replace items; locally filtered results pass false, so clearing the
        // text later filters the full list again.
        if (fromServer) {
            setItems(items);
        }
        // rowIds is null only when arguments were read without a rowIds key, so the adapter flag
        // depends on whether that key was passed.
        if (rowIds != null) {
            adapter.setItems(items, false);
        } else {
            adapter.setItems(items, true);
        }

        //show the empty layout if there is not item to display
        if (isNotEmpty(
                items
        )
                ) {
            emptyResultsLayout.setVisibility(View.GONE);
            onFieldSelectButton.setVisibility(View.VISIBLE);
            if (multiSelect) {
                selectAllCheckBox.setVisibility(View.VISIBLE);
                selectedCountTextView.setVisibility(View.VISIBLE);
                // In multi-select mode, each non-empty result shows the select-all box unchecked;
                // because this is programmatic, the adapter's selection is not changed.
                selectAllCheckBox.setChecked(false);
            } else {
                selectAllCheckBox.setVisibility(View.GONE);
                selectedCountTextView.setVisibility(View.GONE);
            }
        } else {
            emptyResultsLayout.setVisibility(View.VISIBLE);
            selectAllCheckBox.setVisibility(View.GONE);
            selectedCountTextView.setVisibility(View.GONE);
            // This method hides selectAndContinueButton but never shows it.
            selectAndContinueButton.setVisibility(View.GONE);
            onFieldSelectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A parentFieldInterface set before attach is kept; otherwise the host activity supplies
        // it, and an unrecognised host makes attach fail with a RuntimeException.
        if (parentFieldInterface == null) {
            if (context instanceof FormView) {
                parentFieldInterface = (FormView) context;
            } else if (context instanceof ActivityChatScreen) {
                parentFieldInterface = ((ActivityChatScreen) context).getSearchFilterFragment();
            } else if (context instanceof ReportDataActivity) {
                parentFieldInterface = ((ReportDataActivity) context).formView;
            } else if (context instanceof CreateTaskActivity) {
                parentFieldInterface = ((CreateTaskActivity) context).pagerAdapter.templateFragment;
            } else {
                throw new RuntimeException(context + " must implement ParentFieldInterface");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onMasterDataLoaded(ArrayList<MasterDataPojo> masterItems, ModelSchemaProperty masterSchemaProperty, boolean flag) {
        // Forwards to the listener from setCallback and then closes the dialog, so a callback must
        // be set before data arrives.
        callback.onMasterDataLoaded(masterItems, masterSchemaProperty, flag);
        dismiss();
    }

    @Override
    public ModelSchemaProperty getSchemaProperty() {
        // Returns the parent property, not the master schema held in schemaProperty.
        return parentProperty;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        Dialog dialog = new Dialog(requireContext(), R.style.full_screen_dialog);// Setting the style..

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.fragment_master_data);// Setting the layout from xml.
        // The views must be bound here, before any of them is used below.
        ButterKnife.bind(this, dialog);
        searchEditText.requestFocus();
        // The soft keyboard is kept hidden on the activity window only when the box actually gets
        // focus.
        if (searchEditText.requestFocus()) {
            Activity activity = requireActivity();
            if (isNotNull(activity)) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Arguments are read before the adapter is built, since the adapter takes schemaProperty
        // and multiSelect. items is then reset, so each new dialog starts with an empty list.
        readArguments(getArguments());
        items = new ArrayList<>();

        refreshCards();
        // The debounced search is wired before the adapter exists; its first event arrives later
        // on the main thread, after this method has set the adapter.
        setupSearchDebounce();
        // The adapter starts from the same empty list object that items now holds.
        adapter = new MasterDataAdapter(ViewUtilities.unwrapBaseContext(this.getContext()), getMasterItems(), schemaProperty, multiSelect, this);
        adapter.setColumnProperty(schemaProperty);
        adapter.setNavigationNode(navigationNode);
        adapter.setMasterCardFragment(this);
        // The form is set only when the host is CreateTaskActivity or SubmitFormActivity. Other
        // hosts that onAttach accepted leave it unset.
        if (ViewUtilities.unwrapBaseContext(this.getContext()) instanceof CreateTaskActivity) {
            adapter.setForm(((CreateTaskActivity) ViewUtilities.unwrapBaseContext(this.getContext())).pagerAdapter.templateFragment.templateFragment);
        } else if (ViewUtilities.unwrapBaseContext(this.getContext()) instanceof SubmitFormActivity) {
            adapter.setForm(((SubmitFormActivity) ViewUtilities.unwrapBaseContext(this.getContext())).getFormFragment());
        }

        layoutManager = new LinearLayoutManager(ViewUtilities.unwrapBaseContext(this.getContext()));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        this.setupScrollListener();
        this.setupListeners();


        // Fills the screen and lets a touch outside close the dialog.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);

        dialog.create();
        dialog.show();
        return dialog;
    }
}
