/*
 * Writes debug logs after String.format. Arguments that do not fit the format make the call throw.
 */
package com.elsarix.extension.cameraui.utils;

import android.util.Log;

public class Logger
{
	public static void d( String tag, String message, Object... args )
	{
		Log.d( tag, String.format( message, args ) );
	}
}
