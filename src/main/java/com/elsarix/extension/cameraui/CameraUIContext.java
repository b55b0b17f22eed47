/*
 * Serves as the camera extension's AIR context. It maps the function names that ActionScript calls
 * to handler objects, each of which reaches the single controller through controller(). The
 * controller is built on first use and registered for activity results in the same step. dispose
 * unregisters it, disposes it and forgets it, so a later controller() call builds and registers a
 * fresh one. Events from native code go back to ActionScript through dispatchEvent.
 */
package com.elsarix.extension.cameraui;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.cameraui.controller.CameraUIController;
import com.elsarix.extension.cameraui.functions.AuthorisationStatusFunction;
import com.elsarix.extension.cameraui.functions.CanOpenDeviceSettingsFunction;
import com.elsarix.extension.cameraui.functions.HasAuthorisationFunction;
import com.elsarix.extension.cameraui.functions.IsSupportedFunction;
import com.elsarix.extension.cameraui.functions.LaunchFunction;
import com.elsarix.extension.cameraui.functions.OpenDeviceSettingsFunction;
import com.elsarix.extension.cameraui.functions.RequestAuthorisationFunction;

import java.util.HashMap;
import java.util.Map;

public class CameraUIContext extends FREContext implements IExtensionContext
{
	/**
	 * Null until the first controller() call, and null again after dispose.
	 */
	private CameraUIController _controller;


	/**
	 * Created on first use and registered with the AIR activity wrapper, so the camera's result
	 * reaches it.
	 */
	public CameraUIController controller()
	{
		if (_controller == null)
		{
			_controller = new CameraUIController( this );
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( _controller );
		}
		return _controller;
	}


	@Override
	public void dispatchEvent( String code, String data )
	{
		// The event is queued for ActionScript rather than delivered at once. data travels as the
		// status event's level string.
		dispatchStatusEventAsync( code, data );
	}


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Each key must match the name ActionScript passes when it calls the extension. The
		// handlers hold no state and fetch the controller from the context they receive.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put( "isSupported", new IsSupportedFunction() );
		functions.put( "authorisationStatus", new AuthorisationStatusFunction() );
		functions.put( "hasAuthorisation", new HasAuthorisationFunction() );
		functions.put( "requestAuthorisation", new RequestAuthorisationFunction() );
		functions.put( "canOpenDeviceSettings", new CanOpenDeviceSettingsFunction() );
		functions.put( "openDeviceSettings", new OpenDeviceSettingsFunction() );
		functions.put( "launch", new LaunchFunction() );

		return functions;
	}


	@Override
	public void dispose()
	{
		if (_controller != null)
		{
			// Unregistering comes before dispose, so an activity result cannot reach a controller
			// that has already been disposed.
			AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( _controller );
			_controller.dispose();
			// Clearing the field lets controller() build and register a new controller if the
			// context is used again.
			_controller = null;
		}
	}
}
