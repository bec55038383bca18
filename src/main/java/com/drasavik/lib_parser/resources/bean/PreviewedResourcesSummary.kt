package com.drasavik.lib_parser.resources.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * What a previewer found on one page: its title, thumbnail URL and duration text, the site it
 * came from with that site's colour resource, and the streams to pick from.
 */
data class PreviewedResourcesSummary(
    val title: String,
    val thumbnail: String,
    val duration: String,
    val source: String,
    val color: Int,
    val resources: List<PreviewedResource>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.createTypedArrayList(PreviewedResource.CREATOR)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(thumbnail)
        parcel.writeString(duration)
        parcel.writeString(source)
        parcel.writeInt(color)
        parcel.writeTypedList(resources)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PreviewedResourcesSummary> {
            override fun createFromParcel(parcel: Parcel): PreviewedResourcesSummary =
                PreviewedResourcesSummary(parcel)

            override fun newArray(size: Int): Array<PreviewedResourcesSummary?> = arrayOfNulls(size)
        }
    }
}
