package spans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.fueled.snippety.core.Snippety;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: a span pushed (pushSpan, addSpan, span, startSpan) covers everything
 * appended until its matching pop (popSpan, endSpan), innermost first; text appended with a span
 * (append(text, span), appendWithSpan, appendLink) carries that span alone. A Snippety given as
 * the span applies each of its spans.
 */
public class SpannableBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Object[]> stack = new ArrayDeque<>();

    public SpannableBuilder append(String text) {
        builder.append(text);
        return this;
    }

    public SpannableBuilder appendText(String text) {
        return append(text);
    }

    public SpannableBuilder append(String text, Object span) {
        int start = builder.length();
        builder.append(text);
        setSpan(span, start);
        return this;
    }

    public SpannableBuilder appendWithSpan(String text, Object span) {
        return append(text, span);
    }

    public SpannableBuilder appendLink(String text, Object span) {
        return append(text, span);
    }

    public SpannableBuilder pushSpan(Object span) {
        stack.addLast(new Object[]{builder.length(), span});
        return this;
    }

    public SpannableBuilder addSpan(Object span) {
        return pushSpan(span);
    }

    public SpannableBuilder span(Object span) {
        return pushSpan(span);
    }

    public SpannableBuilder startSpan(Object span) {
        return pushSpan(span);
    }

    public SpannableBuilder popSpan() {
        Object[] pushed = stack.removeLast();
        setSpan(pushed[1], (Integer) pushed[0]);
        return this;
    }

    public SpannableBuilder endSpan() {
        return popSpan();
    }

    /** The text with its spans; spans still pushed are closed at its end. */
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
