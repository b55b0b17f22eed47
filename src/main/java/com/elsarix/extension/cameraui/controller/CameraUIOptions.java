/*
 * Holds the settings for one camera launch. LaunchFunction sets every field from the ActionScript
 * options object, so these defaults apply only to instances built elsewhere.
 */
package com.elsarix.extension.cameraui.controller;

public class CameraUIOptions
{
	public static final String QUALITY_HIGH = "high";
	public static final String QUALITY_LOW = "low";

	/** Photos go to DCIM and videos to the gallery. */
	public boolean saveToCameraRoll = false;
	/** Otherwise files go to the no-media folder in the application's files. */
	public boolean saveFilesInCache = false;
	/** Seconds; -1 for no limit. */
	public int videoMaximumDuration = -1;
	/**
	 * Any value other than QUALITY_LOW counts as high quality, including null or an unknown
	 * string.
	 */
	public String videoQuality = QUALITY_HIGH;


	/**
	 * The value MediaStore.EXTRA_VIDEO_QUALITY takes: 0 for low quality, 1 for high.
	 */
	public int videoQualityForIntent()
	{
		// Calling equals on the constant means a null videoQuality yields 1 instead of throwing.
		return QUALITY_LOW.equals( videoQuality ) ? 0 : 1;
	}


	@Override
	public String toString()
	{
		// Used for logging. It lists all four settings in declaration order.
		return "[CameraUIOptions saveToCameraRoll=" + saveToCameraRoll + " saveFilesInCache=" + saveFilesInCache
				+ " videoMaximumDuration=" + videoMaximumDuration + " videoQuality=" + videoQuality + "]";
	}
}
