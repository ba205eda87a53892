package app.formui;

/**
 * Implemented by the generated component; BaseHiltFragment casts to this type to inject.
 */
public interface FragmentInjector {
    /**
     * Injects the {@link FormFragment}.
     */
    void injectFragment(FormFragment fragment);
}
