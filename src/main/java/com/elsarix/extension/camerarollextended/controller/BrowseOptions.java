/*
 * Carries a browse's options: the minimum and maximum count, the media type, the picker choice and
 * the labels. It is Parcelable, so it can be passed in an intent to the built-in picker's
 * activities.
 */
package com.elsarix.extension.camerarollextended.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The options of a browse, handed on to the built-in picker's activities.
 */
public class BrowseOptions implements Parcelable
{
	public int maximumCount = 1;
	public int minimumCount = 1;
	/** "image", "video", or anything else for both. */
	public String type;
	public boolean useNativePicker = true;
	public String title;
	/** "%count" is replaced by countLabel, in which "%selected" and "%total" are replaced. */
	public String submitLabel = "";
	public String countLabel = "";
	public boolean autoCloseOnCountReached = false;


	public BrowseOptions()
	{
	}


	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing the order in one
	 * method without the other would mix up the values.
	 */
	protected BrowseOptions( Parcel in )
	{
		maximumCount = in.readInt();
		minimumCount = in.readInt();
		type = in.readString();
		// Booleans are written as ints, 1 or 0, and any value other than 0 reads back as true.
		useNativePicker = in.readInt() != 0;
		title = in.readString();
		submitLabel = in.readString();
		countLabel = in.readString();
		autoCloseOnCountReached = in.readInt() != 0;
	}


	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeInt( maximumCount );
		dest.writeInt( minimumCount );
		dest.writeString( type );
		dest.writeInt( useNativePicker ? 1 : 0 );
		dest.writeString( title );
		dest.writeString( submitLabel );
		dest.writeString( countLabel );
		dest.writeInt( autoCloseOnCountReached ? 1 : 0 );
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	/**
	 * Android looks for this field to rebuild a BrowseOptions from a parcel.
	 */
	public static final Creator<BrowseOptions> CREATOR = new Creator<BrowseOptions>()
	{
		@Override
		public BrowseOptions createFromParcel( Parcel in )
		{
			return new BrowseOptions( in );
		}

		@Override
		public BrowseOptions[] newArray( int size )
		{
			return new BrowseOptions[size];
		}
	};
}
