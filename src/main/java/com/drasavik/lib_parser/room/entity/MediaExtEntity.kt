/*
 * Room row keyed by an id the caller supplies, holding a media type, a file name and a status. It
 * can also be sent in a Parcel, where the Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.drasavik.lib_parser.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class MediaExtEntity() : Parcelable {
    @PrimaryKey
    var id: Int = 0
    var mediaType: Int = 0
    var fileName:String?=null
    var status: Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        mediaType = parcel.readInt()
        fileName = parcel.readString()
        status = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(mediaType)
        parcel.writeString(fileName)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaExtEntity> {
        override fun createFromParcel(parcel: Parcel): MediaExtEntity {
            return MediaExtEntity(parcel)
        }

        override fun newArray(size: Int): Array<MediaExtEntity?> {
            return arrayOfNulls(size)
        }
    }

}
