/*
 * Supplies a dialog fragment whose whole content is a single ImageView of the car logo, built in
 * code so that the inflater and the container go unused.
 */
package com.valdetra.logo;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.launcher52.R;

/**
 * Shows the car logo over the launcher.
 */
public class CarLogoDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView logo = new ImageView(getActivity());
        logo.setImageResource(R.drawable.car_logo);
        return logo;
    }

}
