package com.callevik.android.enums;

/** The role a group member has, compared by name with the stored role. */
public enum AccessRoleType {
    ADMIN,
    USER
}
