// Stand-in for the evrencoskun TableView library (not served): a column's sort order.
package com.evrencoskun.tableview.sort;

public enum SortState {
    ASCENDING,
    DESCENDING,
    UNSORTED
}
