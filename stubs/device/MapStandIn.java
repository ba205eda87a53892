/*
 * Stands in for Google Maps, which draws its map through Google Play services (the host has none):
 * a GoogleMap whose calls (markers, camera moves, the my-location layer) draw nothing, and the
 * camera updates and marker icons it takes. A test hands the map to a screen's onMapReady, as the
 * map fragment does on a phone.
 */
package device;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.internal.maps.zzk;

import java.lang.reflect.Proxy;

public final class MapStandIn {

    private MapStandIn() {
    }

    /** A map that draws nothing; camera updates and marker icons are made for it from then on. */
    public static GoogleMap map() {
        CameraUpdateFactory.zza(nothing(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(nothing(zzk.class));
        return new GoogleMap(nothing(IGoogleMapDelegate.class));
    }

    /** The interface's calls do nothing: each answers its type's default, or another such object. */
    @SuppressWarnings("unchecked")
    private static <T> T nothing(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> result = method.getReturnType();
            if (result.isInterface()) {
                return nothing(result);
            }
            if (result == boolean.class) {
                return false;
            }
            if (result == int.class) {
                return 0;
            }
            if (result == float.class) {
                return 0f;
            }
            if (result == double.class) {
                return 0d;
            }
            if (result == long.class) {
                return 0L;
            }
            return null;
        });
    }
}
