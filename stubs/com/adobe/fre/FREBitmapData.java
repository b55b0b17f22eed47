// Stand-in for the Adobe AIR runtime's FREBitmapData: an ActionScript BitmapData whose pixels are
// 32-bit ARGB values, little-endian, row after row.
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREBitmapData extends FREObject
{
	private final int _width;
	private final int _height;
	private final ByteBuffer _bits;

	protected FREBitmapData( int width, int height )
	{
		super( null );
		_width = width;
		_height = height;
		_bits = ByteBuffer.allocate( width * height * 4 ).order( ByteOrder.LITTLE_ENDIAN );
	}

	/** Host: new BitmapData( width, height ), every pixel 0. */
	public static FREBitmapData newBitmapData( int width, int height )
	{
		return new FREBitmapData( width, height );
	}

	public int getWidth() throws FREWrongThreadException
	{
		return _width;
	}

	public int getHeight() throws FREWrongThreadException
	{
		return _height;
	}

	public void acquire() throws FREWrongThreadException
	{
	}

	public void release() throws FREWrongThreadException
	{
	}

	public ByteBuffer getBits() throws FREWrongThreadException
	{
		// Works without acquire, which does nothing here; AIR requires acquire before getBits.
		return _bits;
	}
}
