/*
 * Loads a group's members from the local group-member DAO through RxTaskRunner and hands them to
 * the view with a given member placed first. The view shows loading when the task starts, and the
 * progress bar is hidden on both result and error; errors are otherwise not reported.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import di.AppComponent;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;
import rx.tasks.RxTaskRunner;

import java.util.List;

public class AllGroupMembersFragmentPresenter<V extends AllGroupMembersView> extends BasePresenter<V> {
    public AllGroupMembersFragmentPresenter(ToastPresenterView baseView, SchedulerProvider provider, CompositeDisposable disposable) {
        super(baseView, provider, disposable);
    }

    public void loadGroupMembers(ModelGroup finalGroup, ModelGroupMember finalMember) {
        RxTaskRunner<List,List> runner = new RxTaskRunner<>();
        runner.executeFunction(new RxTaskRunner.Task<List, List>() {
            @Override
            public void onStart() {
                super.onStart();
                getView().showLoading();
            }

            @Override
            public List compute(List input) {
                List<ModelGroupMember> userList = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMembers(finalGroup);
                // Inserts the given member at index 0, so three stored members give a list of four
                // with it first. It is not checked against the stored members, so it can appear
                // twice, and the DAO's list must support add.
                userList.add(0,finalMember);
                return userList;
            }

            @Override
            public void onResult(List members) {
                super.onResult(members);
                getView().hideProgressBar();
                getView().showMembers(members);
            }

            @Override
            public void onError(Throwable t) {
                getView().hideProgressBar();
            }
        });
    }
}
