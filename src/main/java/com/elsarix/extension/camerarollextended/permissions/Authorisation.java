/*
 * Permission checks run against the activity of the context given at construction. Each check loop
 * stops at the first permission that decides the answer. A request publishes this instance's
 * context in the static field and then starts AuthorisationActivity with the permission names in
 * an intent extra. The field must be set before the activity starts, so the activity reports to
 * the right context. The static helper builds a permission list from the package's manifest and
 * needs no instance.
 */
package com.elsarix.extension.camerarollextended.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks and requests runtime permissions for an extension. A request is made by
 * AuthorisationActivity, which reports the outcome to extContext.
 */
public class Authorisation
{
	/**
	 * The context that the last request reports to.
	 */
	public static IExtensionContext extContext;

	/**
	 * Supplies the activity for every check and for starting the request activity.
	 */
	private IExtensionContext _extContext;


	public Authorisation( IExtensionContext extContext )
	{
		_extContext = extContext;
	}


	/**
	 * True when every permission is granted.
	 */
	public boolean hasPermissions( String[] permissions )
	{
		// An empty array has nothing to deny, so it yields true.
		for (String permission : permissions)
		{
			if (ContextCompat.checkSelfPermission( _extContext.getActivity(), permission ) != PackageManager.PERMISSION_GRANTED)
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * True when the system would show a rationale for any of the permissions.
	 */
	public boolean shouldExplainPermissions( String[] permissions )
	{
		// An empty array yields false, because no permission can ask for a rationale.
		for (String permission : permissions)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale( _extContext.getActivity(), permission ))
			{
				return true;
			}
		}
		return false;
	}


	public boolean requestPermissions( String[] permissions )
	{
		try
		{
			// Overwritten on every request, so only the most recent requester receives the
			// outcome.
			extContext = _extContext;
			Intent intent = new Intent( _extContext.getActivity(), AuthorisationActivity.class );
			intent.putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, permissions );
			_extContext.getActivity().startActivity( intent );
			// True only means the activity was started. The grant or denial is reported later
			// through the static context.
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}


	/**
	 * The always list, plus each optional permission that this package's manifest requests.
	 */
	public static String[] filterOptionalPermissionsFromManifest( Activity activity, List<String> alwaysPermissions, List<String> optionalPermissions )
	{
		// Copying the list leaves the caller's list untouched and keeps the always entries even if
		// the manifest lookup fails.
		List<String> permissions = new ArrayList<>( alwaysPermissions );
		try
		{
			String[] requested = activity.getPackageManager()
					.getPackageInfo( activity.getPackageName(), PackageManager.GET_PERMISSIONS ).requestedPermissions;
			for (String permission : optionalPermissions)
			{
				// requested is null when the manifest requests nothing, and then no optional
				// permission is added. For example, always [CAMERA] with optional [A, B], where
				// the manifest lists only B, gives [CAMERA, B].
				if (requested != null && Arrays.asList( requested ).contains( permission ))
				{
					permissions.add( permission );
				}
			}
		}
		catch (Exception e)
		{
			// After a failed lookup, the result is the always list alone.
			Errors.handleException( e );
		}
		return permissions.toArray( new String[0] );
	}
}
