package text;

import android.content.Context;
import android.widget.TextView;

/**
 * Puts a text into a TextView for the given context: with(context).into(view, text) and
 * getInstance(context).setText(view, text) are the same call.
 */
public class TextLoader {

    private static final TextLoader INSTANCE = new TextLoader();

    public static TextLoader with(Context context) {
        return INSTANCE;
    }

    public static TextLoader getInstance(Context context) {
        return with(context);
    }

    public void into(TextView textView, CharSequence text) {
        textView.setText(text);
    }

    public void setText(TextView textView, CharSequence text) {
        into(textView, text);
    }
}
