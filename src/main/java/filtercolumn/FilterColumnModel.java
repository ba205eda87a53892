package filtercolumn;

import com.callevik.android.ui.filter.model.BaseFilterModel;

import java.util.ArrayList;

/**
 * One column of the filter picker: its position among the columns and the filter items it shows.
 */
public class FilterColumnModel {
    private final int index;
    private final ArrayList<BaseFilterModel> items;

    public FilterColumnModel(int index, ArrayList<BaseFilterModel> items) {
        this.index = index;
        this.items = items;
    }

    public int getColumnIndex() {
        return index;
    }

    public ArrayList<BaseFilterModel> getItems() {
        return items;
    }
}
