/*
 * Holds a title and a column key as a Serializable pair, with toString returning the title.
 */
package com.callevik.android.ui.form;

import java.io.Serializable;

public class FormFieldSchemaPropertyIdentifierPojo implements Serializable {

    /**
     * Fixed serialVersionUID keeps serialised instances compatible.
     */
    private static final long serialVersionUID = -6641380860852787636L;

    private String title;

    private String columnKey;

    public FormFieldSchemaPropertyIdentifierPojo() {

    }

    public FormFieldSchemaPropertyIdentifierPojo(String title, String columnKey) {
        this.title = title;
        this.columnKey = columnKey;
    }

    public String getColumnKey() {
        return columnKey;
    }

    public String getTitle() {
        return title;
    }

    public void setColumnKey(String columnKey) {
        this.columnKey = columnKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
