package com.callevik.android.dto;

/** The request body of the create-group call. */
public class DtoGroup {
}
