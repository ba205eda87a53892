/*
 * Fixed set of analytics property keys, each bound to the string sent as the property name, plus a
 * Builder that collects typed values under those names. The constructor rejects an empty name when
 * the enum loads. Each Builder setter goes through putProperty, which stores the value under
 * property.getString() in a HashMap and skips nulls. Callers read the collected map back with
 * getProperties().
 */
package com.callevik.android.analytics.events;

import java.util.HashMap;

import validation.ValidationUtils;

public enum EventProperty {
    ACTION_STRING("ActionString"),
    ANSWER("Answer"),
    ANSWER_ID("AnswerId"),
    CURRENT("Current"),
    EMAIL("Email"),
    ERROR("Error"),
    FORM_ID("FormId"),
    FROM_USER_ID("FromUserId"),
    FROM_USER_NAME("FromUserName"),
    /**
     * The key sent for HASH_ID is "Hash", not a string matching the constant name, so lookups must
     * use getString() and not name().
     */
    HASH_ID("Hash"),
    ID("ID"),
    MODE("Mode"),
    NAME("Name"),
    PHONE("Phone"),
    RETRY("Retry"),
    SOURCE("Source"),
    SUCCESS("Success"),
    TO_GROUP_ID("ToGroupId"),
    TO_GROUP_NAME("ToGroupName"),
    TO_USER_ID("ToUserId"),
    TO_USER_NAME("ToUserName"),
    TYPE("Type"),
    VALUE("Value"),
    VERSION("Version");

    private final String string;

    /**
     * Runs while the enum class initializes, so an empty name would make the whole enum fail to
     * load, not just one constant.
     */
    EventProperty(String s) {
        if (ValidationUtils.isEmpty(s)) {
            throw new IllegalStateException("EventProperty name not initialized!");
        }
        string = s;
    }

    /**
     * Not thread-safe: values go into a plain HashMap with no synchronization.
     */
    public static class Builder {

        private static <T> boolean isValidProperty(EventProperty property, T value) {
            if (property == null || value == null) {
                return false;
            }
            return true;
        }

        private HashMap<String, Object> properties;

        public Builder() {
            properties = new HashMap<>();
        }

        /**
         * Puts only when both key and value are non-null. Setting the same property twice keeps
         * the last value, for example setEmail("a") then setEmail("b") leaves "b". setEmail(null)
         * leaves any earlier value in place. The returned flag is ignored by every setter shown.
         */
        private <T> boolean putProperty(EventProperty property, T value) {
            if (isValidProperty(property, value)) {
                properties.put(property.getString(), value);
            }
            return value != null;
        }

        public Builder setActionString(String value) {
            putProperty(ACTION_STRING, value);
            return this;
        }

        public Builder setAnswer(String value) {
            putProperty(ANSWER, value);
            return this;
        }

        public Builder setAnswerId(String value) {
            putProperty(ANSWER_ID, value);
            return this;
        }

        /**
         * Returns the Builder's own map, not a copy, so setters called afterwards still change
         * what the caller holds.
         */
        public HashMap<String, Object> getProperties() {
            return properties;
        }

        public Builder setEmail(String value) {
            putProperty(EMAIL, value);
            return this;
        }

        public Builder setError(String value) {
            putProperty(ERROR, value);
            return this;
        }

        public Builder setFormId(String value) {
            putProperty(FORM_ID, value);
            return this;
        }

        public Builder setFromUserId(String value) {
            putProperty(FROM_USER_ID, value);
            return this;
        }

        public Builder setFromUserName(String value) {
            putProperty(FROM_USER_NAME, value);
            return this;
        }

        public Builder setHashId(String value) {
            putProperty(HASH_ID, value);
            return this;
        }

        public Builder setId(String value) {
            putProperty(ID, value);
            return this;
        }

        public Builder setMode(String value) {
            putProperty(MODE, value);
            return this;
        }

        public Builder setName(String value) {
            putProperty(NAME, value);
            return this;
        }

        public Builder setPhone(String value) {
            putProperty(PHONE, value);
            return this;
        }

        public Builder setSuccess(String value) {
            putProperty(SUCCESS, value);
            return this;
        }

        public Builder setToGroupId(String value) {
            putProperty(TO_GROUP_ID, value);
            return this;
        }

        public Builder setToGroupName(String value) {
            putProperty(TO_GROUP_NAME, value);
            return this;
        }

        public Builder setToUserId(String value) {
            putProperty(TO_USER_ID, value);
            return this;
        }

        public Builder setToUserName(String value) {
            putProperty(TO_USER_NAME, value);
            return this;
        }

        public Builder setType(String value) {
            putProperty(TYPE, value);
            return this;
        }

        public Builder setVersion(String value) {
            putProperty(VERSION, value);
            return this;
        }
    }

    public String getString() {
        return string;
    }
}
