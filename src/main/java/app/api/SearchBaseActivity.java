package app.api;

/**
 * The Retrofit service that ServiceHolder creates next to ChatApi (ServiceHolder.api). Nothing
 * calls a method on it, so it declares none; Retrofit builds a proxy for it like for any other API
 * interface. Not the search screen base class of the same simple name in com.callevik.android.
 */
public interface SearchBaseActivity {
}
