// Stand-in for com.fueled.snippety.core.Truss (Fueled's Snippety library, not served): a
// SpannableStringBuilder wrapper; a pushed span covers what is appended until its popSpan, an
// appended pair covers its own text. A Snippety given as the span applies each of its spans.
package com.fueled.snippety.core;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

public class Truss {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Object[]> stack = new ArrayDeque<>();

    public Truss append(String text) {
        builder.append(text);
        return this;
    }

    public Truss append(String text, Object span) {
        int start = builder.length();
        builder.append(text);
        setSpan(span, start);
        return this;
    }

    public Truss pushSpan(Object span) {
        stack.addLast(new Object[]{builder.length(), span});
        return this;
    }

    public Truss popSpan() {
        Object[] pushed = stack.removeLast();
        setSpan(pushed[1], (Integer) pushed[0]);
        return this;
    }

    /** The text with its spans; spans still pushed are closed at the end. */
    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        return builder;
    }

    private void setSpan(Object span, int start) {
        if (span instanceof Snippety) {
            for (Object s : ((Snippety) span).getSpans()) {
                builder.setSpan(s, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
