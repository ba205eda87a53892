/*
 * Declares the Scarlet socket service whose single stream delivers incoming ModelNotification
 * messages.
 */
package service.notification;

import com.tinder.scarlet.ws.Receive;

import com.callevik.android.models.ModelNotification;

import io.reactivex.Observable;

public interface NotificationSocketApi {

    @Receive
    Observable<ModelNotification> observeNotifications();
}
