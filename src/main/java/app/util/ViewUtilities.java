/*
 * Static helpers for Android views and windows, plus instance methods bound to one weakly held
 * context. Toasts use the context stored in ApplicationFile and go through its runOnMainThread
 * when called off the main thread. Keyboard height is read from a hidden InputMethodManager method
 * by reflection, falling back to computeKeyboardHeight, which subtracts the visible frame and a
 * reflectively read stable bottom inset from the root height. Other helpers size lists, set
 * margins and status bar color, and convert dp to pixels.
 */
package app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtilities {

    /**
     * Held weakly so the helper does not keep an Activity alive; every instance method rechecks
     * get() for null first.
     */
    private final WeakReference<Context> contextRef;

    public ViewUtilities(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Does nothing when no context is stored. On the main thread the toast shows at once;
     * otherwise a Runnable is posted, and it rereads the weak reference, so a context released
     * before it runs yields no toast.
     */
    public static void showShortToast(final String message) {
        if (ApplicationFile.getInstance().getStoredContext() == null) return;
        final WeakReference<Context> weakContext = new WeakReference<>(ApplicationFile.getInstance().getStoredContext());
        if (AppUtils.isMainThread()) {
            Context context = weakContext.get();
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } else {
            ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Context context = weakContext.get();
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Same routing as showShortToast, but the resource id is resolved with context.getString at
     * display time, so the lookup also runs on the main thread.
     */
    public static void showLongToastResource(final int messageResId) {
        if (ApplicationFile.getInstance().getStoredContext() == null) return;
        final WeakReference<Context> weakContext = new WeakReference<>(ApplicationFile.getInstance().getStoredContext());
        if (AppUtils.isMainThread()) {
            Context context = weakContext.get();
            if (context != null) {
                Toast.makeText(context, context.getString(messageResId), Toast.LENGTH_LONG).show();
            }
        } else {
            ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Context context = weakContext.get();
                    if (context != null) {
                        Toast.makeText(context, context.getString(messageResId), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    public static void showLongToast(final String message) {
        if (ApplicationFile.getInstance().getStoredContext() == null) return;
        final WeakReference<Context> weakContext = new WeakReference<>(ApplicationFile.getInstance().getStoredContext());
        if (AppUtils.isMainThread()) {
            Context context = weakContext.get();
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } else {
            ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Context context = weakContext.get();
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Fills a new Rect with the visible display frame of the activity's window, read through its
     * decor view.
     */
    public static android.graphics.Rect getVisibleFrame(Activity activity) {
        android.graphics.Rect r = new android.graphics.Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r;
    }

    /**
     * A BaseActivity2 is returned as is; any other non-null context is cast to ContextWrapper and
     * its base context returned, so a context that is not a ContextWrapper throws
     * ClassCastException. Null gives null.
     */
    public static Context unwrapBaseContext(Context context) {
        if (context != null) {
            if (context instanceof BaseActivity2) {
                return context;
            } else {
                return ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    public static int computeKeyboardHeight(final View activityRootView) {
        // Below Lollipop the stable inset counts as 0.
        int stableInsetBottom = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getStableInsetBottom(activityRootView)
                : 0;
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // r.top cancels, leaving height minus inset minus r.bottom: root 2000, inset 100, visible
        // bottom 1200 gives 700; with no keyboard the bottom sits near 1900 and the result is
        // about 0.
        return (activityRootView.getHeight() - stableInsetBottom) - r.top - (r.bottom - r.top);
    }

    /**
     * Scales by densityDpi / 160, the baseline density, and rounds: 16 dp at 480 dpi gives 48 px.
     * A null context gives 0.
     */
    public static int convertDpToPx(final float dp, final Context context) {
        if (context != null)
            return Math.round(dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
        return 0;
    }

    /**
     * Walks up from child, adding each view's left and top to result until the parent equals
     * ancestor, giving the child's offset in ancestor coordinates: child left 10 in a parent at
     * left 20 gives x = 30. ancestor must lie on the parent chain; otherwise the cast or equals
     * call throws once the walk passes the root.
     */
    private static void accumulateOffset(ViewGroup ancestor, ViewParent viewParentGroup, View child,
                                         final Point result) {
        ViewGroup parent = (ViewGroup) viewParentGroup;

        result.x += child.getLeft();
        result.y += child.getTop();
        if (parent.equals(ancestor)) {
            return;
        }
        ViewParent grandParent = parent.getParent();
        accumulateOffset(ancestor, grandParent, parent, result);
    }

    /**
     * Calls the hidden getInputMethodWindowVisibleHeight by reflection; if it is missing,
     * inaccessible or throws, the failure is logged and computeKeyboardHeight answers instead.
     * Only these three reflective exceptions are caught.
     */
    public static int getSoftKeyboardHeight(final Context context, final View activityRootView) {
        try {
            @SuppressLint("WrongConstant") InputMethodManager im = (InputMethodManager) context.getApplicationContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            Method m = im.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight");
            m.setAccessible(true);
            return (Integer) m.invoke(im);
        } catch (NoSuchMethodException e) {
            Log.w("UtilitiesView", e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            Log.w("UtilitiesView", e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            Log.w("UtilitiesView", e.getLocalizedMessage());
        }
        return computeKeyboardHeight(activityRootView);

    }

    public static int getOrientation(final Context appContext) {
        return appContext.getResources().getConfiguration().orientation;
    }

    public static int getVisibleFrameBottom(Activity activity) {
        return getVisibleFrame(activity).bottom;
    }

    /**
     * In portrait the visible frame's right edge is the width; in any other orientation the
     * configuration width is converted to pixels.
     */
    public static int getUsableWidth(Activity activity) {
        android.graphics.Rect r = getVisibleFrame(activity);
        return getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT ? r.right : getScreenWidthDp(activity);
    }

    /**
     * Returns pixels, not dp: 360 dp at 480 dpi gives 1080.
     */
    public static int getScreenWidthDp(Activity activity) {
        return convertDpToPx(activity.getResources().getConfiguration().screenWidthDp, activity);
    }

    /**
     * Reads View's hidden mAttachInfo and its mStableInsets Rect by reflection. A detached view,
     * whose mAttachInfo is null, or a missing or inaccessible field gives 0.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getStableInsetBottom(View activityRootView) {
        try {
            Field mAttachInfoField = View.class.getDeclaredField("mAttachInfo");
            mAttachInfoField.setAccessible(true);
            Object mAttachInfo = mAttachInfoField.get(activityRootView);
            if (mAttachInfo != null) {
                Rect stableInsets;
                Field mStableInsetsField = mAttachInfo.getClass().getDeclaredField("mStableInsets");
                mStableInsetsField.setAccessible(true);
                stableInsets = (Rect) mStableInsetsField.get(mAttachInfo);
                return stableInsets.bottom;
            }
        } catch (NoSuchFieldException e) {
            Log.w("UtilitiesView", e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            Log.w("UtilitiesView", e.getLocalizedMessage());
        }
        return 0;
    }

    public static int getScreenHeight(Context context) {
        int[] size = getScreenSize(context);
        return size[1];
    }

    /**
     * Returns {width, height} of the default display in pixels, which getScreenWidth and
     * getScreenHeight index as 0 and 1.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width, height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();  // deprecated
            height = display.getHeight();  // deprecated
        }

        return new int[]{width, height};
    }

    public static int getScreenWidth(Context context) {
        int[] size = getScreenSize(context);
        return size[0];
    }

    /**
     * The view's window token picks which window's soft input is hidden; appContext only supplies
     * the InputMethodManager.
     */
    public static void hideKeyboard(final Context appContext, final View view) {
        final InputMethodManager imm =
                (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * accumulateOffset throws unless scroll is an ancestor of view. The focus request then travels
     * up the parent chain to the NestedScrollView, which scrolls the focused child into view.
     */
    public static void scrollToChild(final NestedScrollView scroll, final View view) {
        Point point = new Point();
        ViewParent parent = view.getParent();
        accumulateOffset(scroll, parent, view, point);
        parent.requestChildFocus(view, view);
    }


    /**
     * Sets the ListView height to its item heights plus dividers and returns true; with no adapter
     * returns false and leaves layout untouched. A null onLoadOnly throws on unboxing.
     */
    public static boolean setListViewHeightToContent(final ListView listView,
                                                     final Boolean onLoadOnly) {
        ListAdapter listA = listView.getAdapter();
        if (listA != null) {
            int listItemCount = listA.getCount();
            int h = 0;
            if (onLoadOnly) {
                // measure the first item only and assume all items share its height
                int spec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                View listItem = listA.getView(0, null, listView);
                listItem.measure(spec, spec);
                h = listItem.getMeasuredHeight() * listItemCount;
            } else {
                for (int x = 0; x < listItemCount; x++) {
                    View listItem = listA.getView(x, null, listView);
                    // A measure spec of 0 is UNSPECIFIED with size 0, so each item reports its
                    // natural height.
                    listItem.measure(0, 0);
                    h += listItem.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between items, hence count - 1, clamped at 0: 5 items of 100 px
            // with 2 px dividers give 508.
            params.height = h + (listView.getDividerHeight() * Math.max(0, listItemCount - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
            return true;
        }
        return false;
    }

    /**
     * Sets a fixed height of 580 px, plus the card elevation truncated to int above Lollipop, so
     * elevation 4.5 gives 584. Returns false without changes when no adapter is set.
     */
    public static boolean adjustRecyclerHeight(RecyclerView recyclerView, LinearLayout recyclerParentLayout, CardView parentCardView, int parentView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.getItemCount();
            int totalHeight = 0;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                totalHeight = (int) parentCardView.getElevation() + 580;
            } else {
                totalHeight += 580;
            }
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = totalHeight;
            recyclerView.setLayoutParams(params);
            recyclerParentLayout.requestLayout();
            return true;
        }
        return false;
    }

    /**
     * Acts only for margin-capable layout params. Start and end are set to l and r too, because
     * relative margins, once set, take precedence over left and right when direction resolves.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            p.setMarginStart(l);
            p.setMarginEnd(r);
            v.requestLayout();
        }
    }

    /**
     * Only the top changes; start and end are reset to the current left and right, replacing any
     * differing values set earlier.
     */
    public static void setTopMargin(View v, int topMargin) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(p.leftMargin, topMargin, p.rightMargin, p.bottomMargin);
            p.setMarginStart(p.leftMargin);
            p.setMarginEnd(p.rightMargin);
            v.requestLayout();
        }
    }

    /**
     * color is a resource id resolved via getColor, and appContext must be an Activity for the
     * cast. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar color.
     */
    public static void setStatusBarColor(Context appContext, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity) appContext).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(appContext.getResources().getColor(color));
        }
    }


    /**
     * The held context must be an Activity; the keyboard is then kept hidden when its window gains
     * focus.
     */
    public void configureSoftInputMode() {
        if (this.contextRef.get() == null) {
            return;
        }
        ((Activity) this.contextRef.get()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Adds 0.5 before truncating, rounding half up: 10 dp at density 2.75 gives 28. With the
     * context cleared, density is 1 and dp comes back unchanged.
     */
    public int dpToPx(int dp) {
        return (int) ((((float) dp) * getDensity()) + 0.5f);
    }

    public float getDensity() {
        if (this.contextRef.get() == null) {
            return 1.0f;
        }
        return ((Context) this.contextRef.get()).getResources().getDisplayMetrics().density;
    }

    public void hideSoftKeyboard(View editText) {
        if (this.contextRef.get() == null) {
            return;
        }
        ((InputMethodManager) ((Context) this.contextRef.get()).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * With SHOW_FORCED the keyboard is shown if hidden and hidden if shown.
     */
    public void toggleSoftKeyboard() {
        if (this.contextRef.get() == null) {
            return;
        }
        ((InputMethodManager) ((Context) this.contextRef.get()).getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void toggleSoftKeyboardFor(View view) {
        if (this.contextRef.get() == null) {
            return;
        }
        ((InputMethodManager) ((Context) this.contextRef.get()).getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

}
