package common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds an ACTION_SEND intent and hands it to the system's share chooser.
 */
public final class ShareIntentBuilder {

    private final Activity activity;
    private final Intent intent = new Intent(Intent.ACTION_SEND);

    private ShareIntentBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ShareIntentBuilder with(Activity activity) {
        return new ShareIntentBuilder(activity);
    }

    public static ShareIntentBuilder from(Activity activity) {
        return new ShareIntentBuilder(activity);
    }

    public ShareIntentBuilder setFlags(int flags) {
        intent.setFlags(flags);
        return this;
    }

    public ShareIntentBuilder addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    public ShareIntentBuilder setType(String type) {
        intent.setType(type);
        return this;
    }

    public ShareIntentBuilder setText(CharSequence text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public ShareIntentBuilder setStream(Uri uri) {
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return this;
    }

    public void share() {
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public void start() {
        share();
    }
}
