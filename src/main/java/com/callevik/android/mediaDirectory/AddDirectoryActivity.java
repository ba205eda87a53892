/*
 * Shows the folders of one group and lets super admins add or delete them. The group id comes from
 * the launching intent. Each onResume marks that group current in DataRepository and asks the
 * presenter for the member record. removeGroupMember then stores the member, requests directories
 * and builds the toolbar, list and listeners. Presenter results fill the directories list in place
 * and notify the adapter. EventBus handlers, active between onStart and onStop, reload folders,
 * refresh the member, or leave the screen when the user is removed from the group. The member's
 * super-admin flag decides which add controls appear and whether deletes go through.
 */
package com.callevik.android.mediaDirectory;

import di.AppComponent;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import app.callbacks.TextInputListener;
import data.DataRepository;
import app.formfields.CardConfigBuilder;
import app.holders.DirectoryDeletedEvent;
import app.holders.GroupMembership;
import app.holders.NameHolder;
import app.holders.NamedUuid;
import app.holders.UuidField;
import app.holders.UuidPairAlt;
import app.util.AppUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Activity for creating directories.
 */

public class AddDirectoryActivity extends HiltAddDirectoryActivity implements MediaDirectoryView {

  @Inject
  AddDirectoryPresenter<MediaDirectoryView> presenter;

  /**
   * Given to the adapter in setupRecyclerView; the methods here change it in place and then notify
   * the adapter, rather than assigning a new list.
   */
  private List<ModelMediaDirectory> directories;

  private AddDirectoryAdapter adapter;

  private CustomLinearLayoutManager layoutManager;

  private String groupId;

  /**
   * Null until removeGroupMember or a UuidField event sets it; while null, both add controls stay
   * hidden and delete requests are dropped.
   */
  private ModelGroupMember groupMember;

  @BindView(R.id.mediaDirectoryList)
  EmptyRecyclerView mediaDirectoryList;

  @BindView(R.id.progress_bar)
  ProgressBar progressBar;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.empty_layout_media_fragment)
  LinearLayout emptyLayout;

  @BindView(R.id.empty_button)
  Button emptyButton;

  @BindView(R.id.add_folder_fab)
  FloatingActionButton addFolderFab;

  @BindView(R.id.linearLayoutShimmerEffect)
  LinearLayout linearLayoutShimmerEffect;

  @BindView(R.id.chatScreenLayout)
  ConstraintLayout chatScreenLayout;

  @BindView(R.id.shimmer_view_container_folder1)
  ShimmerFrameLayout shimmerFrameLayoutFolder1;

  @BindView(R.id.shimmer_view_container_folder2)
  ShimmerFrameLayout shimmerFrameLayoutFolder2;

  @BindView(R.id.shimmer_view_container_action_bar)
  ShimmerFrameLayout shimmerFrameLayoutActionBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_directory);
    ButterKnife.bind(this);
    // Read once here; used for every presenter call and to match incoming UuidPairAlt events.
    groupId = getIntent().getStringExtra("groupId");
    directories = new ArrayList<>();
  }

  @Override
  @SuppressLint("RestrictedApi")
  protected void onResume() {
    super.onResume();
    try {
      // Any exception from setCurrentGroup is swallowed, so the member load below still runs.
      if (groupId != null) {
        DataRepository.getInstance().setCurrentGroup(groupId);
      }
    } catch (Exception e) {
      // ignore
    }
    // Runs on every resume after the group is marked current; onPause clears the current group
    // again.
    presenter.loadGroupMember(UUID.fromString(groupId));
  }

  /**
   * Clear notification .
   */
  private void removeDirectoryNotifications() {
    NotificationManager notifmgr = (NotificationManager) this
        .getSystemService(NOTIFICATION_SERVICE);
    if (directories.size() > 0) {
      for (int i = 0; i < directories.size(); i++) {
        // Each notification id is AppUtils.sha256 of the directory id reduced with intValue. Three
        // listed folders therefore cancel three such ids, and only notifications posted under the
        // same derivation are removed.
        notifmgr.
            cancel((AppUtils.sha256(directories.get(i).getDirectoryId()).intValue()));
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Undoes the setCurrentGroup call made in onResume.
    DataRepository.getInstance().clearCurrentGroup();
  }

  @Override
  public void removeGroupMember(ModelGroupMember member) {
    // Stored before the setup steps because updateEmptyState reads its super-admin flag whenever
    // the list changes.
    this.groupMember = member;
    loadDirectories();
    setupToolbar();
    setupRecyclerView();
    setClickListeners();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Greenrobot EventBus delivers to the onEventMainThread methods on the main thread. Events
    // posted while the activity is stopped are not received here.
    de.greenrobot.event.EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    de.greenrobot.event.EventBus.getDefault().unregister(this);
  }

  /**
   * pop up to create directory .
   */
  private void showAddDirectoryDialog() {
    String title = getString(R.string.add_new_folder);
    String positiveText = getString(R.string.add);
    String cancel = getString(R.string.cancel);
    Spannable spannable = new SpannableString(title);
    // The bold span covers the whole title, from 0 to title.length().
    spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    ConfirmBoxDialogFragment
        .newInstance(new CardConfigBuilder().setSpannedText(spannable).setSecondaryText(positiveText)
            .setActionText(cancel).setHint("e.g. training guides")
            .setMinHeight(ViewUtilities.convertDpToPx(170.0F, this))
            .setInputCallback(new TextInputListener() {
              @Override
              public void onTextEntered(String value) {
                // Each entered name becomes a createDirectory request for this activity's group.
                presenter.createDirectory(AddDirectoryActivity.this, value, groupId);
              }
            }), getSupportFragmentManager(), "");
  }

  /**
   * On empty button or fab click the create directory pop up opens .
   */
  private void setClickListeners() {
    emptyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showAddDirectoryDialog();
      }
    });

    addFolderFab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showAddDirectoryDialog();
      }
    });
  }

  /**
   * setup recycler view with adapter and layout manager .
   */
  private void setupRecyclerView() {
    // Builds a new layout manager and adapter each time it runs, and hands the adapter the
    // directories list.
    layoutManager = new CustomLinearLayoutManager(this);
    adapter = new AddDirectoryAdapter(this, presenter, directories);
    mediaDirectoryList.setLayoutManager(layoutManager);
    mediaDirectoryList.setAdapter(adapter);
  }

  /**
   * setup tool bar .
   */
  private void setupToolbar() {
    setSupportActionBar(toolbar);
    if (ValidationUtils.isNotNull(getSupportActionBar())) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(R.string.learning_center);
    }
  }

  /**
   * load directories .
   */
  public void loadDirectories() {
    presenter.loadDirectories(groupId);
  }

  public void deleteDirectory(ModelMediaDirectory directory, int position) {
    // When the member is not loaded or is not a super admin, the request is ignored without any
    // confirmation.
    if (groupMember != null && groupMember.isSuperAdmin()) {
      presenter.confirmDelete(this, directory, position);
    }
  }

  /**
   * decide which layout to show . empty layout or recycler view list .
   */
  @SuppressLint("RestrictedApi")
  private void updateEmptyState(boolean show) {
    // Example: with an empty list and a super admin, the empty layout and empty button show and
    // the fab hides. Once a folder exists, that flips. Other members never see either add control.
    emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);

    if (groupMember != null && groupMember.isSuperAdmin()) {
      emptyButton.setVisibility(show ? View.VISIBLE : View.GONE);
      addFolderFab.setVisibility(show ? View.GONE : View.VISIBLE);
    } else {
      emptyButton.setVisibility(View.GONE);
      addFolderFab.setVisibility(View.GONE);
    }
  }

  /**
   * show success dialog when directory is created .
   */
  private void showSuccessDialog() {
    String title = getString(R.string.new_folder_created_successfully);
    CardConfigBuilder cardConfigBuilder = new CardConfigBuilder().setTitle(title)
        .setMinHeight(ViewUtilities.convertDpToPx(250.0F, this)).setPaddingBottom(R.raw.success_reset);
    // The dialog reference is final so the delayed Runnable can dismiss it; new Handler() posts to
    // the calling thread's looper.
    final ConfirmBoxDialogFragment dialog = ConfirmBoxDialogFragment
        .newInstance(cardConfigBuilder, getSupportFragmentManager(), "");
    // The dialog is dismissed 2000 ms after it is shown.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        dialog.dismiss();
      }
    }, 2000L);
  }

  @Override
  public void showLoading() {
    startShimmer();
  }

  /**
   * show shimmer animation.
   */
  private void startShimmer() {
    // Hides the action bar and main layout while three shimmer placeholders animate; stopShimmer
    // reverses each step.
    if (ValidationUtils.isNotNull(getSupportActionBar())) {
      getSupportActionBar().hide();
    }
    linearLayoutShimmerEffect.setVisibility(View.VISIBLE);
    chatScreenLayout.setVisibility(View.GONE);
    shimmerFrameLayoutActionBar.startShimmer();
    shimmerFrameLayoutFolder1.startShimmer();
    shimmerFrameLayoutFolder2.startShimmer();
  }

  @Override
  public void hideLoading() {
    progressBar.setVisibility(View.GONE);
    stopShimmer();
  }

  /**
   * stop shimmer .
   */
  private void stopShimmer() {
    if (ValidationUtils.isNotNull(getSupportActionBar())) {
      getSupportActionBar().show();
    }
    linearLayoutShimmerEffect.setVisibility(View.GONE);
    chatScreenLayout.setVisibility(View.VISIBLE);
    shimmerFrameLayoutActionBar.stopShimmer();
    shimmerFrameLayoutFolder1.stopShimmer();
    shimmerFrameLayoutFolder2.stopShimmer();
  }

  @Override
  public void showMediaDirectories(List<ModelMediaDirectory> list) {
    // Clears and refills the same list object the adapter was given, instead of replacing it.
    directories.clear();
    directories.addAll(list);
    updateEmptyState(ValidationUtils.isEmpty(directories));
    adapter.notifyDataSetChanged();
    // Cancels notifications for every folder in the freshly loaded list.
    removeDirectoryNotifications();
  }

  @Override
  public void showMediaDirectory(ModelMediaDirectory mediaDirectory) {
    // refresh group
    if (groupId != null) {
      // Passes true here, unlike the false used when a UuidPairAlt event reloads the group.
      presenter.loadGroup(UUID.fromString(groupId), true);
    }
    // Appends the new folder at the end rather than reloading the whole list.
    directories.add(mediaDirectory);
    adapter.notifyDataSetChanged();
    updateEmptyState(ValidationUtils.isEmpty(directories));
    showSuccessDialog();
  }

  @SuppressLint("RestrictedApi")
  public void onEventMainThread(UuidField data) {
    if (ValidationUtils.isNotNull(data.uuid)) {
      // Reloads the logged-in user's member record for data.uuid from the DAO, so a role change
      // updates the add controls at once.
      groupMember = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(data.uuid,
          ApplicationFile.getInstance().getSession().getLoggedInUserId());
      updateEmptyState(ValidationUtils.isEmpty(directories));
    }
  }

  @Override
  public void updateGroup(ModelGroup group, boolean creation) {
    // With creation true, a non-null group and a session, saves a NOTIFICATION chat that announces
    // the new directory in the group. With creation false, posts a GroupMembership event carrying
    // the group instead.
    if (creation) {
      if (group != null && ApplicationFile.getInstance().getSession() != null) {
        ModelChat modelChat = ModelChat.getNewGroupModelChat(
            UUID.randomUUID(),
            ApplicationFile.getInstance().getSession().getLoggedInUserId(),
            group.getGroupId(), getString(R.string.a_new_directory_is_added),
            "NOTIFICATION");
        AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat);
      }
    } else {
      de.greenrobot.event.EventBus.getDefault().post(new GroupMembership(group));
    }
  }

  public void onEventMainThread(UuidPairAlt data) {
    if (ValidationUtils.isNotNull(data)) {
      if (ValidationUtils.isNotNull(data.getFirstUuid())) {
        // Matches only when the first id is this group and the second is the logged-in user. The
        // app then opens the user and group list with the task cleared and finishes this screen.
        // Any other pair reloads the group named by the first id.
        if (data.getFirstUuid().equals(UUID.fromString(groupId))
            && data.getSecondUuid().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
          Intent intent = new Intent(this, ActivityAssociatedUserAndGroupList.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
          finish();
        } else {
          // reload group
          presenter.loadGroup(data.getFirstUuid(), false);
        }
      }
    }
  }

  public void onEventMainThread(NamedUuid directoryInfo) {
    // Any NamedUuid event reloads the full list, whatever directory it names.
    loadDirectories();
  }

  public void onEventMainThread(NameHolder data) {
    // Any NameHolder event reloads the full list as well.
    loadDirectories();
  }

  /**
   * Directory is deleted .
   */
  public void onEventMainThread(DirectoryDeletedEvent directoryInfo) {
    // removedItem is used both for the list removal and as the adapter position, so both must
    // refer to the same entry.
    directories.remove(directoryInfo.removedItem);
    adapter.notifyItemRemoved(directoryInfo.removedItem);
    updateEmptyState(ValidationUtils.isEmpty(directories));
  }
}
