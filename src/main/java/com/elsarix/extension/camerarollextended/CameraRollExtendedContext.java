/*
 * Is the context AIR talks to for the camera roll extension. It maps ActionScript function names
 * to FREFunction objects, and each of those functions reaches the one controller through
 * controller(). That controller is created on first use and registered for activity results. It is
 * unregistered and thrown away in dispose. Events from the controller and its tasks go out through
 * dispatchEvent.
 */
package com.elsarix.extension.camerarollextended;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.controller.CameraRollExtendedController;
import com.elsarix.extension.camerarollextended.functions.AuthorisationStatusFunction;
import com.elsarix.extension.camerarollextended.functions.BrowseForAssetFunction;
import com.elsarix.extension.camerarollextended.functions.CanOpenDeviceSettingsFunction;
import com.elsarix.extension.camerarollextended.functions.CleanupCacheForAssetFunction;
import com.elsarix.extension.camerarollextended.functions.CleanupCacheFunction;
import com.elsarix.extension.camerarollextended.functions.GetAssetBitmapDataFunction;
import com.elsarix.extension.camerarollextended.functions.GetNativePathForAssetAsyncFunction;
import com.elsarix.extension.camerarollextended.functions.GetNativePathForAssetFunction;
import com.elsarix.extension.camerarollextended.functions.HasAuthorisationFunction;
import com.elsarix.extension.camerarollextended.functions.LoadAssetByURLFunction;
import com.elsarix.extension.camerarollextended.functions.OpenDeviceSettingsFunction;
import com.elsarix.extension.camerarollextended.functions.RequestAuthorisationFunction;

import java.util.HashMap;
import java.util.Map;

public class CameraRollExtendedContext extends FREContext implements IExtensionContext
{
	/**
	 * Stays null until a function first needs the controller, and goes back to null after dispose.
	 */
	private CameraRollExtendedController _controller;


	/**
	 * Created on first use and registered with the AIR activity wrapper, so the system picker's
	 * result reaches it.
	 */
	public CameraRollExtendedController controller()
	{
		// Creating and registering happen together, so there is never more than one controller
		// listening for this context.
		if (_controller == null)
		{
			_controller = new CameraRollExtendedController( this );
			// This registration has to be undone in dispose. Otherwise the wrapper would keep
			// passing results to a controller whose context is gone.
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( _controller );
		}
		return _controller;
	}


	@Override
	public void dispatchEvent( String code, String data )
	{
		// Sent asynchronously, so a task's onPostExecute can send an event without waiting for
		// ActionScript to handle it.
		dispatchStatusEventAsync( code, data );
	}


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// The keys are the names ActionScript calls with. A name that is not in this map cannot be
		// called.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put( "authorisationStatus", new AuthorisationStatusFunction() );
		functions.put( "hasAuthorisation", new HasAuthorisationFunction() );
		functions.put( "requestAuthorisation", new RequestAuthorisationFunction() );
		functions.put( "canOpenDeviceSettings", new CanOpenDeviceSettingsFunction() );
		functions.put( "openDeviceSettings", new OpenDeviceSettingsFunction() );

		functions.put( "browseForAsset", new BrowseForAssetFunction() );

		functions.put( "loadAssetByURL", new LoadAssetByURLFunction() );
		functions.put( "getAssetBitmapData", new GetAssetBitmapDataFunction() );
		functions.put( "cleanupCache", new CleanupCacheFunction() );
		functions.put( "cleanupCacheForAsset", new CleanupCacheForAssetFunction() );
		functions.put( "getNativePathForAsset", new GetNativePathForAssetFunction() );
		functions.put( "getNativePathForAssetAsync", new GetNativePathForAssetAsyncFunction() );

		return functions;
	}


	@Override
	public void dispose()
	{
		// Nothing happens if the controller was never created.
		if (_controller != null)
		{
			// The controller is unregistered before it is disposed, so no picker result can reach
			// it partway through disposing.
			AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( _controller );
			_controller.dispose();
			// Cleared so that a later call to controller() builds and registers a fresh
			// controller.
			_controller = null;
		}
	}
}
