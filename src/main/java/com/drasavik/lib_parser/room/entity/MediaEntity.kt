/*
 * Room row for one media item that is also passed between Android components as a Parcelable. It
 * is built from a browser parse event or a website entry and stored through Room, and its
 * timestamp serves the Timestamped interface. mediaType alone decides the isVideo and isAudio
 * flags.
 */
package com.drasavik.lib_parser.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.app.core.BrowserMediaParsedEvent
import com.app.core.Timestamped
import com.app.core.WebsiteEntry
import com.liulishuo.filedownloader.util.FileDownloadUtils

@Entity
class MediaEntity : Parcelable, Timestamped {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var title: String? = null
    var path: String? = null
    var thumbnail: String? = null
    var url: String? = null
    /**
     * Width and height stay -1 unless set. The migrations copy the legacy values, but neither
     * factory below sets them.
     */
    var thumbnailWidth: Int = -1
    var thumbnailHeight: Int = -1
    override var timestamp: Long = 0
    var downloadId: Int = 0
    var source: String? = null
    var sourceUrl: String? = null
    var sourceColor: Int = 0
    /**
     * Per the getters below, 1 means video and 2 means audio. Any other value, including the
     * default 0, makes both flags false.
     */
    var mediaType: Int = 0

    val isVideo: Boolean
        get() = mediaType == 1

    val isAudio: Boolean
        get() = mediaType == 2

    constructor()

    fun time(): Long {
        return timestamp
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in exactly the order the protected constructor reads them. A new field
     * must go at the same position in both places, or every later field is read wrongly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.title)
        dest.writeString(this.path)
        dest.writeString(this.thumbnail)
        dest.writeString(this.url)
        dest.writeInt(this.thumbnailWidth)
        dest.writeInt(this.thumbnailHeight)
        dest.writeLong(this.timestamp)
        dest.writeInt(this.downloadId)
        dest.writeString(this.source)
        dest.writeString(this.sourceUrl)
        dest.writeInt(this.sourceColor)
        dest.writeInt(this.mediaType)
    }

    protected constructor(inp: Parcel) {
        this.id = inp.readInt()
        this.title = inp.readString()
        this.path = inp.readString()
        this.thumbnail = inp.readString()
        this.url = inp.readString()
        this.thumbnailWidth = inp.readInt()
        this.thumbnailHeight = inp.readInt()
        this.timestamp = inp.readLong()
        this.downloadId = inp.readInt()
        this.source = inp.readString()
        this.sourceUrl = inp.readString()
        this.sourceColor = inp.readInt()
        this.mediaType = inp.readInt()
    }

    companion object {

        /**
         * id stays 0, which lets Room assign one on insert.
         */
        fun fromEvent(event: BrowserMediaParsedEvent): MediaEntity {
            val entity = MediaEntity()
            entity.url = event.url
            entity.title = event.title
            entity.thumbnail = event.thumbnail
            entity.path = event.path
            entity.mediaType = event.mediaType
            entity.source = event.source
            entity.sourceUrl = event.sourceUrl
            entity.timestamp = System.currentTimeMillis()
            // The same id FileDownloader gives the task for this url and path.
            entity.downloadId = FileDownloadUtils.generateId(event.url, event.path)
            return entity
        }

        @JvmStatic
        fun fromParsingEntity(event: WebsiteEntry): MediaEntity {
            val entity = MediaEntity()
            entity.url = event.url
            entity.title = event.title
            entity.thumbnail = event.subtitle
            entity.mediaType = event.index
            return entity
        }

        /**
         * Android finds a Parcelable's creator through a static field with this name, and JvmField
         * exposes it as that field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MediaEntity> = object : Parcelable.Creator<MediaEntity> {
            override fun createFromParcel(source: Parcel): MediaEntity {
                return MediaEntity(source)
            }

            override fun newArray(size: Int): Array<MediaEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
