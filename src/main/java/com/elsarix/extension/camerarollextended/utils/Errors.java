/*
 * Logs an exception at error level under the extension's tag, with its message and stack trace.
 */
package com.elsarix.extension.camerarollextended.utils;

import android.util.Log;

public class Errors
{
	public static void handleException( Exception e )
	{
		Log.e( "CameraRollExtended", "ERROR: " + e.getMessage(), e );
	}
}
