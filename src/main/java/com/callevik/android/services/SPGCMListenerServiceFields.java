/*
 * Static setters that assign the objectMapper and sessionManager fields of an
 * SPGCMListenerService, which the service passes to processNotification for each message.
 */
package com.callevik.android.services;

import com.fasterxml.jackson.databind.ObjectMapper;

import app.navigation.MasterPreferences;

public final class SPGCMListenerServiceFields {
    public static void setObjectMapper(SPGCMListenerService spGcmListenerService, ObjectMapper objectMapper) {
        spGcmListenerService.objectMapper = objectMapper;
    }

    public static void setSessionManager(SPGCMListenerService spGcmListenerService, MasterPreferences masterPreferences) {
        spGcmListenerService.sessionManager = masterPreferences;
    }
}
