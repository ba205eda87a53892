/*
 * Assigns the presenter straight into the activity's package-visible presenter field.
 */
package com.callevik.android.ui.entityStatus;

public final class EntityStatusPresenterSetter {

  public static void setPresenter(EntityStatusActivity activity,
        EntityStatusPresenter<EntityStatusView> presenter) {
    activity.presenter = presenter;
  }
}
