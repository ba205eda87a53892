package com.callevik.android.enums;

/** A form field's layout, compared by name with the upper-cased layout of the schema. */
public enum FieldLayoutType {
    RADIO
}
