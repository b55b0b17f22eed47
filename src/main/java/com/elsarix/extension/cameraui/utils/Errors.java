/*
 * Logs an exception at error level under the camera extension's tag, with the stack trace.
 */
package com.elsarix.extension.cameraui.utils;

import android.util.Log;

public class Errors
{
	public static void handleException( Exception e )
	{
		Log.e( "CameraUI", "ERROR: " + e.getMessage(), e );
	}
}
