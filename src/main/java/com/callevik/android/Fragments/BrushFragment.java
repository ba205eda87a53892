/*
 * Shows a bottom sheet with a brush-size slider, an opacity slider and a horizontal strip of color
 * swatches, and forwards every change to a ViewStateListener. The caller must set that listener
 * through setBrushListener before the view is created. Slider positions are also written into the
 * static fields MediaUrlBuilder.typeVideo and typeImage and read back when the sheet next opens,
 * so the last chosen values carry over to new instances.
 */
package com.callevik.android.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.adapters.ColorPickerAdapter;
import com.callevik.policeERP.R;

import app.callbacks.ViewStateListener;
import app.navigation.MediaUrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class BrushFragment extends BottomSheetDialogFragment implements ColorPickerAdapter.ColorSelectedListener {

    /**
     * Receives slider and color changes; onCreateView uses it without a null check, so if
     * setBrushListener was not called first, a NullPointerException is thrown there.
     */
    private ViewStateListener brushListener;
    private ColorPickerAdapter colorAdapter;

    /**
     * Resolves twelve color resources into ARGB ints in a fixed order, starting with black; this
     * order is the order in which the adapter shows the swatches.
     */
    private List<Integer> buildColorList() {
        List<Integer> colorList = new ArrayList<>();
        colorList.add(getResources().getColor(R.color.Black));
        colorList.add(getResources().getColor(R.color.blue_color_picker));
        colorList.add(getResources().getColor(R.color.brown_color_picker));
        colorList.add(getResources().getColor(R.color.green_color_picker));
        colorList.add(getResources().getColor(R.color.orange_color_picker));
        colorList.add(getResources().getColor(R.color.red_color_picker));
        colorList.add(getResources().getColor(R.color.red_orange_color_picker));
        colorList.add(getResources().getColor(R.color.sky_blue_color_picker));
        colorList.add(getResources().getColor(R.color.violet_color_picker));
        colorList.add(getResources().getColor(R.color.white));
        colorList.add(getResources().getColor(R.color.yellow_color_picker));
        colorList.add(getResources().getColor(R.color.yellow_green_color_picker));
        return colorList;
    }

    public void setBrushListener(ViewStateListener brushListener) {
        this.brushListener = brushListener;
    }

    @BindView(R.id.seekbar_brush_size)
    SeekBar seekbar_brush_size;

    @BindView(R.id.seekbar_opacity)
    SeekBar seekbar_opacity;

    @BindView(R.id.recycler_color)
    RecyclerView recycler_color;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brush, container, false);
        ButterKnife.bind(this, view);
        // Swatch sizes do not depend on the adapter's contents, so the list can skip re-measuring
        // itself when items change.
        recycler_color.setHasFixedSize(true);
        recycler_color.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The fragment itself is passed as the listener, so a tapped swatch arrives in
        // onColorSelected.
        colorAdapter = new ColorPickerAdapter(getContext(), buildColorList(), this);
        recycler_color.setAdapter(colorAdapter);
        // Progress is restored before the change listeners are attached, so these setProgress
        // calls notify no one; the explicit listener calls that follow push the restored values
        // out once when the sheet opens.
        seekbar_opacity.setProgress(MediaUrlBuilder.typeVideo);
        brushListener.setMarginLeft(MediaUrlBuilder.typeVideo);
        seekbar_brush_size.setProgress(MediaUrlBuilder.typeImage);
        brushListener.setAlphaValue(MediaUrlBuilder.typeImage);
        seekbar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores the position statically before forwarding it, so the next sheet opens at
                // this value; fromUser is ignored, so changes made in code are forwarded as well.
                MediaUrlBuilder.typeVideo = progress;
                brushListener.setMarginLeft(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekbar_brush_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Follows the same pattern as the opacity slider: the value is remembered in
                // typeImage, then forwarded to setAlphaValue.
                MediaUrlBuilder.typeImage = progress;
                brushListener.setAlphaValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return view;
    }

    @Override
    public void onColorSelected(int color) {
        // The color int picked in the adapter goes straight to setMarginTop without any
        // conversion.
        brushListener.setMarginTop(color);
    }

}
