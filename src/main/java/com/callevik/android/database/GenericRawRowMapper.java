/*
 * Builds entity objects from raw query rows by reflection. The constructor walks the given class
 * and its superclasses up to Object, indexing every DatabaseField-annotated field by its column
 * name, or by the field name when columnName is empty. mapRow then creates a fresh instance per
 * row and copies each result value into the field whose column name matches. stringToJavaObject is
 * separate from that path: it turns a string into a number, UUID, Boolean or date, chosen by the
 * target class.
 */
package com.callevik.android.database;

import com.j256.ormlite.dao.RawRowObjectMapper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.types.DateLongType;
import com.j256.ormlite.field.types.DateStringType;

import java.lang.reflect.Field;
import java.sql.Date;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import validation.ValidationUtils;

public class GenericRawRowMapper<T> implements RawRowObjectMapper<T> {

    private Set<Field> fields = new HashSet<>();
    /**
     * Subclass fields are indexed first and superclass fields later, so when both use the same
     * column name the superclass field replaces the subclass one here.
     */
    private Map<String, Field> colNameFieldMap = new HashMap<>();

    private Class<T> entityClass;

    public GenericRawRowMapper(Class<T> entityClass) {
        Class<?> clazz = entityClass;
        this.entityClass = entityClass;
        // collect annotated fields of the class and all its superclasses, keyed by column name
        do {
            for (Field f : clazz.getDeclaredFields()) {
                if (f.isAnnotationPresent(DatabaseField.class)) {
                    DatabaseField annotation = f.getAnnotation(DatabaseField.class);
                    fields.add(f);
                    colNameFieldMap.put(ValidationUtils.isNotEmpty(annotation.columnName()) ? annotation.columnName() : f.getName(), f);
                }
            }
            clazz = clazz.getSuperclass();
        }
        while (clazz != Object.class);
    }

    @Override
    public T mapRow(String[] columnNames, DataType[] dataTypes, Object[] resultValues) {
        try {
            // Needs an accessible no-argument constructor; a failure surfaces as one of the
            // RuntimeException wrappers below.
            T instance = entityClass.newInstance();
            for (int i = 0; i < columnNames.length; i++) {
                // Exact, case-sensitive match; columns with no annotated field are skipped, and
                // fields with no column in the row keep their constructor defaults.
                final Field field = colNameFieldMap.get(columnNames[i]);
                if (ValidationUtils.isNotNull(field)) {
                    boolean accessibility = field.isAccessible();
                    field.setAccessible(true);
                    // Values are stored as returned, with no conversion, and resultValues must
                    // line up index for index with columnNames; a value the field's type cannot
                    // take makes Field.set throw IllegalArgumentException, which is not caught
                    // here.
                    field.set(instance, resultValues[i]);
                    field.setAccessible(accessibility);
                }
            }
            return instance;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null for null input and the string unchanged for any class not listed; unreadable
     * numbers throw NumberFormatException, and a malformed UUID throws IllegalArgumentException.
     */
    public Object stringToJavaObject(Class clazz, String value) {
        if (value == null)
            return null;
        if (clazz == Integer.class || int.class == clazz) {
            return Integer.parseInt(value);
        } else if (clazz == UUID.class || int.class == clazz) {
            return UUID.fromString(value);
        } else if (clazz == Float.class || float.class == clazz) {
            return Float.parseFloat(value);
        } else if (clazz == Double.class || double.class == clazz) {
            return Double.parseDouble(value);
        } else if (clazz == Boolean.class || clazz == boolean.class) {
            try {
                // Numeric text is true only above zero, so "2" gives true and "0" or "-3" give
                // false; other text goes to Boolean.parseBoolean, which is true only for "true" in
                // any case.
                return Integer.valueOf(value) > 0;
            } catch (NumberFormatException e) {
                return Boolean.parseBoolean(value);
            }
        } else if (clazz == Date.class || clazz == java.util.Date.class) {
            DateLongType date = DateLongType.getSingleton();
            DateStringType dateString = DateStringType.getSingleton();
            try {
                // Tries the value as milliseconds first; non-numeric text throws
                // NumberFormatException and falls through to parsing it as a formatted date
                // string.
                return date.resultStringToJava(null, value, -1);
            } catch (NumberFormatException nfe) {
                try {
                    return dateString.resultStringToJava(null, value, -1);
                } catch (SQLException e) {
                    throw new RuntimeException(nfe);
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return value;
    }
}
