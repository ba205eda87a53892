/*
 * Static helper that assigns a given Jackson ObjectMapper to an ActivityUpdateGroupName instance's
 * objectMapper field.
 */
package com.callevik.android.ui.groups;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class UpdateGroupNameInjector {

    public static void injectMapper(ActivityUpdateGroupName instance, ObjectMapper mapper) {
        instance.objectMapper = mapper;
    }

}
