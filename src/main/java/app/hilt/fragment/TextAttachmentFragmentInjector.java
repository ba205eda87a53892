package app.hilt.fragment;

/**
 * Injects the dependencies of a {@link TextAttachmentFragment}.
 */
public interface TextAttachmentFragmentInjector {
    public void inject(TextAttachmentFragment fragment);
}
