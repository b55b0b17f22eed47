/*
 * Turns assets into the JSON text that events carry to ActionScript. A single asset and a list of
 * assets use the same per-asset fields. If building the JSON fails, the result is "{}".
 */
package com.elsarix.extension.camerarollextended.events;

import com.elsarix.extension.camerarollextended.assets.Asset;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class CameraRollExtendedEvent
{
	/**
	 * {"assets": [ asset, ... ]}
	 */
	public static String formatAssetsForEvent( List<Asset> assets )
	{
		try
		{
			JSONArray list = new JSONArray();
			for (Asset asset : assets)
			{
				list.put( assetToJSON( asset ) );
			}
			// An empty list gives {"assets":[]}.
			return new JSONObject().put( "assets", list ).toString();
		}
		catch (Exception e)
		{
			return "{}";
		}
	}


	/**
	 * {"identifier", "name", "mimeType", "size"}, and "width" and "height" once it is loaded.
	 */
	public static String formatAssetForEvent( Asset asset )
	{
		try
		{
			return assetToJSON( asset ).toString();
		}
		catch (Exception e)
		{
			return "{}";
		}
	}


	private static JSONObject assetToJSON( Asset asset ) throws Exception
	{
		// JSONObject.put drops a key whose value is null, so a missing name or mime type leaves
		// that key out. A size of -1 is written as -1.
		JSONObject o = new JSONObject()
				.put( "identifier", String.valueOf( asset.uri ) )
				.put( "name", asset.name )
				.put( "mimeType", asset.mimeType )
				.put( "size", asset.size );
		// The width and height are added only once a bitmap has been decoded.
		if (asset.bitmap != null)
		{
			o.put( "width", asset.bitmap.getWidth() ).put( "height", asset.bitmap.getHeight() );
		}
		return o;
	}
}
