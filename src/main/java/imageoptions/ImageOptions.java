/*
 * Abstract base whose create factory returns a new DefaultImageOptions on each call.
 */
package imageoptions;

public abstract class ImageOptions {

        public static ImageOptions create(){
                return new DefaultImageOptions();
        }
}
