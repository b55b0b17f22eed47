/*
 * Keeps the extension's assets in one map, keyed by identifier and edge handling. Picked assets go
 * in with a null edge handling. Loaded assets go in under the edge handling they were loaded with,
 * and lookups fall back to the picked entry. The methods that read or change the map are
 * synchronized, because background tasks use it too. Assets from other apps' providers can also be
 * copied into the application's files dir.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The assets known to the extension, by identifier and edge handling. An asset that has been
 * picked is kept with no edge handling; a loaded one under the edge handling it was loaded with.
 */
public class AssetStore
{
	private final Context _context;
	/**
	 * Every access to this map goes through a synchronized method, because load tasks write to it
	 * off the main thread.
	 */
	private final Map<String, Asset> _assets = new HashMap<>();


	public AssetStore( Context context )
	{
		_context = context;
	}


	private static String key( String identifier, String edgeHandling )
	{
		return identifier + "\n" + edgeHandling;
	}


	public void addAsset( Asset asset )
	{
		// Used for assets that have just been picked, which have no edge handling yet.
		putAsset( asset, null );
	}


	public synchronized void putAsset( Asset asset, String edgeHandling )
	{
		// The key is built from the asset's uri as it is now. An asset stored again with the same
		// key replaces the earlier one.
		_assets.put( key( asset.uri.toString(), edgeHandling ), asset );
	}


	/**
	 * The asset loaded with this edge handling, else the picked one.
	 */
	public synchronized Asset getAssetByUrl( String identifier, String edgeHandling )
	{
		Asset asset = _assets.get( key( identifier, edgeHandling ) );
		// If there is no entry for this edge handling, the picked entry is used, so a picked asset
		// can be found whatever edge handling is asked for.
		return asset != null ? asset : _assets.get( key( identifier, null ) );
	}


	public synchronized void cleanupAssetByUrl( String identifier, String edgeHandling )
	{
		// Removes only the exact key. The picked entry for the same identifier stays unless
		// edgeHandling is null.
		Asset asset = _assets.remove( key( identifier, edgeHandling ) );
		if (asset != null && asset.bitmap != null)
		{
			asset.bitmap.recycle();
			asset.bitmap = null;
		}
	}


	/**
	 * Drops every loaded bitmap and every asset.
	 */
	public synchronized void cleanupCache()
	{
		// Recycles every bitmap before clearing the map. An asset stored under two keys is simply
		// visited twice, which does no harm because its bitmap is set to null the first time.
		for (Asset asset : _assets.values())
		{
			if (asset.bitmap != null) asset.bitmap.recycle();
			asset.bitmap = null;
		}
		_assets.clear();
	}


	/**
	 * Content from another app's provider may not be readable later, so it is copied.
	 */
	public static boolean shouldCopyAssetToApplication( Asset asset )
	{
		// Content from MediaStore's own authority is not copied. Content from any other provider
		// is copied.
		return "content".equals( asset.uri.getScheme() ) && !MediaStore.AUTHORITY.equals( asset.uri.getAuthority() );
	}


	/**
	 * Copies the asset's content into the application's storage and points the asset at the copy.
	 */
	public void copyAssetToApplication( Asset asset ) throws Exception
	{
		// mkdirs returns false when the folder already exists. That result is ignored.
		File dir = new File( _context.getFilesDir(), "camerarollextended" );
		dir.mkdirs();
		// If the name was never filled in, the last segment of the uri is used instead.
		String name = asset.name != null ? asset.name : asset.uri.getLastPathSegment();
		// createTempFile adds a unique part to the name, so two assets with the same name do not
		// overwrite each other. getName keeps only the final part of a name that contains slashes.
		File copy = File.createTempFile( "asset_", "_" + new File( name ).getName(), dir );

		InputStream in = _context.getContentResolver().openInputStream( asset.uri );
		OutputStream out = new FileOutputStream( copy );
		try
		{
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read( buffer )) != -1)
			{
				out.write( buffer, 0, read );
			}
		}
		finally
		{
			in.close();
			out.close();
		}
		// Only the asset's uri changes to the copy. Any map keys built from its old uri keep that
		// old identifier.
		asset.uri = Uri.fromFile( copy );
	}
}
