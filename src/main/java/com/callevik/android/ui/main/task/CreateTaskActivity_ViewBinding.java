/*
 * Binds the create-task screen's views to fields of a CreateTaskActivity and sends clicks on its
 * three buttons to the activity's handler methods. The constructor finds each view by id in the
 * given source view, casts it to the field's type and, for the buttons, attaches a debouncing
 * click listener. unbind later undoes all of this. The three button views are kept in their own
 * fields because unbind needs them to detach the listeners after the activity's fields have been
 * cleared.
 */
package com.callevik.android.ui.main.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.policeERP.R;

public class CreateTaskActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call sees that and throws.
   */
  private CreateTaskActivity target;

  private View prevButtonView;

  private View nextButtonView;

  private View createTaskButtonView;

  public CreateTaskActivity_ViewBinding(final CreateTaskActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws, naming both the field and the method, when the id is missing from the
    // layout, so a layout change fails at bind time.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.prevButton, "field 'prevButton' and method 'onPrevButton'");
    target.prevButton = butterknife.internal.Utils.castView(view, R.id.prevButton, "field 'prevButton'", ImageButton.class);
    prevButtonView = view;
    // Butterknife's debouncing listener drops repeat clicks that arrive before the first one has
    // been handled.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrevButton();
      }
    });
    // This view gets no listener, so, unlike the buttons, it needs no field of its own for unbind.
    target.materialSearchView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.material_search_view, "field 'materialSearchView'", MaterialSearchView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = butterknife.internal.Utils.castView(view, R.id.nextButton, "field 'nextButton'", ImageButton.class);
    nextButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextButtonClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.createTaskButton, "field 'createTaskButton' and method 'onCreateTaskClick'");
    target.createTaskButton = butterknife.internal.Utils.castView(view, R.id.createTaskButton, "field 'createTaskButton'", Button.class);
    createTaskButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateTaskClick();
      }
    });
    target.selectedStepTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selectedStepTextView, "field 'selectedStepTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateTaskActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prevButton = null;
    target.materialSearchView = null;
    target.nextButton = null;
    target.createTaskButton = null;
    target.selectedStepTextView = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity captured by the
    // constructor.
    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    createTaskButtonView.setOnClickListener(null);
    createTaskButtonView = null;
  }
}
