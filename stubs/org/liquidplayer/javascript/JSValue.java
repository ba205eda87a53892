// Stand-in for LiquidCore's org.liquidplayer.javascript.JSValue (org.liquidplayer:liquidcore is not
// served): a value produced by a JSContext, held as the Mozilla Rhino value it is.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Undefined;

public class JSValue {

    private final JSContext context;
    final Object value;

    JSValue(JSContext context, Object value) {
        this.context = context;
        this.value = value;
    }

    public boolean isUndefined() {
        return Undefined.isUndefined(value);
    }

    /** JavaScript truthiness of the value (Boolean(value)). */
    public boolean toBoolean() {
        synchronized (context) {
            JSContext.enter();
            try {
                return Context.toBoolean(value);
            } finally {
                Context.exit();
            }
        }
    }

    /** JavaScript String(value): "true", "2", "undefined" ... */
    @Override
    public String toString() {
        synchronized (context) {
            JSContext.enter();
            try {
                return Context.toString(value);
            } finally {
                Context.exit();
            }
        }
    }
}
