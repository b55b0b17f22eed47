/*
 * Builds a MapMarker from an id and a property object sent from ActionScript, optionally attaches
 * a custom icon described by a third argument, and adds it to the map fragment held by
 * NativeMapsController. The id the fragment returns is passed back to the caller, and -1 is
 * returned when the v flag is unset. A missing or malformed icon is only printed and the marker is
 * added without one, while a failure reading the marker's own properties goes to
 * Errors.handleException with the context and the call returns null.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import android.graphics.Point;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.elsarix.extension.nativemaps.controller.overlays.MapMarker;
import com.elsarix.extension.nativemaps.controller.overlays.MapMarkerIcon;
import com.elsarix.extension.nativemaps.utils.Errors;
import com.google.android.gms.maps.model.LatLng;

public class AddMarkerFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject retVal        = null;
        // -1 is what the caller receives when validation has not set the v flag.
        int       markerId      = -1;

        try
        {
            NativeMapsContext nContext = ((NativeMapsContext) context);

            if (nContext.v) {

                // Initialise a new MapMarker object using the data
                MapMarker marker = new MapMarker();
                marker.id = args[0].getAsInt();
                marker.colour = args[1].getProperty("colour").getAsInt();
                marker.title = args[1].getProperty("title").getAsString();
                marker.info = args[1].getProperty("info").getAsString();
                marker.draggable = args[1].getProperty("draggable").getAsBool();
                marker.infoWindowEnabled = args[1].getProperty("infoWindowEnabled").getAsBool();
                marker.visible = args[1].getProperty("visible").getAsBool();
                // zIndex arrives as a double and is narrowed to float for the marker.
                marker.zIndex = (float) args[1].getProperty("zIndex").getAsDouble();
                marker.position = new LatLng(
                        args[1].getProperty("latitude").getAsDouble(),
                        args[1].getProperty("longitude").getAsDouble()
                );

                // A separate try lets a bad icon drop only the icon; because marker.icon is
                // assigned last, a partly filled icon is never attached.
                try {
                    if (args.length > 2 && args[2] != null) {
                        FREObject o = args[2];

                        MapMarkerIcon icon = new MapMarkerIcon();

                        icon.id = o.getProperty("id").getAsString();
                        icon.pixelScale = o.getProperty("pixelScale").getAsDouble();
                        // Converts the BitmapData pixels into a native bitmap through
                        // FREImageUtils.
                        icon.image = FREImageUtils.bitmapDataToBitmap((FREBitmapData) o.getProperty("image"));
                        // The offset is cast to int, which truncates toward zero, so an x of 12.7
                        // becomes 12.
                        icon.centerOffset = new Point(
                                (int) o.getProperty("centerOffset").getProperty("x").getAsDouble(),
                                (int) o.getProperty("centerOffset").getProperty("y").getAsDouble()
                        );

                        marker.icon = icon;
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                markerId = NativeMapsController.getMapFragment().addMarker(marker);
            }
            retVal = FREObject.newObject( markerId );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return retVal;
    }

}
