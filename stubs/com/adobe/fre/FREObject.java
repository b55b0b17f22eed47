// Stand-in for the Adobe AIR runtime's FREObject: an ActionScript value. It holds a plain Java value
// (Integer, Double, Boolean, String) or, for a class such as "Object", named properties.
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject
{
	private final Object _value;
	private final Map<String, FREObject> _properties = new HashMap<>();

	protected FREObject( Object value )
	{
		_value = value;
	}

	public static FREObject newObject( int value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( double value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( boolean value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( String value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( String className, FREObject[] constructorArgs ) throws FREWrongThreadException
	{
		// Keeps only the class name and ignores constructorArgs, where AIR constructs an instance
		// of that ActionScript class.
		return new FREObject( className );
	}

	public int getAsInt() throws FREWrongThreadException
	{
		if (_value instanceof Integer) return (Integer) _value;
		// A wrong type throws IllegalStateException here, and FRETypeMismatchException in AIR.
		throw new IllegalStateException( "not an int: " + _value );
	}

	public double getAsDouble() throws FREWrongThreadException
	{
		if (_value instanceof Number) return ((Number) _value).doubleValue();
		throw new IllegalStateException( "not a Number: " + _value );
	}

	public boolean getAsBool() throws FREWrongThreadException
	{
		if (_value instanceof Boolean) return (Boolean) _value;
		throw new IllegalStateException( "not a Boolean: " + _value );
	}

	public String getAsString() throws FREWrongThreadException
	{
		if (_value instanceof String) return (String) _value;
		throw new IllegalStateException( "not a String: " + _value );
	}

	/** A missing property, or one set to null, reads as null. */
	public FREObject getProperty( String name ) throws FREWrongThreadException
	{
		return _properties.get( name );
	}

	public void setProperty( String name, FREObject value ) throws FREWrongThreadException
	{
		_properties.put( name, value );
	}

	@Override
	public String toString()
	{
		return _properties.isEmpty() ? String.valueOf( _value ) : _properties.toString();
	}
}
