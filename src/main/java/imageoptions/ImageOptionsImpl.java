/*
 * Public concrete ImageOptions subclass that adds no members of its own.
 */
package imageoptions;

public class ImageOptionsImpl extends ImageOptions {
}
