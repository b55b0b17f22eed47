/*
 * Turns an ActionScript polygon description, including nested holes, into a Polygon and adds it to
 * the map fragment, returning the value the fragment gives back. fromFREObject reads one object's
 * fields and calls itself for each hole, and isClockwise decides whether a hole's listed points
 * are reversed before it is stored. The call returns null when the v flag is unset or any field,
 * including one inside a hole, cannot be read.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.elsarix.extension.nativemaps.controller.overlays.Polygon;
import com.elsarix.extension.nativemaps.utils.Errors;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;

public class AddPolygonFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject retVal        = null;

        try {
            NativeMapsContext nContext = ((NativeMapsContext) context);

            if (nContext.v) {

                Polygon polygon = fromFREObject(args[1]);
                // The id is set only on the top-level polygon after parsing; holes are never given
                // an id here.
                polygon.id = args[0].getAsInt();

                retVal = FREObject.newObject(NativeMapsController.getMapFragment().addPolygon(polygon));

            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return retVal;
    }


    /**
     * An encoded path wins over listed points: the points array is read only when encodedPath is
     * empty, and the list stays empty otherwise. The holes property is read on every level, so a
     * hole may itself contain holes, and a null holes property simply means none.
     */
    public Polygon fromFREObject(FREObject args) throws Exception {

        Polygon polygon = new Polygon();

        polygon.colour = args.getProperty("colour").getAsInt();
        polygon.width = args.getProperty("width").getAsDouble();
        polygon.zIndex = args.getProperty("zIndex").getAsDouble();
        polygon.visible = args.getProperty("visible").getAsBool();
        polygon.geodesic = args.getProperty("geodesic").getAsBool();
        polygon.encodedPath = args.getProperty("encodedPath").getAsString();
        polygon.points = new ArrayList<>();

        if (polygon.encodedPath.length() == 0) {
            FREArray points = (FREArray) args.getProperty("points");
            for (long i = 0; i < points.getLength(); i++) {
                FREObject c = points.getObjectAt(i);
                double lat = c.getProperty("lat").getAsDouble();
                double lon = c.getProperty("lon").getAsDouble();
                polygon.points.add(new LatLng(lat, lon));
            }
        }

        polygon.fillColour = args.getProperty("fillColour").getAsInt();

        FREArray holes = (FREArray) args.getProperty("holes");

        if (holes != null) {

            for (long i = 0; i < holes.getLength(); i++) {
                try {
                    Polygon poly = fromFREObject(holes.getObjectAt(i));
                    // Listed points that test clockwise are reversed; an encoded path is kept as
                    // it is. A hole that cannot be read fails the whole polygon.
                    if (poly.encodedPath.length() == 0 && isClockwise(poly.points)) Collections.reverse(poly.points);
                    polygon.holes.add(poly);
                } catch (Exception e) {
                    throw e;
                }
            }

        }

        return polygon;
    }

    /**
     * Sums (lat2 - lat1) * (lon2 + lon1) over each edge, wrapping from the last point to the
     * first, and treats a sum of zero or below as clockwise. For (0,0),(0,1),(1,1),(1,0) as
     * (lat,lon) the terms are 0,0,2,0, a sum of 2, so false; the reverse order sums to -2, so
     * true. An empty list throws on get(-1), which fails the whole polygon.
     */
    public boolean isClockwise(ArrayList<LatLng> points) {
        double sum = 0.0;
        int count = points.size();
        LatLng p1 = points.get(count - 1);
        for (int i = 0; i < count; i++) {
            LatLng p2 = points.get(i);
            sum += (p2.latitude - p1.latitude) * (p2.longitude + p1.longitude);
            p1 = p2;
        }
        return sum <= 0.0;
    }

}
