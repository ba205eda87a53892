/*
 * Keeps one process-wide web socket that receives notifications and feeds each one to
 * SPGCMListenerService.processNotification. start checks that a session with a user token and
 * company config exists, drops the previous subscription, builds a new Scarlet connection through
 * connectSocket and then subscribes; stop reverses these steps. The connection is live only while
 * the application is in the foreground and the private lifecycle registry is started. Each
 * received message is turned into a Bundle and processed on a dedicated single thread.
 */
package service.notification;

import android.os.Bundle;

import app.api.ApiClient;
import schedulers.SchedulerProvider;

import com.tinder.scarlet.retry.ExponentialWithJitterBackoffStrategy;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.ui.base.ApplicationFile;
import com.tinder.scarlet.lifecycle.android.AndroidLifecycle;
import com.tinder.scarlet.websocket.okhttp.OkHttpClientUtils;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import com.tinder.scarlet.Lifecycle;
import com.tinder.scarlet.lifecycle.LifecycleRegistry;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import util.log.Logger;

import com.tinder.scarlet.messageadapter.jackson.JacksonMessageAdapter;

import com.tinder.scarlet.Scarlet;

import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory;

import validation.ValidationUtils;

/**
 * Singleton managing the notification web socket connection.
 */
public class NotificationSocketManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NotificationSocketManager instance;

    /**
     * Created by connectSocket and cleared by stop; subscribeNotifications does nothing while it
     * is null.
     */
    private NotificationSocketApi socket;

    /**
     * Holds the notification subscription. start replaces it with a fresh container each time, and
     * subscribeNotifications requires it to be non-null.
     */
    private CompositeDisposable disposable = null;

    /**
     * Manual on/off switch that is combined with the foreground lifecycle; closeSocket pushes
     * Stopped.AndAborted into it to end the connection.
     */
    private LifecycleRegistry socketLifecycle = null;

    /**
     * A single thread, so notifications are handled one at a time in arrival order.
     */
    private final Executor executor;

    /**
     * private constructor.
     */
    private NotificationSocketManager() {
        // Throws if an instance already exists, so getInstance stays the only way to get one.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * returns the singleton instance of the notificationSocketManager
     *
     * @return the shared instance
     */
    public static NotificationSocketManager getInstance() {
        // The unsynchronized first check keeps later calls lock-free. The second check inside the
        // lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (NotificationSocketManager.class) {
                if (instance == null) {
                    instance = new NotificationSocketManager();
                }
            }
        }
        return instance;
    }

    private void closeSocket() {
        // The field is null after a previous close, which makes repeated calls no-ops.
        if (socketLifecycle != null) {
            socketLifecycle.onNext(Lifecycle.State.Stopped.AndAborted.INSTANCE);
            socketLifecycle = null;
        }
    }

    private void connectSocket() {
        // Stops the previous registry first; otherwise the old connection would stay started while
        // a new one is built.
        closeSocket();
        socketLifecycle = new LifecycleRegistry(0L, Schedulers.computation());
        socketLifecycle.onNext(Lifecycle.State.Started.INSTANCE);

        StringBuilder socketUrl = new StringBuilder();

        String baseUrl = ApiClient.getBaseUrl();

        if (baseUrl.contains("https://")) {
            socketUrl.append(baseUrl.replaceAll("https://", "wss://"));
        } else {
            socketUrl.append(baseUrl.replaceAll("http://", "ws://"));
        }

        socketUrl.append("/api/core/websocket?")
                .append("authToken=")
                .append(ApplicationFile.getInstance().getSession().getActiveUserToken())
                .append("&")
                .append("deviceType=ANDROID");

        // Jackson decodes each JSON message into a ModelNotification, and the RxJava2 adapter
        // exposes the stream as an Observable. The combined lifecycle keeps the socket open only
        // while the app is in the foreground and socketLifecycle is started. Reconnects back off
        // with jitter, from 10 s up to 120 s.
        Scarlet webSocketManager = new Scarlet.Builder()
                .webSocketFactory(OkHttpClientUtils.newWebSocketFactory(ApiClient.getHttpClient(), socketUrl.toString()))
                .lifecycle(AndroidLifecycle.ofApplicationForeground(ApplicationFile.getInstance()).combineWith(socketLifecycle))
                .addMessageAdapterFactory(new JacksonMessageAdapter.Factory())
                .addStreamAdapterFactory(new RxJava2StreamAdapterFactory())
                .backoffStrategy(new ExponentialWithJitterBackoffStrategy(10000L, 120000L, new Random()))
                .build();

        socket = webSocketManager.create(NotificationSocketApi.class);
    }

    private void subscribeNotifications() {
        if (socket == null) {
            return;
        }

        // Relies on start having created disposable just before this call.
        disposable
                .add(
                        socket
                                .observeNotifications()
                                .observeOn(SchedulerProvider.from(executor))
                                .subscribe(
                                        new Consumer<ModelNotification>() {
                                            @Override
                                            public void accept(ModelNotification modelNotification) {
                                                // Copies the notification into string extras, with
                                                // from_sync set to false, for the
                                                // processNotification call below.
                                                Bundle data = new Bundle();

                                                data.putString("data", modelNotification.getData());
                                                // String.valueOf yields the text "null" when from or
                                                // notificationId is null.
                                                data.putString("from", String.valueOf(modelNotification.getFrom()));
                                                data.putString(
                                                        "notificationId", String.valueOf(modelNotification.getNotificationId()));
                                                data.putString("type", modelNotification.getType());
                                                data.putBoolean("from_sync", false);

                                                // The miscellaneous object travels as a JSON string.
                                                // If serialization fails, the key is left out and
                                                // processing still goes on.
                                                if (modelNotification.getMiscellaneous() != null) {
                                                    try {
                                                        data.putString(
                                                                "miscellaneous",
                                                                ApplicationFile.getInstance()
                                                                        .getObjectMapper()
                                                                        .writeValueAsString(modelNotification.getMiscellaneous()));
                                                    } catch (JsonProcessingException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                Logger.debugWithTag("NotificationSocket", "Notification received : " + modelNotification.getNotificationId());

                                                SPGCMListenerService.processNotification(
                                                        data,
                                                        ApplicationFile.getInstance(),
                                                        ApplicationFile.getInstance().getObjectMapper(),
                                                        ApplicationFile.getInstance().getSession());
                                            }
                                        },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                // Errors are only logged. Under RxJava an error ends
                                                // the stream, so this subscription receives nothing
                                                // more until start runs again.
                                                Logger.debugWithTag("NotificationSocket", "Error : ");
                                                throwable.printStackTrace();
                                            }
                                        }));
    }

    /**
     * start already tears down the old subscription and connection, so restarting needs no extra
     * step.
     */
    public void restart() {
        start();
    }

    public void start() {
        if (ApplicationFile.getInstance() == null || ApplicationFile.getInstance().getSession() == null) {
            return;
        }

        String token = ApplicationFile.getInstance().getSession().getActiveUserToken();
        ModelCompanyConfig companyConfig = ApplicationFile.getInstance().getSession().getModelCompanyConfig();

        // Without a token or a company config nothing changes, and any existing connection stays
        // as it was.
        if (ValidationUtils.isEmpty(token) || ValidationUtils.isNull(companyConfig)) {
            return;
        }

        Logger.debugWithTag("NotificationSocket", "Service Started");

        // Disposes the old subscription before the new container is created, so the old one stops
        // receiving before the new one starts.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
        disposable = new CompositeDisposable();

        // Must come before subscribeNotifications, which reads the socket created here.
        connectSocket();

        subscribeNotifications();
    }

    public void stop() {
        // There is nothing to stop when neither a subscription nor a socket exists.
        if (disposable == null && socket == null) {
            return;
        }

        Logger.debugWithTag("NotificationSocket", "Service Stopped");

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
        closeSocket();
        // Cleared after closing, so a later subscribeNotifications call cannot reuse the closed
        // socket.
        socket = null;
    }
}
