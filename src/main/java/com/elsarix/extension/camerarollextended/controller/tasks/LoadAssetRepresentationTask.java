/*
 * Decodes an identifier's image in the background and stores the asset under the requested edge
 * handling. Afterwards, on the main thread, it dispatches either the loaded asset or the error.
 * Any failure is kept in _error and passed from the background step to onPostExecute.
 */
package com.elsarix.extension.camerarollextended.controller.tasks;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetStore;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.utils.Errors;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Decodes the image of an identifier into the store's asset for (identifier, edge handling), then
 * dispatches "camerarollextended:asset:loaded", or "camerarollextended:asset:error" if it failed.
 */
public class LoadAssetRepresentationTask extends AsyncTask<Void, Void, Asset>
{
	private IExtensionContext	_extContext;
	private Context				_context;
	private AssetStore			_assetStore;
	private String				_identifier;
	private String				_edgeHandling;
	/**
	 * Written in doInBackground and read in onPostExecute. The error event shows it as "null" when
	 * no exception was recorded.
	 */
	private Exception			_error;


	public LoadAssetRepresentationTask( IExtensionContext extContext, Context context, AssetStore assetStore, String identifier, String edgeHandling )
	{
		_extContext = extContext;
		_context = context;
		_assetStore = assetStore;
		_identifier = identifier;
		_edgeHandling = edgeHandling;
	}


	@Override
	protected Asset doInBackground( Void... params )
	{
		try
		{
			// Uses the stored asset when there is one, which may be the picked entry.
			Asset asset = _assetStore.getAssetByUrl( _identifier, _edgeHandling );
			if (asset == null)
			{
				// An identifier the store does not know becomes a new asset, and its name, type
				// and size are read before decoding.
				asset = new Asset();
				asset.uri = Uri.parse( _identifier );
				Asset.populateAssetFromUri( _context, asset );
			}

			InputStream in = _context.getContentResolver().openInputStream( asset.uri );
			try
			{
				// Decodes the whole image at its full size.
				asset.bitmap = BitmapFactory.decodeStream( in );
			}
			finally
			{
				in.close();
			}
			if (asset.bitmap == null)
			{
				// decodeStream returns null for content it cannot decode, such as a video. That is
				// turned into an exception so the error event is sent.
				throw new IllegalArgumentException( "Not an image: " + _identifier );
			}

			// If the asset came from the picked entry, this same object now also sits under this
			// edge handling, with its bitmap set.
			_assetStore.putAsset( asset, _edgeHandling );
			return asset;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
			_error = e;
		}
		// A null result tells onPostExecute to send the error event instead of the loaded one.
		return null;
	}


	@Override
	protected void onPostExecute( Asset asset )
	{
		// The loaded event includes the width and height, because the bitmap is now set.
		if (asset != null)
		{
			_extContext.dispatchEvent( "camerarollextended:asset:loaded", CameraRollExtendedEvent.formatAssetForEvent( asset ) );
		}
		else
		{
			String data = "{}";
			try
			{
				data = new JSONObject().put( "identifier", _identifier ).put( "error", String.valueOf( _error ) ).toString();
			}
			catch (Exception e)
			{
			}
			// The error event carries the identifier and the exception's text.
			_extContext.dispatchEvent( "camerarollextended:asset:error", data );
		}
	}
}
