/*
 * Shows or hides one marker by id, reading the id and a visibility flag from the first two
 * arguments and passing both to the shared map fragment's showMarker; the boolean result tells
 * ActionScript whether the request was made.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;

public class NativeMapsShowMarkerFunction implements FREFunction {

    public static String TAG = "com.elsarix.NativeMaps::NativeMapsShowMarker";

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Log.i(TAG, "call");
        boolean ok = false;
        boolean show = true;
        int id = -1;
        try {
            id = objects[0].getAsInt();
            // Both arguments are required: if either read fails, ok stays false and the default
            // show value of true is never used.
            show = objects[1].getAsBool();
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

            NativeMapsController.getMapFragment().showMarker(id, show);

            return FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
            Log.i(TAG, "ERROR happened");
        }
        return null;
    }

}
