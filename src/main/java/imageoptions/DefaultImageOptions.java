/*
 * Package-private concrete subclass returned by ImageOptions.create; it adds no members.
 */
package imageoptions;

class DefaultImageOptions extends ImageOptions {
}
