/*
 * Shows a bottom sheet for filtering by form fields. A spinner lists the forms visible in the
 * current chat group, and choosing one reloads the horizontal column list with that form's
 * filters. Apply reports the chosen form position together with the filters that have an answer;
 * Clear reports an empty list with the clear flag; both then close the sheet. The starting filters
 * and column width are read from the arguments in onCreateDialog, the views are built in
 * onCreateView, and the listener is found in onAttach.
 */
package com.callevik.android.ui.filter;

import di.AppComponent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.callevik.android.adapters.InitialsAvatarAdapter;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.customsnaphelper.SnapGravity;
import com.callevik.policeERP.R;
import filtercolumn.FilterColumnModel;
import snaphelper.GravitySnapHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterBottomSheetFragment extends FilterBottomSheetBase {
    /**
     * Set to the parent fragment when it implements the interface, otherwise to the host context.
     * It stays null if neither does, and then both buttons do nothing.
     */
    private OnFilterSelectedListener listener;
    private int activityWidth;

    /**
     * Not assigned in this class. It must be set before onCreateView, which uses it straight away.
     */
    FilterColumnAdapter adapter;
    FilterPresenter<Object> presenter;
    @BindView(R.id.recycler_view_filter_column) EmptyRecyclerView mRecyclerViewFilterColumn;
    @BindView(R.id.spinner_parent) AppCompatSpinner mSpinnerParent;

    private GravitySnapHelper snapHelper = null;
    ArrayList<BaseFilterModel> filterModels;
    private List<Object> selectedItems = new ArrayList<>();
    private Object selectedItem = null;
    /**
     * Index of the form last picked in the spinner. It stays 0 until a selection event arrives.
     */
    private int selectedPosition = 0;

    private void disableItemAnimations(RecyclerView recyclerView) {
        try {
            // Change animations are turned off so updated columns redraw in place without a
            // crossfade. A null animator, or one of another class, ends in the catch block and is
            // only logged.
            DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GravitySnapHelper createSnapHelper(Context context) {
        return new GravitySnapHelper(SnapGravity.START, 1, new LinearSmoothScroller(context) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // The snapHelper field is assigned only after this scroller has been built, so a
                // target found before then gets no snapping adjustment.
                if (snapHelper == null) {
                    return;
                }
                try {
                    // Gets the distance from the target view to its snap position. The longer axis
                    // sets the deceleration time, and a zero time leaves the action unchanged. Any
                    // exception here is ignored.
                    int[] distances = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), targetView);
                    int dx = distances[0];
                    int dy = distances[1];
                    int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                    if (time > 0) {
                        action.update(dx, dy, time, mDecelerateInterpolator);
                    }
                } catch (Exception exception) {
                    //no-op
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel. At 480 dpi this is about 0.21 ms, so a 1000 px
                // linear scroll takes about 208 ms; higher-density screens spend less time per
                // pixel.
                return 100f / displayMetrics.densityDpi;
            }
        });
    }

    private ArrayList<BaseFilterModel> getSelectedFilters() {
        ArrayList<BaseFilterModel> baseFilterModels = new ArrayList<>();

        // Only first-column models are checked, and only those with an answer added are reported.
        for (BaseFilterModel model : adapter.getFirstColumnModels()) {
            if (model.isAnswerAdded()) {
                baseFilterModels.add(model);
            }
        }

        return baseFilterModels;
    }

    private void setupParentSpinner() {
        // Assumes that the stored context is the chat screen. The forms come from the form store,
        // limited to those visible in that chat's group.
        final ActivityChatScreen chatScreen = (ActivityChatScreen) ApplicationFile.getInstance().getStoredContext();
        final ArrayList forms = (ArrayList) AppComponent.Companion.getInstance().getFormDao().listVisibleByGroup(chatScreen.group.getGroupId());
        InitialsAvatarAdapter spinnerAdapter = new InitialsAvatarAdapter(forms, chatScreen, true);
        spinnerAdapter.setShowInitials(false);
        mSpinnerParent.setAdapter(spinnerAdapter);
        mSpinnerParent.setSelected(true);


        mSpinnerParent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the form replaces the contents of the shared filterModels list in
                // place, then clears every column and rebuilds column 0 from that list.
                selectedPosition = i;

                ArrayList<BaseFilterModel> filterModels = chatScreen.getChatListFragment().getFormFilters((ModelForm) forms.get(i));
                FilterBottomSheetFragment.this.filterModels.clear();
                FilterBottomSheetFragment.this.filterModels.addAll(filterModels);
                FilterColumnModel column = new FilterColumnModel(0, FilterBottomSheetFragment.this.filterModels);

                adapter.clearColumns();
                adapter.setColumn(column.getColumnIndex(), column);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Clicks the spinner on the main thread so that its form list opens without any user
        // input.
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mSpinnerParent.performClick();
            }
        });
    }

    @OnClick(R.id.button_apply)
    public void onApplyButtonClick(final View view) {
        // Without a listener, nothing is reported and the sheet is not dismissed.
        if (listener != null) {
            listener.onFilterSelected(
                    selectedPosition,
                    getSelectedFilters(),
                    false
            );
            dismiss();
        }
    }

    /**
     * The empty list and the clear flag let the listener drop all filters for the selected form.
     */
    @OnClick(R.id.button_clear)
    public void onClearButtonClick(final View view) {
        if (listener != null) {
            listener.onFilterSelected(
                    selectedPosition,
                    new ArrayList<>(),
                    true
            );
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_bottom_sheet_filter, container, false);
        ButterKnife.bind(this, view);

        setupParentSpinner();

        snapHelper = createSnapHelper(getContext());
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(mRecyclerViewFilterColumn);
        }

        mRecyclerViewFilterColumn.setLayoutManager(new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        adapter.setColumnWidth(activityWidth);
        mRecyclerViewFilterColumn.setAdapter(adapter);
        disableItemAnimations(mRecyclerViewFilterColumn);

        // Column 0 starts from the filters passed in the arguments, which onCreateDialog loaded.
        FilterColumnModel column = new FilterColumnModel(0, filterModels);
        adapter.insertColumn(column.getColumnIndex(), column);

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof OnFilterSelectedListener) {
            listener = (OnFilterSelectedListener) getParentFragment();
        } else if (context instanceof OnFilterSelectedListener) {
            listener = (OnFilterSelectedListener) context;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sheet never survives a pause: any pause, such as leaving the app, closes it.
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Forces the sheet fully open when it is shown, instead of at its default partial
                // height.
                BottomSheetDialog localDialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = localDialog.findViewById(com.karumi.dexter.R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Starts as an empty list so it is set even without arguments. When arguments exist, it is
        // replaced by the serialized list and the width is read alongside it. A failure while
        // reading is only logged.
        filterModels = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                filterModels = (ArrayList) bundle.getSerializable("base_filter_model_key");
                activityWidth = bundle.getInt("activity_width_key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dialog;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int parentFormPosition, ArrayList<BaseFilterModel> filterModels, boolean clear);
    }
}
