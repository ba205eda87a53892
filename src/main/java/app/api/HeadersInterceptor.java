package app.api;

import com.callevik.android.ui.base.ApplicationFile;

import java.io.IOException;
import java.util.TimeZone;

import locale.LocaleHelper;
import okhttp3.Interceptor;
import okhttp3.Response;
import util.ValidationUtils;

public class HeadersInterceptor implements Interceptor {

    /**
     * The tz value is the short standard-time name because daylight is passed as false, so it does
     * not change during daylight saving.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Session values are read on every request, so a new auth token applies to the next call.
        // Empty values become empty strings, and Cookie carries the same auth token as auth.
        return chain.proceed(chain.g().h()
                .h("User-Agent")

                .e("User-Agent", ValidationUtils.isNotEmpty(
                        ApplicationFile.getInstance().getSession().getUserAgent())
                        ? ApplicationFile.getInstance().getSession().getUserAgent() : "")
                .h("auth")
                .a("auth", ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSession().getAuthToken())
                        ? ApplicationFile.getInstance().getSession().getAuthToken() : "")
                .h("deviceId")
                .a("deviceId", ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSession().getDeviceId())
                        ? ApplicationFile.getInstance().getSession().getDeviceId() : "")
                .h("Cookie")
                .a("Cookie", ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSession().getAuthToken())
                        ? ApplicationFile.getInstance().getSession().getAuthToken() : "")
                .h("lang")
                .a("lang", ValidationUtils.isNotEmpty(LocaleHelper.getLanguage())
                        ? LocaleHelper.getLanguage() : "")
                .h("tz")
                .a("tz", ValidationUtils.isNotEmpty(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                        ? TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) : "")
                .b());
    }

}
