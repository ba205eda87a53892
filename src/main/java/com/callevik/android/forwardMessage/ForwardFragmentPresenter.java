/*
 * Runs the forward screen's contact and group searches as RxJava streams fed by one
 * BehaviorSubject of search keys. Each search call pushes its key, shows the loading bar, and
 * swaps its previous subscription for a new chain. The chain debounces for 300 ms, drops repeated
 * keys, loads data (a remote colleague search for contacts, the local group table filtered by name
 * for groups), turns it into SelectedMember rows, and diffs them against the view's current rows.
 * It then gives the view the new rows and, on the UI scheduler, hides the loading bar and applies
 * the diff. The static toSelectedMembers is also used by the fragment to build preselected chips.
 */
package com.callevik.android.forwardMessage;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import app.api.ApiClient;
import app.api.CompanyApi;
import app.api.SocialCallback;

import di.AppComponent;

import validation.ValidationUtils;

import schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ForwardFragmentPresenter<V extends ForwardView> extends BasePresenter<V> {

    /**
     * One subject is shared by contact and group searches; every key from either is pushed into
     * it. It hands its latest key to each new subscription, so the first search (pushed before
     * its subscription is made) still loads the list.
     */
    private io.reactivex.subjects.BehaviorSubject<String> searchSubject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * Holds the live contact chain; removing it from the CompositeDisposable also disposes it, so
     * each new searchContacts call leaves one contact chain running.
     */
    private io.reactivex.disposables.Disposable contactSearchDisposable;

    private io.reactivex.disposables.Disposable groupSearchDisposable;

    public ForwardFragmentPresenter(ToastPresenterView view, SchedulerProvider scheduler, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(view, scheduler, compositeDisposable);
    }

    /**
     * Maps the three callback outcomes into the holder. onComplete stores a list of contacts (an
     * empty list when there is no data) with the flag true; onError stores an empty SPResult and
     * onSuccess stores the raw response, both with the flag false. Downstream, only a List value
     * becomes rows, and only a true flag lets the view apply the diff.
     */
    private ValueHolder fetchColleagues(String keyword) {
        ValueHolder holder = new ValueHolder();
        retrofit2.Call<SPResult> call = ApiClient.getInstance().createService(CompanyApi.class).searchCompanyEmployees(keyword);
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        List<ModelContact> contacts = new ArrayList<>();
        ApiClient.executeSyncWithCallback(call, new SocialCallback() {
            @Override
            public void onComplete(SPResult result) {
                TypeFactory t = objectMapper.getTypeFactory();
                // The response is first turned into a list of maps, so each entry can be read for
                // its official email and also converted into a ModelContact.
                List<HashMap<String, Object>> data = objectMapper.convertValue(result.getResponse(), t.constructCollectionType(List.class, HashMap.class));
                if (ValidationUtils.hasItems(data)) {
                    for (HashMap<String, Object> hashMap : data) {
                        // String.valueOf of a missing key gives the four-letter text "null", so an
                        // entry without an official email gets that text as its email.
                        String assignedToEmail = String.valueOf(hashMap.get("officialEmail"));
                        ModelContact contact = objectMapper.convertValue(hashMap, ModelContact.class);
                        contact.setEmail(assignedToEmail);
                        contact.setType("COLLEAGUE");
                        contacts.add(contact);
                    }
                    holder.setValue(contacts);
                } else {
                    holder.setValue(new ArrayList<>());
                }
                holder.setFlag(true);
            }

            @Override
            public void onError(Throwable e) {
                holder.setValue(new SPResult());
                holder.setFlag(false);
            }

            @Override
            public void onSuccess(SPResult response) {
                holder.setValue(response);
                holder.setFlag(false);
            }
        });
        return holder;
    }

    /**
     * Matches by case-insensitive substring of the localised name, so the key "ops" matches "Field
     * OPS". An empty key is contained in every name, so it keeps all groups.
     */
    private ArrayList<ModelGroup> filterGroups(ArrayList<ModelGroup> groups, String key) {
        ArrayList<ModelGroup> filteredGroups = new ArrayList<>();
        for (ModelGroup group : groups) {
            if (group.getLocalisedName().toLowerCase().contains(key.toLowerCase())) {
                filteredGroups.add(group);
            }
        }
        return filteredGroups;
    }

    /**
     * Each contact becomes a "MODEL_CONTACT" row whose entity id is the user id as text, and every
     * row gets the same lock flag; a null or empty input gives an empty list.
     */
    public static ArrayList<SelectedMember> toSelectedMembers(ArrayList<ModelContact> contacts, boolean cannotRemove) {
        ArrayList<SelectedMember> members = new ArrayList<>();
        if (ValidationUtils.isEmptyList(contacts)) return members;
        for (ModelContact contact : contacts) {
            SelectedMember member = new SelectedMember(contact.getUserId().toString(), "MODEL_CONTACT", contact.getName());
            member.setCompanyId(contact.getCompanyId());
            member.setCannotRemove(cannotRemove);
            member.setDesignation(contact.getDesignation());
            members.add(member);
        }
        return members;
    }

    /**
     * Builds one row per group. The admin flag comes from the logged-in user's local membership,
     * and any type other than "OPEN" marks the row as closed. A row starts selected when a chip in
     * the view has the same entity id.
     */
    private List<SelectedMember> toGroupMembers(ArrayList<ModelGroup> groups) {
        List<SelectedMember> members = new ArrayList<>();
        for (ModelGroup group : groups) {
            SelectedMember member = new SelectedMember(group.getGroupId().toString(), "MODEL_GROUP", group.getLocalisedName());
            member.setGroupAdmin(isGroupAdmin(group.getGroupId(), ApplicationFile.getInstance().getSession().getLoggedInUserId()));
            if (ValidationUtils.isNotNull(group.getImageUrl())) {
                member.setProfilePictureUrl(group.getImageUrl());
            }
            if(ValidationUtils.isEqual(group.getType(), "OPEN")) {
                member.setCloseGroup(false);
            } else {
                member.setCloseGroup(true);
            }

            for(SelectedMember selectedMember: getView().getSelectedMembers()) {
                if(ValidationUtils.isEqual(selectedMember.getEntityId(), member.getEntityId())) {
                    member.setSelected(true);
                    break;
                }
            }

            members.add(member);
        }
        return members;
    }

    /**
     * True only when a membership row exists for this user and group and it is an admin or
     * super-admin row.
     */
    private boolean isGroupAdmin(UUID groupId, UUID userId) {
        ModelGroupMember groupMember = repository.getGroupMemberDao().getGroupMember(groupId, userId);
        return ValidationUtils.isNotNull(groupMember) && (groupMember.isSuperAdmin() || groupMember.isAdmin());
    }

    public void searchContacts(String key) {

        // A null or empty key becomes "", which loads the full list.
        key = !ValidationUtils.isNotEmpty(key) ? "" : key;
        searchSubject.onNext(key);
        getView().showLoading();
        if (contactSearchDisposable != null) {
            getCompositeDisposable().remove(contactSearchDisposable);
        }
        // Within 300 ms only the last key passes, so typing "a" then "ab" quickly searches only
        // "ab"; a key equal to the one before it is then dropped. Because each call builds a fresh
        // chain, that repeat filter starts empty every time.
        getCompositeDisposable().add(contactSearchDisposable = searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<ValueHolder>>() {
                    @Override
                    public io.reactivex.ObservableSource<ValueHolder> apply(String key) {
                        return io.reactivex.Observable.just(fetchColleagues(key));
                    }
                })
                .switchMap(new io.reactivex.functions.Function<ValueHolder, io.reactivex.ObservableSource<DiffResultHolder>>() {
                    @Override
                    public io.reactivex.ObservableSource<DiffResultHolder> apply(ValueHolder valueHolder) {
                        // Only the onComplete outcome stores a List; any other outcome emits a
                        // holder with no diff and no contact flag, so the subscriber just hides
                        // the loading bar.
                        if(valueHolder.getValue() instanceof List) {
                            List<SelectedMember> members;
                            if(ValidationUtils.isNotNull(getView())) {
                                getView().showContacts((List<ModelContact>) valueHolder.getValue());
                            }
                            members = toSelectedMembers((ArrayList<ModelContact>) valueHolder.getValue(), false);
                            // The callback compares the view's current rows with the new ones, so
                            // it must be built before showSearchMembers replaces those rows.
                            androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(new SelectedMemberDiffCallback(getView().getSearchMembers(), members));
                            DiffResultHolder resultHolder = new DiffResultHolder(diffResult);
                            resultHolder.setContactResult(valueHolder.flag); //to show empty state
                            if(getView() != null)
                                getView().showSearchMembers(members);
                            return io.reactivex.Observable.just(resultHolder);
                        } else {
                            return io.reactivex.Observable.just(new DiffResultHolder(null));
                        }
                    }
                })
                .startWith(new io.reactivex.Observable<DiffResultHolder>() {
                    @Override
                    protected void subscribeActual(io.reactivex.Observer<? super DiffResultHolder> observer) {
                        // Completes at once, so the search results that follow it get through.
                        observer.onSubscribe(io.reactivex.disposables.Disposables.disposed());
                        observer.onComplete();
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(new io.reactivex.functions.Consumer<DiffResultHolder>() {
                    @Override
                    public void accept(DiffResultHolder holder) {
                        // The loading bar is hidden on every emission, but the diff is applied
                        // only when a contact result came through.
                        getView().hideLoading();
                        if (ValidationUtils.isTrue(holder.hasContactResult())) {
                            getView().applySearchResult(holder.getDiffResult());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error ends this chain; the next searchContacts call builds a new one.
                        getView().hideLoading();
                        throwable.printStackTrace();
                    }
                })
        );
    }

    /**
     * Same chain shape as searchContacts, but it has no network check and no startWith, and it
     * rereads the whole local group table for each key. The group flag is always set, so every
     * emission applies its diff.
     */
    public void searchGroups(String key) {
        key = !ValidationUtils.isNotEmpty(key) ? "" : key;

        searchSubject.onNext(key);
        getView().showLoading();
        if (groupSearchDisposable != null) {
            getCompositeDisposable().remove(groupSearchDisposable);
        }
        getCompositeDisposable().add(groupSearchDisposable = searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<ArrayList<ModelGroup>>>() {
                    @Override
                    public io.reactivex.ObservableSource<ArrayList<ModelGroup>> apply(String s) {
                        ArrayList<ModelGroup> groups = AppComponent.Companion.getInstance().getGroupDao().getAllGroups();
                        if(ValidationUtils.hasItems(groups)) {
                            return io.reactivex.Observable.just(filterGroups(groups, s));
                        } else {
                            // A null or empty table gives an empty row list, which lets the view
                            // show its empty state.
                            return io.reactivex.Observable.just(filterGroups(new ArrayList<>(), s));
                        }
                    }
                })
                .switchMap(new io.reactivex.functions.Function<ArrayList<ModelGroup>, io.reactivex.ObservableSource<DiffResultHolder>>() {
                    @Override
                    public io.reactivex.ObservableSource<DiffResultHolder> apply(ArrayList<ModelGroup> modelGroups) {
                        List<SelectedMember> members = toGroupMembers(modelGroups);
                        // As in the contact path, the diff is computed against the current rows
                        // before showSearchMembers replaces them.
                        androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(new SelectedMemberDiffCallback(getView().getSearchMembers(), members));
                        DiffResultHolder resultHolder = new DiffResultHolder(diffResult);
                        resultHolder.setGroupResult(true); //to show empty state
                        getView().showSearchMembers(members);
                        return io.reactivex.Observable.just(resultHolder);
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(new io.reactivex.functions.Consumer<DiffResultHolder>() {
                    @Override
                    public void accept(DiffResultHolder holder) {
                        getView().hideLoading();
                        if (ValidationUtils.isTrue(holder.hasGroupResult())) {
                            getView().applySearchResult(holder.getDiffResult());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        getView().hideLoading();
                        throwable.printStackTrace();
                    }
                })
        );
    }
}
