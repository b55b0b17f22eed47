/*
 * Builds a capture event's JSON payload from the file path, the media type and the orientation. If
 * building fails, an empty JSON object string is sent instead.
 */
package com.elsarix.extension.cameraui.events;

import org.json.JSONObject;

public class CameraUIEvent
{
	/**
	 * {"path", "type", "orientation"}
	 */
	public static String formatForEvent( String path, String type, int orientation )
	{
		try
		{
			return new JSONObject().put( "path", path ).put( "type", type ).put( "orientation", orientation ).toString();
		}
		catch (Exception e)
		{
			return "{}";
		}
	}
}
