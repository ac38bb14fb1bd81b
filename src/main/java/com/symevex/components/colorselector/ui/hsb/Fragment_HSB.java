/*
 * Shows the HSB colour dashboard. It records a click event when its view is created and leaves the
 * view building to ColorDashboardFragment. It plugs in a LedHsvType colour scheme and an HsvModel
 * palette.
 */
package com.symevex.components.colorselector.ui.hsb;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.color.wheel.ColorItemFactory;
import app.color.wheel.HsvModel;
import app.color.wheel.LedHsvType;
import app.color.wheel.WheelModel;
import app.ui.dashboard.ColorDashboardFragment;

import com.symevex.components.colorselector.MainActivity;

public class Fragment_HSB extends ColorDashboardFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.activityManager.activity.analytics.trackUserEvent("CLK_FRAG_HSB");
        // The parent builds the whole view; this override only logs the event first.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public ColorItemFactory getColorScheme() {
        // A new scheme object is returned on every call.
        return new LedHsvType();
    }

    @Override
    public WheelModel<?> createPalette(Context context) {
        // A fresh model bound to the given context is created on every call.
        return new HsvModel(context);
    }

}
