package app.hilt.fragment;

/**
 * Injects the dependencies of a {@link PptAttachmentFragment}.
 */
public interface PptAttachmentFragmentInjector {
    public void inject(PptAttachmentFragment fragment);


}
