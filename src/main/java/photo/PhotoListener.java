package photo;

import com.callevik.android.Fragments.MyCreatedTaskFragment;

/**
 * Entry point through which the MyCreatedTaskFragment is injected.
 */
public interface PhotoListener {

    void injectFragment(MyCreatedTaskFragment myCreatedTaskFragment);
}
