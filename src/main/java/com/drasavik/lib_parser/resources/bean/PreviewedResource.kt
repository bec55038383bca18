package com.drasavik.lib_parser.resources.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One stream a previewer found on a page, labelled with its quality (e.g. "720p"). size is the
 * text shown for it; it stays null until the size lookup ends.
 */
data class PreviewedResource(val url: String, val quality: String) : Parcelable {

    var size: String? = null

    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!) {
        size = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(quality)
        parcel.writeString(size)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PreviewedResource> {
            override fun createFromParcel(parcel: Parcel): PreviewedResource = PreviewedResource(parcel)

            override fun newArray(size: Int): Array<PreviewedResource?> = arrayOfNulls(size)
        }
    }
}
