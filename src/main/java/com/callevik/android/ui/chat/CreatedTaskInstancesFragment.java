/*
 * Shows a read-only list of chats for one task and status, reusing the chat list screen from
 * ChatListAttachBase. newInstance packs the group id, the member, the task and the status into the
 * arguments, the last three as JSON. onCreate restores the task and status when needed, fills the
 * bound CreatedTaskInstancesPresenter from the host presenter and installs it as chatPresenter.
 * onCreateView hides the input bar. Pull-to-refresh, input, the down button and the normal empty
 * view are switched off.
 */
package com.callevik.android.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import di.AppComponent;

import java.io.IOException;
import java.util.UUID;

public class CreatedTaskInstancesFragment extends ChatListAttachBase {

  CreatedTaskInstancesPresenter presenter;
  ModelTask task;
  StatusModel status;

  /**
   * task and status are kept in fields and also in the arguments, so a fragment the system recreates
   * from its arguments restores them in onCreate.
   */
  public static CreatedTaskInstancesFragment newInstance( final UUID mGroupID,
                                                          final ModelGroupMember groupMember, final ModelTask task, final StatusModel status ) {
    final CreatedTaskInstancesFragment fragment = new CreatedTaskInstancesFragment();
    // If any serialization fails, the fragment is still returned, but without arguments, task or
    // status.
    try {

      final Bundle args = new Bundle();
      args.putSerializable( "groupId", mGroupID );
      args.putString( "bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString( groupMember ) );
      args.putBoolean( "open_group_chat", true );
      args.putString( "bundleModelTask", ApplicationFile.getInstance().getObjectMapper().writeValueAsString( task ) );
      args.putString( "bundleStatusModel", ApplicationFile.getInstance().getObjectMapper().writeValueAsString( status ) );
      fragment.setArguments( args );

      fragment.task = task;
      fragment.status = status;

    } catch ( JsonProcessingException e ) {
      e.printStackTrace();
    }

    return fragment;
  }

  @Override
  public AppComponent getRepository( ) {
    return repository;
  }

  /**
   * The presenter must already be bound through CreatedTaskInstancesBinder, and the host presenter
   * must exist. chatPresenter is assigned only after every field is filled.
   */
  @Override
  public void onCreate( final Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    final Bundle args = getArguments();
    // The fields last only as long as this instance, so a fragment rebuilt from its arguments has
    // a null task and parses both values back. If the task fails to parse, the status is not read.
    if ( task == null && args != null && args.containsKey( "bundleModelTask" ) ) {
      try {
        task = ApplicationFile.getInstance().getObjectMapper().readValue( args.getString( "bundleModelTask" ), ModelTask.class );
        status = ApplicationFile.getInstance().getObjectMapper().readValue( args.getString( "bundleStatusModel" ), StatusModel.class );
      } catch ( IOException e ) {
        e.printStackTrace();
      }
    }
    // Task and status come from this fragment; the group, member, forms, chat type and session are
    // copied from the host presenter.
    presenter.status = status;
    presenter.task = task;
    presenter.forms = getPresenter().forms;
    presenter.groupMember = getPresenter().groupMember;
    presenter.forms = getPresenter().forms;
    presenter.group = getPresenter().group;
    presenter.isGroupChat = getPresenter().isGroupChat;

    presenter.userSession = getPresenter().userSession;

    chatPresenter = presenter;

  }

  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
    final View view = super.onCreateView( inflater, container, savedInstanceState );

    mBottomViewLinearLayout.setVisibility( View.GONE );

    return view;
  }

  @Override
  public void showEmptyState(int title, int icon, int message) {
    // The given title, icon and message are ignored, and a fixed no-submission state is always
    // shown.
    getEmptyStateView().show( R.string.no_submission_yet, R.drawable.ic_group_9535, R.string.empty_string );
  }

  @Override
  public void updateDownFab( ) {
    downFabFrameLayout.setVisibility( View.GONE );
  }


  public void hideDivider( ) {

  }

  public boolean isPullToRefreshEnabled( ) {
    return false;
  }

  public boolean isInputEnabled( ) {
    return false;
  }

  @Override
  public void showEmptyView( ) {

  }

  @Override
  public ChatFragmentPresenter getAdapter( ) {
    // No adapter presenter is supplied here, so callers receive null.
    return null;
  }
}
