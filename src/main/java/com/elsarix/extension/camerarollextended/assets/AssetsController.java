/*
 * Looks up an asset and returns a file path the app can read for it, copying the content into the
 * application's storage when it is not already a file. The store it owns is emptied in dispose.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.net.Uri;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class AssetsController
{
	public AssetStore assetStore;


	public AssetsController( IExtensionContext extContext )
	{
		// Uses the application context, so the store does not hold on to the activity.
		assetStore = new AssetStore( extContext.getActivity().getApplicationContext() );
	}


	public void dispose()
	{
		assetStore.cleanupCache();
	}


	public String getNativePathForAsset( String identifier, String edgeHandling )
	{
		Asset asset = assetStore.getAssetByUrl( identifier, edgeHandling );
		// An identifier that is not in the store still gets a path. It is wrapped in a temporary
		// asset that is never stored, so its content is copied again on each call.
		if (asset == null)
		{
			asset = new Asset();
			asset.uri = Uri.parse( identifier );
		}
		return nativePathOf( assetStore, asset );
	}


	/**
	 * A file path the application can read: the asset's own file, or a copy of its content in the
	 * application's storage. Null when there is no such file.
	 */
	public static String nativePathOf( AssetStore assetStore, Asset asset )
	{
		try
		{
			// After the copy, the asset's uri points to the file. A stored asset therefore gets
			// the same path on later calls without copying again.
			if (!"file".equals( asset.uri.getScheme() ))
			{
				assetStore.copyAssetToApplication( asset );
			}
			return asset.uri.getPath();
		}
		catch (Exception e)
		{
			// A failed copy or a bad uri is reported, and the caller gets null.
			Errors.handleException( e );
		}
		return null;
	}
}
