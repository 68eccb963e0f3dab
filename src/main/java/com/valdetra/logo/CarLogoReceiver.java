/*
 * Shows a new CarLogoDialogFragment through the fragment manager of the launcher instance held in
 * Launcher's static mLauncher field whenever a broadcast reaches this receiver; ACTION is the
 * action string it is meant for.
 */
package com.valdetra.logo;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.launcher52.Launcher;

public class CarLogoReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.android.launcher.carlogo";

    @Override
    public void onReceive(Context context, Intent intent) {
        CarLogoDialogFragment logo = new CarLogoDialogFragment();
        FragmentManager manager = Launcher.mLauncher.getFragmentManager();
        logo.show(manager, "CarLogoDialogFragment");
    }

}
