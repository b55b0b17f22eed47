/*
 * Builds a Polyline from an id and a property object sent from ActionScript and adds it to the map
 * fragment, returning the value the fragment gives back. Nothing is added and null is returned
 * when the v flag is unset; a property that cannot be read also yields null after the exception is
 * passed to Errors.handleException.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.elsarix.extension.nativemaps.controller.overlays.Polyline;
import com.elsarix.extension.nativemaps.utils.Errors;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class AddPolylineFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject retVal        = null;

        try {
            NativeMapsContext nContext = ((NativeMapsContext) context);

            if (nContext.v) {

                // Initialise a new Polyline object using the data
                Polyline polyline = new Polyline();
                polyline.id = args[0].getAsInt();
                polyline.colour = args[1].getProperty("colour").getAsInt();
                polyline.width = args[1].getProperty("width").getAsDouble();
                polyline.zIndex = args[1].getProperty("zIndex").getAsDouble();
                polyline.visible = args[1].getProperty("visible").getAsBool();
                polyline.geodesic = args[1].getProperty("geodesic").getAsBool();
                polyline.encodedPath = args[1].getProperty("encodedPath").getAsString();
                polyline.points = new ArrayList<>();

                // With an encoded path the points array is not read at all and the list stays
                // empty; otherwise each element's lat and lon become one LatLng, kept in array
                // order.
                if (polyline.encodedPath.length() == 0) {
                    FREArray points = (FREArray) args[1].getProperty("points");
                    for (long i = 0; i < points.getLength(); i++) {
                        FREObject c = points.getObjectAt(i);
                        double lat = c.getProperty("lat").getAsDouble();
                        double lon = c.getProperty("lon").getAsDouble();
                        polyline.points.add(new LatLng(lat, lon));
                    }
                }

                retVal = FREObject.newObject(NativeMapsController.getMapFragment().addPolyline(polyline));

            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return retVal;
    }
}
