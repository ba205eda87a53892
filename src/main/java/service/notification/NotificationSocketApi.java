package service.notification;

import annotations.Incoming;

import com.callevik.android.models.ModelNotification;

import reactive.EventStream;

/**
 * Socket API. Each incoming message is adapted to a ModelNotification and emitted on this stream.
 */
public interface NotificationSocketApi {

    @Incoming
    EventStream<ModelNotification> observeNotifications();
}
