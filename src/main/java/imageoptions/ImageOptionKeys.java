/*
 * Shared typed keys naming image options by string id, each created once through
 * ImageOptionKey.of.
 */
package imageoptions;

import render.ImageOptionKey;

public abstract class ImageOptionKeys {
        public static final ImageOptionKey<String> IMAGE_DESTINATION = ImageOptionKey.of("image-destination");
        public static final ImageOptionKey<Boolean> IMAGE_REPLACEMENT_TEXT_IS_LINK = ImageOptionKey.of("image-replacement-text-is-link");
        public static final ImageOptionKey<Object> IMAGE_SIZE      = ImageOptionKey.of("image-size");

}
