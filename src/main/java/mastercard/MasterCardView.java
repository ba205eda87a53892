/*
 * Methods a master-card screen must implement: showing card lists or errors, running a Runnable
 * through postToView, refreshing, and exposing its schema property and current items.
 */
package mastercard;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.ArrayList;

public interface MasterCardView extends ToastPresenterView {

   void showMasterCards(ArrayList masterDataPojos,boolean showKeyboard);

   void showError(Exception e);

    void postToView(Runnable runnable);

   ModelSchemaProperty getSchemaProperty();

   void refreshCards();

   ArrayList getMasterItems();
}
