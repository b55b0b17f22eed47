/*
 * Copies pixels between Android Bitmaps and AIR BitmapData. Each transfer acquires the BitmapData,
 * reads or writes its bits through a little-endian int view, and releases it in a finally block so
 * the lock is let go even when the copy fails.
 */
package com.elsarix.core.utils;

import android.graphics.Bitmap;

import com.adobe.fre.FREBitmapData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Moves pixels between Android bitmaps and AIR BitmapData. Both hold 32-bit ARGB colours; the
 * BitmapData's bits are little-endian.
 */
public class FREImageUtils
{
	/**
	 * Reads every pixel of the BitmapData, one int per pixel, and builds a new ARGB_8888 bitmap
	 * from them.
	 */
	public static Bitmap bitmapDataToBitmap( FREBitmapData bitmapData ) throws Exception
	{
		bitmapData.acquire();
		try
		{
			int width = bitmapData.getWidth();
			int height = bitmapData.getHeight();
			int[] pixels = new int[width * height];
			// pixelsOf restarts the view at byte 0, so the read always starts at the first pixel,
			// whatever position the bits buffer was left at.
			pixelsOf( bitmapData.getBits() ).get( pixels );
			return Bitmap.createBitmap( pixels, width, height, Bitmap.Config.ARGB_8888 );
		}
		finally
		{
			bitmapData.release();
		}
	}


	/**
	 * Draws the bitmap into the BitmapData's top left corner, clipped to the smaller of the two.
	 * False when there is no bitmap.
	 */
	public static boolean drawBitmapToBitmapData( Bitmap bitmap, FREBitmapData bitmapData ) throws Exception
	{
		if (bitmap == null) return false;
		bitmapData.acquire();
		try
		{
			// For example, an 8x8 bitmap drawn into a 40x30 BitmapData copies 8 rows of 8 pixels,
			// and the pixels outside that corner keep their old values.
			int width = Math.min( bitmap.getWidth(), bitmapData.getWidth() );
			int height = Math.min( bitmap.getHeight(), bitmapData.getHeight() );
			IntBuffer bits = pixelsOf( bitmapData.getBits() );
			int[] row = new int[width];
			for (int y = 0; y < height; y++)
			{
				bitmap.getPixels( row, 0, width, 0, y, width, 1 );
				// Each row starts at y times the BitmapData's own width, not the copied width. So
				// with a width of 40, row 2 starts at int 80.
				bits.position( y * bitmapData.getWidth() );
				bits.put( row );
			}
			return true;
		}
		finally
		{
			bitmapData.release();
		}
	}


	private static IntBuffer pixelsOf( ByteBuffer bits )
	{
		// Works on a duplicate, so the caller's buffer keeps its own position and limit.
		ByteBuffer b = bits.duplicate();
		((Buffer) b).position( 0 );
		return b.order( ByteOrder.LITTLE_ENDIAN ).asIntBuffer();
	}
}
