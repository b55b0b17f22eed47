/*
 * Removes one circle overlay from the shared map fragment, using the integer id given as the first
 * argument, and reports back to ActionScript as a boolean FREObject.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;

public class NativeMapsRemoveCircleOverlayFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsRemoveCircleOverlay";

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i(TAG, "call");
        // ok is set only after getAsInt succeeds, so a missing or unreadable id takes the
        // false-result path without touching the map.
        boolean ok = false;
        int id = -1;
        try {
            id = objects[0].getAsInt();
            ok = true;
        } catch (Exception e) {
        }

        if (!ok) {
            Log.i(TAG, "Could not parse supplied parameters.");

            FREObject result = null;
            try {
                result = FREObject.newObject(false);
            } catch (Exception n) {
            }
            return result;
        }

        try {

            NativeMapsController.getMapFragment().removeCircleOverlay(id);

            return FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
            Log.i(TAG, "ERROR happened");
        }

        // Reached only when FREWrongThreadException is caught, in which case the caller gets null
        // rather than a boolean.
        return null;

    }
}
