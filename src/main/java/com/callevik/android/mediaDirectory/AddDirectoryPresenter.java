/*
 * Drives the directory screen for one group. It creates and deletes directories on the server and
 * mirrors both changes in the local database. It also loads the group, the current user's
 * membership and the cached directories for the view. Server calls go through ApiClient with a
 * progress text and a callback that receives the SPResult. Local reads run as Rx work whose
 * disposables join the shared CompositeDisposable, so clearing that container cancels them.
 * Results reach the screen through getView(), except deletion, which is announced as a
 * DirectoryDeletedEvent on the default EventBus carrying the row position.
 */
package com.callevik.android.mediaDirectory;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.policeERP.R;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.api.ApiClient;
import app.api.DirectoryApi;
import app.api.ItemSelectionListener;
import app.api.ResultCallback;
import app.holders.DirectoryDeletedEvent;
import app.util.ViewUtilities;
import io.reactivex.disposables.CompositeDisposable;
import dialogs.ContactPickerDialog;
import de.greenrobot.event.EventBus;
import retrofit2.Call;
import schedulers.SchedulerProvider;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import rx.tasks.RxTaskRunner;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class AddDirectoryPresenter<V extends MediaDirectoryView> extends BasePresenter<V> {

    public AddDirectoryPresenter(ToastPresenterView view, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        super(view, scheduler, compositeDisposable);
    }

    /**
     * The new directory has an empty banner URL, is not importable and belongs only to the one
     * given group; the server's reply supplies its id.
     */
    private ModelMediaDirectory buildDirectory(String name, String groupId) {
        ModelMediaDirectory directory = new ModelMediaDirectory();
        directory.setName(name);
        directory.setUrl("");
        directory.setImportable(false);
        directory.setGroups(new String[]{groupId});

        return directory;
    }

    public void createDirectory(Context context, String name, final String groupId) {
        DirectoryApi directoryapi = ApiClient.getInstance().createService(DirectoryApi.class);
        Call<SPResult> createDirectoryCall = directoryapi.createDirectory(buildDirectory(name, groupId));
        ApiClient.enqueueWithSuccessOnly(
                createDirectoryCall,
                context.getString(R.string.creating_folder), new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        try {
                            ModelMediaDirectory directory;
                            // The response arrives as a generic object, so it is written back to
                            // JSON and read as ModelMediaDirectory to get a typed copy.
                            String jsonInString = objectMapper.writeValueAsString(result.getResponse());
                            directory = objectMapper.readValue(jsonInString,
                                    ModelMediaDirectory.class);
                            // The group id comes from the argument rather than the reply. It is
                            // needed for the local lookup below and for the groupId extra the
                            // adapter sends on a tap.
                            directory.setGroupId(UUID.fromString(groupId));
                            // Store locally only when the directory is not cached yet
                            ModelMediaDirectory localMediaDiretory = repository.getMediaDirectoryDao()
                                .findDirectory(UUID.fromString(directory.getDirectoryId()), directory.getGroupId());
                            // Looking up by directory id and group first keeps a second row out of
                            // the table when the directory is already cached; the view is updated
                            // in both cases.
                            if (localMediaDiretory == null) {
                                repository.getMediaDirectoryDao().getDao().create(directory);
                            }
                            getView().showMediaDirectory(directory);
                        } catch (IOException e) {
                            // A reply that cannot be mapped shows the invalid-response toast, and
                            // a database error is only logged; in either case showMediaDirectory
                            // is skipped. A malformed UUID string throws IllegalArgumentException,
                            // which neither catch handles.
                            ViewUtilities.showLongToastResource(R.string.invalid_response);
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public void loadDirectories(final String groupId) {

        // Observable.defer holds the DAO query back until subscription, so with subscribeOn(io) it
        // runs on the io scheduler instead of on the caller's thread when the chain is built.
        // Results and errors are delivered on the main thread.
        getCompositeDisposable().add(Observable.just(groupId)
            .flatMap(new Function<String, ObservableSource<List<ModelMediaDirectory>>>() {
                @Override
                public ObservableSource<List<ModelMediaDirectory>>
                apply(String s) {
                    return Observable.defer(new Callable<ObservableSource<? extends List<ModelMediaDirectory>>>() {
                        @Override
                        public ObservableSource<? extends List<ModelMediaDirectory>> call() {
                            return Observable
                                .just(repository.getMediaDirectoryDao().getDirectoriesByGroupId(UUID.fromString(groupId)));
                        }
                    });
                }
            })
                .subscribeOn(getScheduler().io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ModelMediaDirectory>>() {
                    @Override
                    public void accept(List<ModelMediaDirectory> modelContacts) {
                        getView().showMediaDirectories(modelContacts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failed query is logged and reported with a short toast, and
                        // showMediaDirectories is not called.
                        getView().showShortToast(R.string.some_error_occured_please_try_later);
                    }
                }));
    }

    public void loadGroupMember(final UUID groupId) {

        // The member is looked up by this group and the logged-in user. compute ignores its input
        // and uses the captured groupId instead.
        getCompositeDisposable().add(new RxTaskRunner<UUID, ModelGroupMember>().executeFunction(new RxTaskRunner.Task<UUID, ModelGroupMember>(){

            @Override
            public void onStart() {
                super.onStart();
                // showLoading here is balanced by hideLoading in both onResult and onError.
                getView().showLoading();
            }

            @Override
            public ModelGroupMember compute(UUID unused) {
                return repository.getGroupMemberDao().getGroupMember(groupId, session.getLoggedInUserId());
            }

            @Override
            public void onResult(ModelGroupMember onGroup) {
                super.onResult(onGroup);
                getView().hideLoading();
                getView().removeGroupMember(onGroup);
            }

            @Override
            public void onError(Throwable thr) {
                thr.printStackTrace();
                getView().hideLoading();
                ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.some_error_occured));
            }
        }));

    }

    /**
     * Same shape as loadGroupMember but without a loading indicator. refresh is not used here; it
     * is passed unchanged to updateGroup.
     */
    public void loadGroup(final UUID groupId, final boolean refresh) {

        getCompositeDisposable().add(new RxTaskRunner<UUID, ModelGroup>().executeFunction(new RxTaskRunner.Task<UUID, ModelGroup>(){

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public ModelGroup compute(UUID unused) {
                return repository.getGroupDao().getGroup(groupId);
            }

            @Override
            public void onResult(ModelGroup onGroup) {
                super.onResult(onGroup);
                getView().updateGroup(onGroup, refresh);
            }

            @Override
            public void onError(Throwable thr) {
                thr.printStackTrace();
                ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.some_error_occured));
            }
        }));

    }

    /**
     * Offers a one-item options dialog. Choosing its single entry deletes the directory on the
     * server, then removes its local row and the local media of that directory, then posts a
     * DirectoryDeletedEvent with the given adapter position.
     */
    public void confirmDelete(final Context context, final ModelMediaDirectory directory, final int position) {
        ArrayList<String> optionsList = new ArrayList<String>();
        optionsList.add(context.getString(R.string.delete));
        ContactPickerDialog.show(optionsList, "optionsList", null, true, new ItemSelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l,
                                       ContactPickerDialog contactPickerDialog, Object tag) {
                // The dialog lists only one option, so the selected index is not checked.
                DirectoryApi directoryapi = ApiClient.getInstance().createService(DirectoryApi.class);
                Call<SPResult> deleteDirectory =
                    directoryapi.deleteDirectory(directory.getGroupId().toString(), directory.getDirectoryId());
                ApiClient.enqueueWithSuccessOnly(
                    deleteDirectory,
                    context.getString(R.string.deleting_directory), new ResultCallback() {
                        @Override
                        public void execute(SPResult result) {
                            try {
                                // The directory row is removed first, then its media by directory
                                // id. A database error is logged and the event is still posted, so
                                // subscribers hear of the deletion even if local rows remain.
                                repository.getMediaDirectoryDao().getDao().delete(directory);
                                repository.getMediaDirectoryDao().deleteDirectoryMedia(UUID.fromString(directory.getDirectoryId()));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                            // Listeners receive only the position, not the directory, so they must
                            // map it back to a row themselves.
                            DirectoryDeletedEvent event = new DirectoryDeletedEvent(position);
                            EventBus.getDefault().post(event);
                        }
                    });
            }
        });
    }
}
