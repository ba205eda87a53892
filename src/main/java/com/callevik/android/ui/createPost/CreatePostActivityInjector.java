/*
 * The activity's generated component is cast to this type to inject a CreatePostActivity's fields.
 */
package com.callevik.android.ui.createPost;

public interface CreatePostActivityInjector {
    void injectActivity(CreatePostActivity activity);
}
