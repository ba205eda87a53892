// Stand-in for the evrencoskun TableView library (com.evrencoskun.library:tableview), which is not
// served: only the members the app calls.
package com.evrencoskun.tableview;

import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView;
import com.evrencoskun.tableview.layoutmanager.CellLayoutManager;

public interface ITableView {

    CellRecyclerView getCellRecyclerView();

    CellRecyclerView getColumnHeaderRecyclerView();

    CellLayoutManager getCellLayoutManager();
}
