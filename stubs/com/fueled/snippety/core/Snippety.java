// Stand-in for com.fueled.snippety.core.Snippety (Fueled's Snippety library, not served): a set of
// Android text spans built up by its calls, applied together by Truss (or by any builder through
// getSpans()).
package com.fueled.snippety.core;

import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import java.util.ArrayList;
import java.util.List;

public class Snippety {

    public enum FontStyle {
        BOLD(Typeface.BOLD);

        final int style;

        FontStyle(int style) {
            this.style = style;
        }
    }

    private final List<Object> spans = new ArrayList<>();

    public Snippety textColor(int color) {
        spans.add(new ForegroundColorSpan(color));
        return this;
    }

    public Snippety fontStyle(FontStyle fontStyle) {
        spans.add(new StyleSpan(fontStyle.style));
        return this;
    }

    /** A link that opens the url when tapped (the TextView needs LinkMovementMethod). */
    public Snippety url(String url) {
        spans.add(new URLSpan(url));
        return this;
    }

    /** The spans this Snippety stands for, in the order they were added. */
    public List<Object> getSpans() {
        return spans;
    }
}
