/*
 * Click handler that opens the forgot-password screen through ActivityNavigator with its
 * clear-history and re-login flags and two further flags fixed to false, then finishes the current
 * context, which must be a BaseActivity2.
 */
package app.actions;

import android.content.Context;
import android.view.View;

import app.navigation.ActivityNavigator;
import com.callevik.android.ui.base.BaseActivity2;

public class ExitAfterActionListener implements View.OnClickListener
{
    Context context;
    boolean clearHistory;
    boolean reLogin;

    public ExitAfterActionListener ( Context context, boolean clearHistory,boolean reLogin )
    {
        this.context = context;
        this.clearHistory = clearHistory;
        this.reLogin=reLogin;
    }

    @Override
    public void onClick ( View v )
    {
        ActivityNavigator activityNavigator = new ActivityNavigator();
        activityNavigator.openForgetPassword( context, clearHistory , reLogin, false ,false);
        ( (BaseActivity2) context ).finish();
    }
}
