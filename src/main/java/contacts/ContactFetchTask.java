package contacts;

import android.content.Context;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.models.ModelUser;
import com.callevik.android.services.worker.NotificationSyncWorker;

import java.util.concurrent.TimeUnit;

import app.navigation.MasterPreferences;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import validation.ValidationUtils;

/**
 * Sets up the session after a login: stores the logged-in user from the login result, then runs
 * the first sync of the user's data (contacts, groups, chats ... as server notifications). The
 * observable emits once: true when the sync went through, false when it did not.
 */
public class ContactFetchTask {

    private final Context context;
    private final AddPasswordResult addPasswordResult;
    private final MasterPreferences session;

    public ContactFetchTask(Context context, AddPasswordResult addPasswordResult, MasterPreferences session) {
        this.context = context;
        this.addPasswordResult = addPasswordResult;
        this.session = session;
    }

    /**
     * Works on the io scheduler and emits on the main thread. A login result without a user emits
     * false at once.
     */
    public Observable<Boolean> buildObservable() {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            ModelUser user = addPasswordResult.getModelUser();
            if (user == null || user.getUserId() == null) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            saveLoggedInUser(user);
            // Same single permit as the periodic sync, so the two never fetch at the same time.
            if (NotificationSyncWorker.fetchLock.tryAcquire(30000, TimeUnit.MILLISECONDS)) {
                NotificationSyncWorker.fetchNotifications(isSuccess -> {
                    NotificationSyncWorker.fetchLock.release();
                    emitter.onNext(isSuccess);
                    emitter.onComplete();
                });
            } else {
                emitter.onNext(false);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The session token of the login result is what later calls send (some logins, as the phone
     * ones, hand it on only here). The last user id and company URL are what the next login
     * compares against to decide whether the local data belongs to someone else.
     */
    private void saveLoggedInUser(ModelUser user) {
        if (ValidationUtils.isNotEmpty(addPasswordResult.getToken())) {
            session.setActiveUserToken(addPasswordResult.getToken());
        }
        session.setUserInfo(user);
        session.setLoggedInUserId(user.getUserId());
        session.setLoggedInUserName(user.getName());
        session.setLoggedInUserPhone(user.getPhone());
        session.setLoggedInUserEmail(user.getEmail());
        session.setLastLoggedInId(user.getUserId());
        if (ValidationUtils.isNotNull(session.getModelCompanyConfig())) {
            session.setLastCompanyBaseUrl(session.getModelCompanyConfig().getBaseUrl());
        }
    }
}
