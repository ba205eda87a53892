/*
 * Holds final references to seven views of the form insight layout. They are assigned once in the
 * constructor from values a subclass takes out of its bindings array, so a field is null when its
 * view was not found there.
 */
package app.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FormInsightBindingBase extends ViewDataBinding {
  public final RelativeLayout rootLayout;

  public final ListView formInsightListView;

  public final Toolbar toolbar;

  public final TextView formNameTextView;

  public final TextView lastSyncedTextView;

  public final RelativeLayout formHeaderLayout;

  public final RecyclerView recyclerView;

  /**
   * Java requires super() to run before the field assignments. The subclass passes 0 as the local
   * field count because it observes nothing.
   */
  protected FormInsightBindingBase(Object bindingComponent, View root, int localFieldCount,
      RelativeLayout rootLayout, ListView formInsightListView, Toolbar toolbar,
      TextView formNameTextView, TextView lastSyncedTextView, RelativeLayout formHeaderLayout,
      RecyclerView recyclerView) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.formInsightListView = formInsightListView;
    this.toolbar = toolbar;
    this.formNameTextView = formNameTextView;
    this.lastSyncedTextView = lastSyncedTextView;
    this.formHeaderLayout = formHeaderLayout;
    this.recyclerView = recyclerView;
  }
}
