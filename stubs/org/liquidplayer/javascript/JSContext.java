// Stand-in for LiquidCore's org.liquidplayer.javascript.JSContext (org.liquidplayer:liquidcore is not
// served). The form predicates and formulas run for real in Mozilla Rhino (org.mozilla:rhino), interpreted
// mode: a JSContext is one global scope that keeps the properties set on it between scripts.
package org.liquidplayer.javascript;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class JSContext {

    private final ScriptableObject scope;

    public JSContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    /** Sets a global property (seen by scripts as a variable and as this.name); Java maps, lists,
     *  arrays, numbers, booleans and strings become the matching JavaScript values. */
    public synchronized void property(String name, Object value) {
        Context cx = enter();
        try {
            ScriptableObject.putProperty(scope, name, toJs(cx, value));
        } finally {
            Context.exit();
        }
    }

    /** The global property of that name, undefined when it was never set. */
    public synchronized JSValue property(String name) {
        Context cx = enter();
        try {
            Object value = ScriptableObject.getProperty(scope, name);
            return new JSValue(this, value == Scriptable.NOT_FOUND ? Undefined.instance : value);
        } finally {
            Context.exit();
        }
    }

    /** Runs the script in this context and returns its completion value; a script error throws
     *  (org.mozilla.javascript.RhinoException) as LiquidCore throws its JSException. */
    public synchronized JSValue evaluateScript(String script) {
        Context cx = enter();
        try {
            return new JSValue(this, cx.evaluateString(scope, script, "script", 1, null));
        } finally {
            Context.exit();
        }
    }

    static Context enter() {
        Context cx = ContextFactory.getGlobal().enterContext();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    private Object toJs(Context cx, Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Scriptable || value == Undefined.instance) {
            return value;
        }
        if (value instanceof JSValue) {
            return ((JSValue) value).value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof CharSequence || value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Map) {
            Scriptable object = cx.newObject(scope);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                ScriptableObject.putProperty(object, String.valueOf(entry.getKey()), toJs(cx, entry.getValue()));
            }
            return object;
        }
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    items.add(toJs(cx, item));
                }
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(toJs(cx, Array.get(value, i)));
                }
            }
            return cx.newArray(scope, items.toArray());
        }
        // Any other object is seen by scripts through its Java members.
        return Context.javaToJS(value, scope);
    }
}
