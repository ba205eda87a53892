// Stand-in for the evrencoskun TableView library (not served): base of the row comparators.
package com.evrencoskun.tableview.sort;

public abstract class AbstractSortComparator {

    protected SortState mSortState;
}
