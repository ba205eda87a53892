/*
 * Callbacks a presenter uses to show a list of entities or an empty state, in addition to toast
 * reporting.
 */
package com.callevik.android.ui.entityStatus;

import com.callevik.android.models.EntityInfo;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.List;

public interface EntityStatusView extends ToastPresenterView {

    void showEntities(List<EntityInfo> entities);

    void showEmptyState();


}
