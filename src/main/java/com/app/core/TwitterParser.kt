/*
 * Turns a tweet URL into a list of media entries. fetchMedia initializes the Twitter SDK, takes
 * the numeric tweet id from the URL and loads that tweet with the statuses show call. Media from
 * the tweet's own extended entities come first, followed by those of any quoted tweet, and
 * addMediaEntities converts each one into a MediaEntity. Errors passed to onError are rethrown
 * wrapped in TwitterParseException, which carries the URL.
 */
package com.app.core

import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterResponse
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.models.MediaEntity as TwitterMediaEntity
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.exception.TwitterParseException
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser_extension.R
import java.io.IOException

class TwitterParser(url: String) : BaseParser(url) {

    override fun onError(e: Throwable) {
        throw TwitterParseException(url, e)
    }


    @Throws(Exception::class)
    override fun fetchMedia(): List<MediaEntity> {
        Twitter.initialize(BaseApp.ctx())
        return fetchMedia(getTweetId(this.url))
    }


    override fun getBackgroundColor(): Int = R.color.background_twitter


    override fun getSourceName(): String = "Twitter"


    @Throws(IOException::class)
    private fun fetchMedia(id: Long?): ArrayList<MediaEntity> {
        // execute() runs the request synchronously on the calling thread, so on Android this must
        // be called off the main thread.
        val response = TwitterClientProvider.getInstance()
            .apiClient.statusesService.show(id, false, false, false).execute()
        val extendedEntities = response.body()?.extendedEntities
        Logger3.log("extendedEntities.size" + extendedEntities?.mediaEntities?.size)
        val entities = ArrayList<MediaEntity>()
        // A missing body or missing extended entities leave the list empty rather than failing.
        extendedEntities?.mediaEntities?.let { addMediaEntities(entities, it, response) }

        // A quoted tweet's media are appended after the tweet's own, so quoting a tweet with two
        // photos adds two more entries.
        val omitExtEntity = response.body()?.quotedStatus?.extendedEntities
        omitExtEntity?.mediaEntities?.let { addMediaEntities(entities, it, response) }

        return entities
    }

    private fun addMediaEntities(
        entities: ArrayList<MediaEntity>,
        mediaEntityList: List<TwitterMediaEntity>,
        response: TwitterResponse<Tweet>
    ) {
        for (mediaEntity in mediaEntityList) {
            val entity = MediaEntity()
            // The entry is added before its fields are set, so a media type other than photo,
            // video or animated_gif still yields an entry that holds only the title, which is the
            // tweet text.
            entities.add(entity)
            entity.title = response.body()?.text

            when (mediaEntity.type) {
                "photo" -> {
                    // Photos use the same media URL for the thumbnail and the download and get
                    // mediaType 2, while video and GIF entries get 1.
                    entity.thumbnail = mediaEntity.mediaUrl
                    entity.url = mediaEntity.mediaUrl
                    entity.mediaType = 2
                }

                "video", "animated_gif" -> {
                    entity.thumbnail = mediaEntity.mediaUrl
                    entity.mediaType = 1
                    val videoInfo = mediaEntity.videoInfo
                    // If videoInfo or its variants are null, or no variant is video/mp4, url is
                    // left unset.
                    if (videoInfo != null) {
                        // Keeps the mp4 variant with the highest bitrate, e.g. 832000 and 2176000
                        // give the second url. Because the comparison is strict, equal bitrates
                        // keep the first; a GIF's only variant has bitrate 0.
                        var maxBitrate = -1L
                        val variants = videoInfo.variants
                        if (variants != null) {
                            for (variant in variants) {
                                if ("video/mp4" == variant.contentType) {
                                    val bitrate = variant.bitrate
                                    if (bitrate > maxBitrate) {
                                        maxBitrate = bitrate
                                        entity.url = variant.url
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getTweetId(url: String): Long? {
        return try {
            val sp1 = url.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val sp2 = sp1[5].split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            java.lang.Long.parseLong(sp2[0])
        } catch (e: Exception) {
            Logger3.log("getTweetId: " + e.localizedMessage)
            throw e
        }
    }
}
