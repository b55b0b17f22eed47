/*
 * Starts a native path lookup for an identifier and edge handling, and returns the controller's
 * immediate answer.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class GetNativePathForAssetAsyncFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			// Both arguments must convert to strings. If either one fails, nothing is started and
			// the result is null.
			return FREObject.newObject( ((CameraRollExtendedContext) context).controller().getNativePathForAssetAsync( args[0].getAsString(), args[1].getAsString() ) );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return null;
	}
}
