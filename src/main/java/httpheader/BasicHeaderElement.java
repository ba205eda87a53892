/*
 * Holds one HTTP header element: a required name, an optional value and a parameter array. Null
 * parameters are replaced by an empty array so the loops below need no null check. Parameter
 * lookup by name ignores case while equals compares the name exactly, and toString writes
 * name=value followed by each parameter after "; ".
 */
package httpheader;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;

import org.apache.http.util.Args;
import org.apache.http.util.LangUtils;

/**
 * Basic implementation of {@link HeaderElement} for representing HTTP header elements.
 *
 */
public class BasicHeaderElement implements HeaderElement, Cloneable {

    private final String name;
    private final String value;
    private final NameValuePair[] parameters;

    /**
     * Constructor with name, value and parameters.
     *
     * @param name header element name
     * @param value header element value. May be {@code null}
     * @param parameters header element parameters. May be {@code null}
     */
    public BasicHeaderElement(final String name, final String value,
            final NameValuePair[] parameters) {
        super();
        // Args.notNull throws IllegalArgumentException for a null name, so every element has a
        // name.
        this.name = Args.notNull(name, "Name");
        this.value = value;
        if (parameters != null) {
            // The caller's array is stored as is, while getParameters hands out clones of it.
            this.parameters = parameters;
        } else {
            this.parameters = new NameValuePair[0];
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public NameValuePair[] getParameters() {
        return this.parameters.clone();
    }

    @Override
    public int getParameterCount() {
        return this.parameters.length;
    }

    @Override
    public NameValuePair getParameter(final int index) {
        // Has no bounds check of its own; an index outside 0 to getParameterCount() - 1 throws
        // ArrayIndexOutOfBoundsException.
        return this.parameters[index];
    }

    @Override
    public NameValuePair getParameterByName(final String name) {
        Args.notNull(name, "Name");
        for (final NameValuePair parameter : this.parameters) {
            // The first case-insensitive match wins; null is returned if none matches.
            if (parameter.getName().equalsIgnoreCase(name)) {
                return parameter;
            }
        }
        return null;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof BasicHeaderElement) {
            final BasicHeaderElement that = (BasicHeaderElement) object;
            return this.name.equals(that.name)
                    && LangUtils.equals(this.value, that.value)
                    && LangUtils.equals(this.parameters, that.parameters);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the name, the value and each parameter in order into a seed of 17, using the same
        // fields that equals compares.
        int hash = 17;
        hash = LangUtils.hashCode(hash, this.name);
        hash = LangUtils.hashCode(hash, this.value);
        for (final NameValuePair parameter : this.parameters) {
            hash = LangUtils.hashCode(hash, parameter);
        }
        return hash;
    }

    @Override
    public String toString() {
        // For name a, value b and one BasicNameValuePair c=d, this gives a=b; c=d. A null value
        // drops the "=" part.
        final StringBuilder buffer = new StringBuilder();
        buffer.append(this.name);
        if (this.value != null) {
            buffer.append("=");
            buffer.append(this.value);
        }
        for (final NameValuePair parameter : this.parameters) {
            buffer.append("; ");
            buffer.append(parameter);
        }
        return buffer.toString();
    }
}
