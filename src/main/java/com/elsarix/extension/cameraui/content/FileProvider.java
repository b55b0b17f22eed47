/*
 * The authority is the package name plus a fixed suffix, so each app has its own. A package named
 * a.b gives a.b.cameraui.fileprovider.
 */
package com.elsarix.extension.cameraui.content;

import android.content.Context;

/**
 * Shares the files that the camera app writes to. Declared in the manifest with the authority
 * below and the paths in res/xml/cameraui_paths.xml.
 */
public class FileProvider extends androidx.core.content.FileProvider
{
	public static String authority( Context context )
	{
		return context.getPackageName() + ".cameraui.fileprovider";
	}
}
