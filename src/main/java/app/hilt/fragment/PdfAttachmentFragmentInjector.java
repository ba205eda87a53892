package app.hilt.fragment;

/**
 * Injects the dependencies of a {@link PdfAttachmentFragment}.
 */
public interface PdfAttachmentFragmentInjector {
    /**
     * Called at most once per instance, from PdfFragmentBase.injectIfNecessary on attach.
     */
    public void inject(PdfAttachmentFragment fragment);

}
