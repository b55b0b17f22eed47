/*
 * Looks up a file path for one asset away from the main thread, then reports it as a nativepath
 * event on the main thread.
 */
package com.elsarix.extension.camerarollextended.controller.tasks;

import android.os.AsyncTask;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetStore;
import com.elsarix.extension.camerarollextended.assets.AssetsController;

import org.json.JSONObject;

/**
 * Finds a file path for the asset away from the main thread, then dispatches
 * "camerarollextended:asset:nativepath" with {"identifier", "path"}. The path is left out when
 * there is no asset or no file.
 */
public class GetFileForAssetAsyncTask extends AsyncTask<Void, Void, String>
{
	private IExtensionContext	_extContext;
	private AssetStore			_assetStore;
	private Asset				_asset;
	private String				_identifier;


	public GetFileForAssetAsyncTask( IExtensionContext extContext, AssetStore assetStore, Asset asset )
	{
		_extContext = extContext;
		_assetStore = assetStore;
		_asset = asset;
		// The identifier is taken before the background step runs, because nativePathOf can point
		// the asset at its copy. The event must carry the identifier the caller used, not the
		// copy's uri.
		_identifier = asset == null ? null : asset.uri.toString();
	}


	@Override
	protected String doInBackground( Void... params )
	{
		// The path is null when there is no asset, or when the copy failed.
		return _asset == null ? null : AssetsController.nativePathOf( _assetStore, _asset );
	}


	@Override
	protected void onPostExecute( String path )
	{
		// "{}" is sent if building the JSON fails.
		String data = "{}";
		try
		{
			// JSONObject.put with a null value removes the key, so a null path means the "path"
			// field is simply missing.
			data = new JSONObject().put( "identifier", _identifier ).put( "path", path ).toString();
		}
		catch (Exception e)
		{
		}
		// Runs on the main thread after doInBackground has returned its path.
		_extContext.dispatchEvent( "camerarollextended:asset:nativepath", data );
	}
}
