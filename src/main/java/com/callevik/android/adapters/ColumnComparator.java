/*
 * Sorts table rows, each a list of cell values, by the value in one column, using the column's
 * declared data type to choose how two cells compare. compare takes the cell at columnIndex from
 * each row and hands the pair to compareValues. When the sort state is not ascending it swaps the
 * pair, so one code path serves both directions. compareValues puts nulls first, then sends the
 * pair to the number, string, date or boolean helper.
 */
package com.callevik.android.adapters;

import app.util.DateUtils2;
import com.callevik.android.models.ColumnData;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.evrencoskun.tableview.sort.SortState;
import com.evrencoskun.tableview.sort.AbstractSortComparator;

public class ColumnComparator extends AbstractSortComparator implements Comparator<List<Object>> {
    private  int columnIndex ;
    private ColumnData column;
    public ColumnComparator(int columnIndex,SortState order,ColumnData column ) {
        this.columnIndex = columnIndex;
        this.mSortState  = order;
        this.column = column;
    }
    /**
     * Orders false before true, so compareBooleans(false, true) returns -1 and equal values return
     * 0. Both arguments must be non-null because they are unboxed.
     */
    public int compareBooleans(Boolean boolean1, Boolean boolean2) {
        if (boolean1.booleanValue() == boolean2.booleanValue()) {
            return 0;
        }
        if (boolean1) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Compares through doubleValue so mixed Number types work; for example, an Integer 2 against a
     * Double 10.5 gives -1. A NaN on either side fails both tests and counts as equal.
     */
    public int compareNumbers(Number number1, Number number2) {
        double double1 = number1.doubleValue();
        double double2 = number2.doubleValue();
        if (double1 < double2) {
            return -1;
        } else if (double1 > double2) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * A null date counts as earlier than any date, the same rule compareValues uses, so dates that
     * parse to null sort first in ascending order.
     */
    public int compareDates(Date date1, Date date2) {
        if ((date1 == null) && (date2 == null)) {
            return 0;
        } else if (date1 == null) {
            return -1;
        } else if (date2 == null) {
            return 1;
        }

        long long1 = date1.getTime();
        long long2 = date2.getTime();

        if (long1 < long2) {
            return -1;
        } else if (long1 > long2) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(List<java.lang.Object> o1, List<java.lang.Object> o2) {
        try {
            Object value1 = o1.get(columnIndex);
            Object value2 = o2.get(columnIndex);
            // Any state other than ASCENDING, including an unsorted state, reverses the arguments
            // and so the order.
            if(mSortState == (SortState.ASCENDING)){
                return compareValues(value1, value2);
            }
            return compareValues(value2,value1);
        }catch (ArrayIndexOutOfBoundsException exc){
            exc.printStackTrace();
            return 0;
        }
    }
    protected int compareValues(Object object1, Object object2) {
        if ((object1 == null) && (object2 == null)) {
            return 0;
        } else if (object1 == null) {
            return -1;
        } else if (object2 == null) {
            return 1;
        }

        Class<?> lhsType = object1.getClass();

        if (this.column.getDataType().equals(("number"))) {
            return compareNumbers((Number) object1, (Number) object2);
        }else if (this.column.getDataType().equals(("string"))) {
            return ((String) object1).compareTo((String) object2);
        }else if (this.column.getDataType().equals(("date")) || this.column.getDataType().equals(("datetime")) || this.column.getDataType().equals(("timeofday"))) {
            // Date-like cells are turned into text with toString and parsed with the column's
            // format before they are compared.
            Date date1 = DateUtils2.parseDate(object1.toString(),this.column.getFormat());
            Date date2 = DateUtils2.parseDate(object2.toString(),this.column.getFormat());
            return compareDates(date1,date2);
        }else {
            // Any other data type falls back on the runtime class of the first value: Boolean
            // pairs use compareBooleans, and anything else is cast to String, which throws
            // ClassCastException for other types.
            if (lhsType == Boolean.class) {
                return compareBooleans((Boolean) object1, (Boolean) object2);
            } else {
                return ((String) object1).compareTo((String) object2);
            }
        }
    }
}
