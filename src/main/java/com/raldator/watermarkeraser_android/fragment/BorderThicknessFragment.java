/*
 * Lets the user pick a border thickness on a RangeSeekBar and broadcasts each change. The bar
 * works in half units: updateThickness halves an incoming value before moving the bar, and the
 * listener doubles the bar value into the BORDER_RATIO extra. An outside thickness of 8 therefore
 * shows as 4 on the bar and is sent back as 8. The thickness field holds the last bar value, so
 * repeated callbacks with the same value do not broadcast again.
 */
package com.raldator.watermarkeraser_android.fragment;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.watermarkeraser_android.widget.range.RangeSeekBar;
import com.swpb.yc9.wqr.R;

import lib.common.ui.base.BaseFragment;
import eraser.ui.core.widget.range.OnRangeChangedListener;

import java.util.ArrayList;
import java.util.List;

public class BorderThicknessFragment extends BaseFragment {


    @BindView(R.id.seekBar)
    public RangeSeekBar seekBar;


    public List<Integer> steps;

    public int thickness = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_border_thickness;
    }


    public void updateThickness(int thickness) {
        // Zero or negative input leaves both the field and the bar untouched. Odd values lose
        // their remainder, so 7 becomes 3 and is later broadcast as 6.
        if (thickness > 0) {
            this.thickness = thickness / 2;
            seekBar.setProgress(this.thickness);
        }
    }

    @Override
    public void initView(Bundle bundle) {

        seekBar.setIndicatorTextDecimalFormat("0");
        steps = new ArrayList<>();
        steps.add(R.drawable.shape_progress_one);
        steps.add(R.drawable.shape_progress_one);
        steps.add(R.drawable.shape_progress_one);
        steps.add(R.drawable.shape_progress_one);
        steps.add(R.drawable.shape_progress_one);

        seekBar.setStepsDrawable(steps);

        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The float is truncated, so 3.9 becomes 3. Only a change in the whole number
                // passes the check below and triggers a broadcast.
                int currentThickness = (int) leftValue;
                if (thickness != currentThickness) {
                    thickness = currentThickness;
                    Intent intent = new Intent();
                    intent.putExtra("BORDER_RATIO", thickness * 2);
                    intent.setAction("graphic_screenshot_cut_border_thickness");
                    getActivity().sendBroadcast(intent);
                }

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

    }
}
