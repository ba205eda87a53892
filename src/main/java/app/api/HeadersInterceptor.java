/*
 * OkHttp interceptor that stamps every outgoing request with device, session, language and
 * time-zone headers before passing it on. Values are read from the application session on each
 * request, so a new token applies to the next call without rebuilding the client.
 */
package app.api;

import com.callevik.android.ui.base.ApplicationFile;

import java.io.IOException;
import java.util.TimeZone;

import localization.LanguageHelper;
import okhttp3.Interceptor;
import okhttp3.Response;
import validation.ValidationUtils;

public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Each header is removed before it is set, so a value already on the request is replaced
        // rather than duplicated. A missing or empty source value becomes an empty header, not an
        // absent one.
        return chain.proceed(chain.request().newBuilder()
                .removeHeader("User-Agent")

                .header("User-Agent", ValidationUtils.isNotEmpty(
                        ApplicationFile.getInstance().getSession().getDeviceInfo())
                        ? ApplicationFile.getInstance().getSession().getDeviceInfo() : "")
                .removeHeader("auth")
                .addHeader("auth", ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSession().getActiveUserToken())
                        ? ApplicationFile.getInstance().getSession().getActiveUserToken() : "")
                .removeHeader("deviceId")
                .addHeader("deviceId", ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSession().getDeviceId())
                        ? ApplicationFile.getInstance().getSession().getDeviceId() : "")
                .removeHeader("Cookie")
                .addHeader("Cookie", ValidationUtils.isNotEmpty(ApplicationFile.getInstance().getSession().getActiveUserToken())
                        ? ApplicationFile.getInstance().getSession().getActiveUserToken() : "")
                .removeHeader("lang")
                .addHeader("lang", ValidationUtils.isNotEmpty(LanguageHelper.getLanguage())
                        ? LanguageHelper.getLanguage() : "")
                .removeHeader("tz")
                .addHeader("tz", ValidationUtils.isNotEmpty(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                        ? TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) : "")
                .build());
    }

}
