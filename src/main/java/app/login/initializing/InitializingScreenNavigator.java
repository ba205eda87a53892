/*
 * Lets the initializing screen ask its host to open an InitializingScreenFragment.
 */
package app.login.initializing;

import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;

public interface InitializingScreenNavigator {

    void openFragment(InitializingScreenFragment fragment);
}
