/*
 * Forwards an integer map type from the first argument to the controller and returns the
 * controller's answer, or null after an exception that is passed to Errors.handleException.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.utils.Errors;

/**
 * Set the map type
 */
public class SetMapTypeFunction implements FREFunction
{
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject retVal = null;
		
		try
		{
            NativeMapsContext nContext = ((NativeMapsContext) context);

            // Starts true, so when the v flag is unset the call reports true without reaching the
            // controller.
            boolean didSetType = true;
            if (nContext.v) {
                int type = args[0].getAsInt();
                didSetType = nContext.controller().setMapType(type);
            }
			retVal = FREObject.newObject( didSetType );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return retVal;
	}
	
}
