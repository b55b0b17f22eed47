/*
 * Collects permission names from the launching intent in onCreate, requests them in onStart, then
 * folds the per-permission grant results into one status string that is sent through the shared
 * Authorisation.extContext before the activity finishes.
 */
package com.elsarix.extension.camerarollextended.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.elsarix.extension.camerarollextended.permissions.events.AuthorisationEvent;
import com.elsarix.extension.camerarollextended.utils.Logger;

/**
 * Asks for the permissions passed in EXTRA_PERMISSIONS, reports the combined result as an
 * "authorisation:changed" event, then closes. An interrupted request, which comes back with empty
 * arrays, reports "not_determined".
 */
public class AuthorisationActivity extends Activity
{
	
	public static final String EXTRA_PERMISSIONS = "extra_permissions";
	
	private static final String TAG = AuthorisationActivity.class.getSimpleName();
	/**
	 * Matched against requestCode in the result callback before the event is sent.
	 */
	private static final int PERMISSIONS_REQUEST = 11;
	
	
	private String[] _permissions;
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// Relies on the launching intent carrying an extras bundle with the permissions array.
		_permissions = getIntent().getExtras().getStringArray( EXTRA_PERMISSIONS );
	}
	
	
	@Override
	protected void onStart()
	{
		super.onStart();
		ActivityCompat.requestPermissions( this, _permissions, PERMISSIONS_REQUEST );
	}
	
	
	@Override
	public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults )
	{
		Logger.d( TAG, "onRequestPermissionsResult( %d, %s, %s )", requestCode, "", "" );
		
		// Starts as "authorised" and only worsens as refused permissions are seen.
		String authorisationStatus = grantResults.length > 0 ? "authorised" : "not_determined";
		for (int i = 0; i < permissions.length; i++)
		{
			Logger.d( TAG, "%s=%d", permissions[i], grantResults[i] );
			if (PackageManager.PERMISSION_GRANTED != grantResults[i])
			{
				// Once set, "denied" stays: a refusal with rationale then one without gives
				// "should_explain" then "denied", and no later refusal reverts it.
				authorisationStatus = authorisationStatus.equals( "denied" ) ||
										(!ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[i] ))
										? "denied"
										: "should_explain";
			}
		}
		
		// With no context set the result is dropped, but the activity still finishes.
		if (PERMISSIONS_REQUEST == requestCode && null != Authorisation.extContext)
		{
			Authorisation.extContext.dispatchEvent( "authorisation:changed", AuthorisationEvent.formatForEvent( authorisationStatus ) );
		}
		
		finish();
	}

}
