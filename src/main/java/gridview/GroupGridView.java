package gridview;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.NavigationNode;

import java.util.ArrayList;

/**
 * View of GroupGridViewFragmentPresenter, implemented by GroupGridViewFragment: the presenter
 * loads the group and its navigation nodes and hands them here.
 */
public interface GroupGridView {

    boolean isAttached();

    String getString(int resId);

    String getString(int resId, Object... formatArgs);

    void showProgressBar();

    void hideProgressBar();

    void onGroupLoaded(ModelGroup modelGroup);

    ArrayList<NavigationNode> getNavigationNodes();

    void updateNavigationNodes(ArrayList<NavigationNode> navigationNodes, DiffUtil.DiffResult result);

    void showError(Throwable throwable);
}
