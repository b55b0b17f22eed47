/*
 * Copies the media type and four named properties of the ActionScript options object into a new
 * CameraUIOptions. It then returns whatever the controller's launch returns.
 */
package com.elsarix.extension.cameraui.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.cameraui.CameraUIContext;
import com.elsarix.extension.cameraui.controller.CameraUIOptions;
import com.elsarix.extension.cameraui.utils.Errors;

/**
 * launch( type, options ): type is "image" or "video".
 */
public class LaunchFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			// Both arguments are read by position. A missing argument throws, and the catch
			// returns null without launching.
			String type = args[0].getAsString();
			FREObject o = args[1];
			CameraUIOptions options = new CameraUIOptions();
			// Properties are read by exact name. A read or conversion that throws sends the whole
			// call to the catch, so a partly read options object never reaches launch.
			options.saveToCameraRoll = o.getProperty( "saveToCameraRoll" ).getAsBool();
			options.saveFilesInCache = o.getProperty( "saveFilesInCache" ).getAsBool();
			// The integer passes through unchanged, so ActionScript's -1 keeps meaning no duration
			// limit.
			options.videoMaximumDuration = o.getProperty( "videoMaximumDuration" ).getAsInt();
			options.videoQuality = o.getProperty( "videoQuality" ).getAsString();

			return FREObject.newObject( ((CameraUIContext) context).controller().launch( type, options ) );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return null;
	}
}
