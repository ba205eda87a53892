/*
 * Opens the stored URL through FileUtils.openUrl when clicked, using the application's localized
 * context rather than the context passed to the constructor.
 */
package app.actions;

import android.content.Context;
import android.view.View;

import com.callevik.android.ui.base.ApplicationFile;

import app.util.FileUtils;

public class StringActionClickListener implements View.OnClickListener {

    String url;
    Context context;

    public StringActionClickListener(String urlPattern, Context context) {
        this.url = urlPattern;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        final Context localizedContext = ApplicationFile.getInstance().getLocalizedContext();
        FileUtils.openUrl(localizedContext, url);
    }
}
