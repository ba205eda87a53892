/*
 * Shows a list of strings in a bottom sheet as single-choice rows, reports the tapped string to
 * the hosting DashboardActivity, then closes itself. The list comes from the constructor. When the
 * system recreates the sheet through the no-argument constructor, onCreate reads the list back
 * from the bundle that onSaveInstanceState wrote under the same key. onCreateView casts the host
 * to DashboardActivity and keeps it for the click handler, so the sheet must be shown from that
 * activity.
 */
package app.location;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.ui.dashboard.DashboardActivity;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import app.util.ViewUtilities;

public class BottomSheetListDialog extends BottomSheetDialogFragment {

    ListView listView ;
    DashboardActivity dashboard;
    ArrayList<String> items ;
    ArrayAdapter<String> adapter ;
    /**
     * Bundle key shared by onSaveInstanceState and onCreate; both must use it for the list to
     * survive recreation.
     */
    private static final String STATE_ITEMS = "items";

    @SuppressLint("ValidFragment")
    public BottomSheetListDialog(ArrayList<String> items){
        this.items = items;
    }

    /**
     * Leaves items null until onCreate restores them from saved state.
     */
    public BottomSheetListDialog(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills items when none came through the constructor, so a list passed in directly is
        // never replaced by saved state.
        if (items == null && savedInstanceState != null) {
            items = savedInstanceState.getStringArrayList(STATE_ITEMS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_ITEMS, items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dashboard = ((DashboardActivity) requireActivity());
        View v = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);

        listView = v.findViewById(R.id.bottom_sheet_list);
        // ArrayAdapter uses the items list as its backing data, so the position in the click
        // handler indexes that same list.
        adapter =new ArrayAdapter<>(ViewUtilities.unwrapBaseContext(getContext()), android.R.layout.simple_list_item_single_choice, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dashboard.onListItemSelected(items.get(position));
                dismiss();
            }
        });

        return v;

    }

}
