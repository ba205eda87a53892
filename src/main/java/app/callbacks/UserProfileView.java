/*
 * View contract for a user profile screen. It extends ToastPresenterView and adds methods to show
 * the profile, a list of string items, an empty state and an error. It also has methods for back
 * navigation, hiding loading and showing loading for roles and additional details.
 */
package app.callbacks;

import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.ArrayList;

public interface UserProfileView extends ToastPresenterView {

    void navigateBack();

    void showProfile(ModelUserProfileSchema userProfile);

    void showItems(ArrayList<String> items, boolean scrollToLast);

    void showEmpty();

    void showError(Throwable e);

    void hideLoading();

    void showRolesLoading();

    void showAdditionalDetailsLoading();
}
