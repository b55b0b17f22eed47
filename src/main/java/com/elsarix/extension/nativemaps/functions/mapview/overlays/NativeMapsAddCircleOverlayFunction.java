/*
 * Reads a circle's centre, radius, stroke, fill, z-index and visibility from an ActionScript
 * object and asks the map fragment to add it under the given id, returning the id the fragment
 * reports. If any argument or property cannot be read, the fragment is not touched and the caller
 * gets false instead of an id. Doubles are narrowed to float for the fragment, e.g. a radius of
 * 250.5 passes as 250.5f.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import android.graphics.Color;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.google.android.gms.maps.model.LatLng;

public class NativeMapsAddCircleOverlayFunction implements FREFunction
{
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
        // These defaults never reach the fragment: either every property is read and overwrites
        // them, or the early return below is taken.
        LatLng centre = new LatLng(0, 0);
        double radius = 1.0;
        double zIndex = 0.0;
        double strokeWidth = 10.0;
        int strokeColour = Color.BLACK;
        int fillColour = Color.BLACK;
        boolean overlayValid = true;

        boolean visible = false;

        int overlayId = -1;

        try {
            overlayId = args[0].getAsInt();
	        FREObject cOverlay = args[1];

	        strokeColour      = cOverlay.getProperty("strokeColour").getAsInt();
	        fillColour        = cOverlay.getProperty("fillColour").getAsInt();
	        radius            = cOverlay.getProperty("radius").getAsDouble();
	        strokeWidth       = cOverlay.getProperty("strokeWidth").getAsDouble();
	        zIndex            = cOverlay.getProperty("zIndex").getAsDouble();
	        visible           = cOverlay.getProperty("visible").getAsBool();

	        double lat        = cOverlay.getProperty("latitude").getAsDouble();
	        double lon        = cOverlay.getProperty("longitude").getAsDouble();

            centre = new LatLng(lat, lon);
            overlayValid = true;
        } catch (Exception e) {
	        overlayValid = false;
        }

		FREObject retVal = null;
		if (!overlayValid) {
			try {
				retVal = FREObject.newObject( false );
			} catch (Exception e) {

			}

			return retVal;
		}

		int id = NativeMapsController.getMapFragment().addCircleOverlay(overlayId, centre, (float) radius, (float) strokeWidth, strokeColour, fillColour, (float) zIndex, visible);

		// If boxing the id throws FREWrongThreadException, the stack trace is printed and null is
		// returned.
		try {
			retVal = FREObject.newObject( id );
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}

		return retVal;
	}
	
}
