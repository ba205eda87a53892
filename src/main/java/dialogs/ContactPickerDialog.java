package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.api.ItemSelectionListener;
import app.callbacks.ListCallback;

/**
 * A dialog listing items to pick from, optionally with a search box. Single choice: a tap hands
 * the item to the ItemSelectionListener, or without one to the host activity's onPickerItemSelected,
 * and closes the dialog. Multiple choice: items are ticked and OK hands the ticked ones, in the
 * order of the given list, to the ListCallback.
 * <p>
 * Given a list, the position passed on is the item's index in that list, whatever the shown
 * order (sorted) or filter; given an adapter, it is the adapter's position.
 */
public class ContactPickerDialog extends DialogFragment {

    private ListAdapter adapter;

    private List<?> items;

    private boolean multiSelect;

    private boolean sortOptions;

    private boolean searchEnabled;

    private String dialogTitle;

    private ItemSelectionListener itemSelectionListener;

    private ListCallback listCallback;

    /** Indexes into items, in the order shown. */
    private final List<Integer> shown = new ArrayList<>();

    /** Indexes into items that are ticked. */
    private final Set<Integer> checked = new HashSet<>();

    private final List<Object> shownItems = new ArrayList<>();

    private ArrayAdapter<Object> itemsAdapter;

    private ListView listView;

    public ContactPickerDialog() {
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    // ---- single choice ---------------------------------------------------------------------

    public static void show(List<?> items, String tag, String title, boolean sortOptions,
                            ItemSelectionListener listener, boolean searchEnabled) {
        ContactPickerDialog dialog = new ContactPickerDialog();
        dialog.items = items;
        dialog.sortOptions = sortOptions;
        dialog.searchEnabled = searchEnabled;
        dialog.dialogTitle = title;
        dialog.itemSelectionListener = listener;
        open(dialog, tag);
    }

    public static void show(List<?> items, String tag, String title, boolean sortOptions,
                            ItemSelectionListener listener) {
        show(items, tag, title, sortOptions, listener, false);
    }

    public static void show(List<?> items, String title, boolean sortOptions, ItemSelectionListener listener) {
        show(items, null, title, sortOptions, listener, false);
    }

    /**
     * Without a listener: the pick goes to the host activity's onPickerItemSelected.
     */
    public static void show(List<?> items, String tag, String title, boolean sortOptions) {
        show(items, tag, title, sortOptions, null, false);
    }

    public static void show(ListAdapter adapter, String tag, String title, ItemSelectionListener listener) {
        ContactPickerDialog dialog = new ContactPickerDialog();
        dialog.adapter = adapter;
        dialog.dialogTitle = title;
        dialog.itemSelectionListener = listener;
        open(dialog, tag);
    }

    public static void showSingleSelect(List<?> items, String tag, String title, boolean sortOptions,
                                        ItemSelectionListener listener, boolean searchEnabled) {
        show(items, tag, title, sortOptions, listener, searchEnabled);
    }

    public static void showSingleChoice(List<?> items, String tag, String title, boolean sortOptions,
                                        ItemSelectionListener listener, boolean searchEnabled) {
        show(items, tag, title, sortOptions, listener, searchEnabled);
    }

    public static void showSingleSelection(List<?> items, String tag, String title, boolean sortOptions,
                                           ItemSelectionListener listener, boolean searchEnabled) {
        show(items, tag, title, sortOptions, listener, searchEnabled);
    }

    public static void showOptions(List<?> items, String tag, String title, boolean sortOptions,
                                   ItemSelectionListener listener) {
        show(items, tag, title, sortOptions, listener);
    }

    public static void showList(List<?> items, String title, boolean sortOptions, ItemSelectionListener listener) {
        show(items, title, sortOptions, listener);
    }

    public static void showListDialog(ListAdapter adapter, String tag, String title, ItemSelectionListener listener) {
        show(adapter, tag, title, listener);
    }

    public void setMultiSelect(Boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public static void showPicker(List<?> items, String tag, String title, boolean sortOptions) {
        show(items, tag, title, sortOptions);
    }

    public static void showLikes(List<?> items, String tag, String title, boolean sortOptions) {
        show(items, tag, title, sortOptions);
    }

    // ---- multiple choice -------------------------------------------------------------------

    /**
     * The items equal to one in selected start ticked.
     */
    public static void show(List<?> items, List<?> selected, String title, String tag, boolean sortOptions,
                            ListCallback callback) {
        ContactPickerDialog dialog = new ContactPickerDialog();
        dialog.items = items;
        dialog.multiSelect = true;
        dialog.sortOptions = sortOptions;
        dialog.dialogTitle = title;
        dialog.listCallback = callback;
        if (items != null && selected != null) {
            for (int i = 0; i < items.size(); i++) {
                if (selected.contains(items.get(i))) {
                    dialog.checked.add(i);
                }
            }
        }
        open(dialog, tag);
    }

    public static void showMultiSelect(List<?> items, List<?> selected, String title, String tag,
                                       boolean sortOptions, ListCallback callback) {
        show(items, selected, title, tag, sortOptions, callback);
    }

    public static void showMultiSelection(List<?> items, List<?> selected, String title, String tag,
                                          boolean sortOptions, ListCallback callback) {
        show(items, selected, title, tag, sortOptions, callback);
    }

    public static void showWithSelection(List<?> items, List<?> selected, String title, String tag,
                                         boolean sortOptions, ListCallback callback) {
        show(items, selected, title, tag, sortOptions, callback);
    }

    public static void showSelector(List<?> items, List<?> selected, String title, String tag,
                                    boolean sortOptions, ListCallback callback) {
        show(items, selected, title, tag, sortOptions, callback);
    }

    /**
     * Shows the dialog on the screen in front (the application's stored context); nothing
     * happens when there is none.
     */
    private static void open(ContactPickerDialog dialog, String tag) {
        Context context = ApplicationFile.getInstance().getStoredContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog.setRetainInstance(true);
        dialog.show(((Activity) context).getFragmentManager(), tag);
    }

    // ---- the dialog ------------------------------------------------------------------------

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        if (searchEnabled) {
            EditText search = new EditText(activity);
            search.setSingleLine(true);
            search.setHint(android.R.string.search_go);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filter(s.toString());
                }
            });
            layout.addView(search, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        listView = new ListView(activity);
        if (items != null) {
            itemsAdapter = new ArrayAdapter<>(activity, multiSelect
                    ? android.R.layout.simple_list_item_multiple_choice
                    : android.R.layout.simple_list_item_1, shownItems);
            listView.setAdapter(itemsAdapter);
            if (multiSelect) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            filter("");
        } else if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPicked(parent, view, position, id);
            }
        });
        layout.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(layout);
        if (dialogTitle != null && !dialogTitle.isEmpty()) {
            builder.setTitle(dialogTitle);
        }
        if (multiSelect) {
            builder.setPositiveButton(android.R.string.ok, (d, which) -> {
                ArrayList<Object> result = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (checked.contains(i)) {
                        result.add(items.get(i));
                    }
                }
                if (listCallback != null) {
                    listCallback.onLoaded(result);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Shows the items whose text holds the query (any case), sorted by text when asked.
     */
    private void filter(String query) {
        if (items == null) {
            if (adapter instanceof Filterable) {
                ((Filterable) adapter).getFilter().filter(query);
            }
            return;
        }
        String needle = query.toLowerCase(Locale.getDefault());
        shown.clear();
        for (int i = 0; i < items.size(); i++) {
            if (needle.isEmpty() || String.valueOf(items.get(i)).toLowerCase(Locale.getDefault()).contains(needle)) {
                shown.add(i);
            }
        }
        if (sortOptions) {
            Collections.sort(shown, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(
                    String.valueOf(items.get(a)), String.valueOf(items.get(b))));
        }
        shownItems.clear();
        for (int index : shown) {
            shownItems.add(items.get(index));
        }
        itemsAdapter.notifyDataSetChanged();
        if (multiSelect) {
            for (int position = 0; position < shown.size(); position++) {
                listView.setItemChecked(position, checked.contains(shown.get(position)));
            }
        }
    }

    private void onPicked(AdapterView<?> parent, View view, int position, long id) {
        int index = position;
        Object item;
        if (items != null) {
            index = shown.get(position);
            item = items.get(index);
            if (multiSelect) {
                if (listView.isItemChecked(position)) {
                    checked.add(index);
                } else {
                    checked.remove(index);
                }
                return;
            }
        } else {
            item = parent.getItemAtPosition(position);
        }
        if (itemSelectionListener != null) {
            itemSelectionListener.onItemSelected(parent, view, index, id, this, item);
        } else if (getActivity() instanceof BaseActivity2) {
            ((BaseActivity2) getActivity()).onPickerItemSelected(parent, view, index, id, this);
        }
        dismiss();
    }
}
