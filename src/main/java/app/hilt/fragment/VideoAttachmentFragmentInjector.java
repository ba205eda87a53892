package app.hilt.fragment;

/**
 * Injects the dependencies of a {@link VideoAttachmentFragment}.
 */
public interface VideoAttachmentFragmentInjector {
    public void inject(VideoAttachmentFragment fragment);

}
