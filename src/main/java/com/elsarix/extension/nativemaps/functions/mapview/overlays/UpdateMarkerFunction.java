/*
 * Rebuilds a MapMarker from ActionScript data and hands it to the shared map fragment's
 * updateMarker. The first argument is the marker id, the second an object whose named properties
 * fill the marker's fields, and an optional third describes a custom icon. It returns true after
 * the update is requested, false while the context is not ready, and null if reading any required
 * field fails.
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

public class UpdateMarkerFunction implements FREFunction
{


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            boolean result = false;

            NativeMapsContext c = (NativeMapsContext) context;
            if (c.isReady())
            {
                MapMarker marker = new MapMarker();

                marker.id = args[0].getAsInt();

                // Every property of the second argument is required; a missing or wrongly typed
                // one throws, skipping the update, and the outer catch hands the error to
                // Errors.handleException.
                marker.colour = args[1].getProperty( "colour" ).getAsInt();
                marker.title = args[1].getProperty( "title" ).getAsString();
                marker.info = args[1].getProperty( "info" ).getAsString();
                marker.draggable = args[1].getProperty( "draggable" ).getAsBool();
                marker.infoWindowEnabled = args[1].getProperty( "infoWindowEnabled" ).getAsBool();
                marker.visible = args[1].getProperty( "visible" ).getAsBool();
                marker.zIndex = (float) args[1].getProperty( "zIndex" ).getAsDouble();

                marker.position = new LatLng(
                        args[1].getProperty( "latitude" ).getAsDouble(),
                        args[1].getProperty( "longitude" ).getAsDouble());


                // Icon problems are kept apart from the rest: any failure reading the third
                // argument is printed and the marker is still updated, just without marker.icon
                // being set.
                try {
                    if (args.length > 2 && args[2] != null)
                    {
                        FREObject markerIcon = args[2];
                        MapMarkerIcon mmi = new MapMarkerIcon();
                        mmi.id = markerIcon.getProperty( "id" ).getAsString();
                        mmi.pixelScale = markerIcon.getProperty( "pixelScale" ).getAsDouble();
                        mmi.image = FREImageUtils.bitmapDataToBitmap( (FREBitmapData) markerIcon.getProperty( "image" ) );
                        // The offset's x and y are read as doubles and truncated toward zero by
                        // the int cast, so 12.9 and -3.7 become 12 and -3.
                        mmi.centerOffset = new Point(
                                (int) markerIcon.getProperty( "centerOffset" ).getProperty( "x" ).getAsDouble(),
                                (int) markerIcon.getProperty( "centerOffset" ).getProperty( "y" ).getAsDouble() );

                        marker.icon = mmi;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }



                NativeMapsController.getMapFragment().updateMarker(marker);
                result = true;
            }

            return FREObject.newObject(result);
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
