/*
 * View contract driven by the notification presenter: it reads and replaces the alert list,
 * applies DiffUtil results, and shows counts, loading and error states.
 */
package com.callevik.android.ui.alerts;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.ArrayList;

public interface NotificationView extends ToastPresenterView {
    ArrayList<ModelAlert> getAlerts();

    void showNewAlertCount(int count);

    void showError();

    void notifyItemChanged(int position);

    void showLoading();

    void setAlerts(ArrayList<ModelAlert> list);

    void applyDiff(DiffUtil.DiffResult result);

    void applyDiffIfVisible(DiffUtil.DiffResult result);
}
