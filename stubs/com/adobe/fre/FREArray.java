// Stand-in for the Adobe AIR runtime's FREArray: an ActionScript Array.
package com.adobe.fre;

public class FREArray extends FREObject
{
	private final FREObject[] _elements;

	protected FREArray( FREObject[] elements )
	{
		super( null );
		_elements = elements;
	}

	/** Host: an Array of the given elements. */
	public static FREArray newArray( FREObject... elements )
	{
		// Takes elements, where the runtime's newArray takes a length.
		return new FREArray( elements );
	}

	public long getLength() throws FREWrongThreadException
	{
		return _elements.length;
	}

	public FREObject getObjectAt( long index ) throws FREWrongThreadException
	{
		return _elements[(int) index];
	}
}
