package app.hilt.fragment;

/**
 * Injects the dependencies of an {@link ImageAttachmentFragment}.
 */
public interface ImageAttachmentFragmentInjector {
    /**
     * Called at most once per instance, from ImageFragmentBase.injectIfNecessary on attach.
     */
    public void inject(ImageAttachmentFragment fragment);


}
