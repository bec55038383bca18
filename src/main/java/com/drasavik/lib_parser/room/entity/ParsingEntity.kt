/*
 * Holds a record of media type, url, status, timestamp, title and progress that can travel in a
 * Parcel. Its updateStatus runs emitStatus on the single-thread scheduler, which writes the new
 * status through the parsing DAO under the entity's lock and emits it. The main-thread subscriber
 * then copies the status into weakly held observers and posts a ParsingChangedEvent.
 */
package com.drasavik.lib_parser.room.entity

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.os.Parcel
import android.os.Parcelable
import androidx.collection.ArrayMap
import com.app.core.EventBusHelper
import com.app.core.IntValueHolder
import com.app.core.ParsingChangedEvent
import com.drasavik.lib_parser.room.MediaDatabase
import java.lang.ref.WeakReference

class ParsingEntity() : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParsingEntity> {
            override fun createFromParcel(parcel: Parcel): ParsingEntity {
                return ParsingEntity(parcel)
            }

            override fun newArray(size: Int): Array<ParsingEntity?> {
                return arrayOfNulls(size)
            }
        }

        // Stores the entity and emits the new status when it changed or an earlier update is still pending
        private fun emitStatus(entity: ParsingEntity, i: Int, emitter: ObservableEmitter<Int>) {
            synchronized(entity) {
                // A repeat of the current status is skipped unless updating is still set from an
                // earlier call; e.g. with status 2 and updating false, updateStatus(2) writes and
                // emits nothing.
                if (i != entity.status || entity.updating) {
                    entity.updating = true
                    // The new status is assigned before the row is written, so the stored row holds it.
                    entity.status = i
                    MediaDatabase.getInstance().parsingDao.update(entity)
                    emitter.onNext(i)
                }
            }

            emitter.onComplete()
        }

    }

    var mediaType: Int = 0

    var url: String? = null

    var status: Int = 0

    var timestamp: Long = 0L

    var title: String? = null

    var progress: Int = 0

    /**
     * Keyed by hashCode, so two holders with equal hash codes replace each other; cleared
     * references are pruned in updateStatus.
     */
    private val observers = ArrayMap<Int, WeakReference<IntValueHolder>>()

    @Volatile
    private var updating = false

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other misreads every later field.
     */
    constructor(parcel: Parcel) : this() {
        mediaType = parcel.readInt()
        url = parcel.readString()
        status = parcel.readInt()
        timestamp = parcel.readLong()
        title = parcel.readString()
        progress = parcel.readInt()
        updating = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int {
        return 0
    }

    fun addObserver(i: IntValueHolder?) {
        if (i != null) observers.put(i.hashCode(), WeakReference(i))
    }

    fun removeObserver(i: IntValueHolder?) {
        if (i != null) observers.remove(i.hashCode())
    }

    /**
     * Only 1, 2 and 3 have their own text; any other value, including the default 0, gives parse
     * error.
     */
    val statusText: String get() {
        when (status) {
            1 -> return "pending"
            2 -> return "parsing the url"
            3 -> return "new error"
        }

        return "parse error"
    }

    fun updateStatus(i: Int) {
        // On one thread, so the updates land in the order they are made.
        Observable.create {
            emitStatus(this, i, it)
        }.subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Runs on the main thread, so observers are only touched there.
                val n = it as Int

                val iterator = observers.values.iterator()
                var loop = iterator.hasNext()
                while (loop) {
                    val observer = iterator.next()
                    val holder = observer.get()
                    // Only holders whose tempValue equals mediaType are updated, and a live holder
                    // with any other value is dropped too; e.g. with mediaType 4, a holder at 4
                    // receives n and one at 5 is removed.
                    if (holder != null && holder.tempValue == mediaType) holder.tempValue = n
                    else iterator.remove()

                    loop = iterator.hasNext()

                }

                // Cleared only after the observers ran, so an update with the same status queued
                // meanwhile is still written.
                updating = false
                EventBusHelper.postEvent(ParsingChangedEvent())
            }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mediaType)
        parcel.writeString(url)
        parcel.writeInt(status)
        parcel.writeLong(timestamp)
        parcel.writeString(title)
        parcel.writeInt(progress)
        parcel.writeByte(if (updating) 1 else 0)
    }
}
