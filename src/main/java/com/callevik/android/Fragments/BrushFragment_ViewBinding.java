/*
 * Links the three @BindView fields of BrushFragment to views found by id in the inflated sheet,
 * and clears them again on unbind.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class BrushFragment_ViewBinding implements Unbinder {
  private BrushFragment target;

  public BrushFragment_ViewBinding(BrushFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so fragment_brush must
    // contain all three views.
    target.seekbar_brush_size = Utils.findRequiredViewAsType(source, R.id.seekbar_brush_size, "field 'seekbar_brush_size'", SeekBar.class);
    target.seekbar_opacity = Utils.findRequiredViewAsType(source, R.id.seekbar_opacity, "field 'seekbar_opacity'", SeekBar.class);
    target.recycler_color = Utils.findRequiredViewAsType(source, R.id.recycler_color, "field 'recycler_color'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BrushFragment target = this.target;
    // Clearing target before the fields makes a second unbind fail with this exception instead of
    // silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekbar_brush_size = null;
    target.seekbar_opacity = null;
    target.recycler_color = null;
  }
}
