/*
 * Builds the status event payload as a JSON string. If building fails, "{}" is sent instead.
 */
package com.elsarix.extension.camerarollextended.permissions.events;

import org.json.JSONObject;

public class AuthorisationEvent
{
	/**
	 * {"status": status}: authorised, denied or should_explain.
	 */
	public static String formatForEvent( String status )
	{
		try
		{
			return new JSONObject().put( "status", status ).toString();
		}
		catch (Exception e)
		{
			return "{}";
		}
	}
}
