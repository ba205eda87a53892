/*
 * Generated ButterKnife binder for MapFragment. The constructor looks up each annotated view by id
 * in the inflated layout and assigns it to the matching fragment field, and unbind sets those
 * fields back to null. A view that is missing or of another type makes findRequiredViewAsType
 * throw, with the field named in the message.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class MapFragment_ViewBinding implements Unbinder {
    private MapFragment target;

    /**
     * source must be the root view inflated from the layout that holds all six ids.
     */
    public MapFragment_ViewBinding(MapFragment target, View source) {
        this.target = target;

        target.showHeatMapBtn = Utils.findRequiredViewAsType(source, R.id.heatMapBtn, "field 'showHeatMapBtn'", RadioButton.class);
        target.showRouteMap = Utils.findRequiredViewAsType(source, R.id.showRouteMap, "field 'showRouteMap'", RadioButton.class);
        target.distanceCoverdTextView = Utils.findRequiredViewAsType(source, R.id.distanceCoveredTextView, "field 'distanceCoverdTextView'", TextView.class);
        target.overlaytextView = Utils.findRequiredViewAsType(source, R.id.overLaytextView, "field 'overlaytextView'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.showLessCheckBox, "field 'checkBox'", CheckBox.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MapFragment target = this.target;
        // A binder can be unbound only once; a second call throws, because the first call set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.showHeatMapBtn = null;
        target.showRouteMap = null;
        target.distanceCoverdTextView = null;
        target.overlaytextView = null;
        target.checkBox = null;
        target.toolbar = null;
    }
}
