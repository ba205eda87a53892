/*
 * Declares no fields or methods; an instance carries no data at all.
 */
package app.holders;

public class PlaceholderFour {}
