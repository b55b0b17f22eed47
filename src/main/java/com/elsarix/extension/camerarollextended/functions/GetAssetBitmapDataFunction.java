/*
 * Copies an asset's image into the BitmapData that ActionScript supplies, and returns the
 * controller's answer.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class GetAssetBitmapDataFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			// The arguments are, in order, the identifier, the target BitmapData and the edge
			// handling. The cast needs the second argument to be a BitmapData.
			return FREObject.newObject( ((CameraRollExtendedContext) context).controller().getAssetBitmapData( args[0].getAsString(), (FREBitmapData) args[1], args[2].getAsString() ) );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return null;
	}
}
