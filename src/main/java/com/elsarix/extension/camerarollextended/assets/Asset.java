/*
 * Holds what is known about one picked or loaded image or video. populateAssetFromUri fills in the
 * name, mime type and size, and toString shows those values plus the bitmap size once there is
 * one.
 */
package com.elsarix.extension.camerarollextended.assets;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * A picked image or video. Its uri, as a string, is the identifier that ActionScript uses.
 */
public class Asset
{
	public Uri		uri;
	public Bitmap	bitmap;
	public String	name;
	public String	mimeType;
	/**
	 * -1 means the size is not known. It stays -1 when the provider gives no SIZE value.
	 */
	public long		size = -1;


	/**
	 * Fills in the name, mime type and size, from the content resolver for a content uri or from
	 * the file otherwise.
	 */
	public static void populateAssetFromUri( Context context, Asset asset )
	{
		// Content uris are answered by their provider. Any other scheme is treated as a path to a
		// file.
		if ("content".equals( asset.uri.getScheme() ))
		{
			asset.mimeType = context.getContentResolver().getType( asset.uri );
			Cursor cursor = context.getContentResolver().query( asset.uri,
					new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, null, null, null );
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					asset.name = cursor.getString( 0 );
					// A null SIZE column becomes -1 instead of 0, so an unknown size is not
					// mistaken for an empty file.
					asset.size = cursor.isNull( 1 ) ? -1 : cursor.getLong( 1 );
				}
				cursor.close();
			}
		}
		else
		{
			File file = new File( asset.uri.getPath() );
			asset.name = file.getName();
			asset.size = file.length();
			// The mime type is taken from the lower-cased file extension. For example, "first.png"
			// gives "png", which gives "image/png". A name with no extension gives an empty
			// extension, and the mime type is then usually null.
			asset.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					MimeTypeMap.getFileExtensionFromUrl( Uri.fromFile( file ).toString() ).toLowerCase() );
		}
	}


	@Override
	public String toString()
	{
		// Prints the bitmap's width and height only after a bitmap has been decoded.
		return "Asset[uri=" + uri + ", name=" + name + ", mimeType=" + mimeType + ", size=" + size
				+ (bitmap == null ? "" : ", " + bitmap.getWidth() + "x" + bitmap.getHeight()) + "]";
	}
}
