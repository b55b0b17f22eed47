/*
 * Copies the current map capture into an ActionScript BitmapData passed as the first argument and
 * returns whether the controller produced one. When the context's v flag is unset no bitmap is
 * touched and false is returned.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.utils.Errors;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Process the passed in bitmap to capture the current map
 */
public class DrawMapToBitmapFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject       retVal          = null;
        boolean         draw      = false;

        try {
            NativeMapsContext nContext = ((NativeMapsContext) context);
            if (nContext.v) {

                FREBitmapData   bitmap          = (FREBitmapData) args[0];
                // The bitmap stays acquired while the controller writes into its bits and is
                // released after the capture, even when it fails.
                bitmap.acquire();
                try {
                    ByteBuffer buffer = bitmap.getBits();
                    ((Buffer) buffer).position(0);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    draw = nContext.controller().getCapturedBitmap(buffer);
                } finally {
                    bitmap.release();
                }

            } else {
                draw = false;
            }

        } catch (Exception e) {
            Errors.handleException( e );
        }

        // Runs even after a failed capture, so the caller gets false rather than null unless
        // building the result itself throws.
        try {
            retVal = FREObject.newObject( draw );
        }
        catch (Exception e) {
            Errors.handleException( e );
        }

        return retVal;
    }

}
