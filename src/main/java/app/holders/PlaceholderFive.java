/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package app.holders;

public class PlaceholderFive {}
