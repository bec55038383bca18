package com.drasavik.lib_parser.resources.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A media file found on a page. size is the text shown for it and sizeLong the byte count behind
 * it; both are filled in once the size lookup ends (-1 while it runs).
 */
data class DetectedResource(
    val url: String,
    val fileName: String,
    val fileExtension: String,
    var sizeLong: Long,
    var size: String,
    val isM3u8: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(fileName)
        parcel.writeString(fileExtension)
        parcel.writeLong(sizeLong)
        parcel.writeString(size)
        parcel.writeInt(if (isM3u8) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DetectedResource> {
            override fun createFromParcel(parcel: Parcel): DetectedResource = DetectedResource(parcel)

            override fun newArray(size: Int): Array<DetectedResource?> = arrayOfNulls(size)
        }
    }
}
