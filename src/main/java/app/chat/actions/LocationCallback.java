/*
 * Receives a picked location's name with its latitude and longitude.
 */
package app.chat.actions;

public interface LocationCallback {
    void onLocationPicked(String locationName, double latitude, double longitude);
}
