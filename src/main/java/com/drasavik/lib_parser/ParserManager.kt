/*
 * Tracks link-parsing jobs and turns each matched link into media downloads. A link is matched
 * against the pattern table to pick a request factory that builds a parser. enqueue stores a new
 * job row, caches it, parses on a two-thread pool and returns to the main thread, while
 * startParsing reruns a job that already has a row. Jobs live in two in-memory maps, keyed by the
 * id kept in mediaType and by url, and a job removed from them before its parse starts is skipped.
 * A finished parse tries to start one download per media item and removes the job row; failures
 * update the job status and go to Crashlytics.
 */
package com.drasavik.lib_parser

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import androidx.collection.ArrayMap
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.app.core.Analytics
import com.app.core.BizObjectRegistry
import com.app.core.DefaultUrlLoaderFactory
import com.app.core.EmptyHolder
import com.app.core.EventBusHelper
import com.app.core.InstagramHighlightRequest
import com.app.core.InstagramParserFactory
import com.app.core.InstagramStoriesRequest
import com.app.core.Logger3
import com.app.core.MediaLink
import com.app.core.ParsingStartedEvent
import com.app.core.ResourceConfig
import com.app.core.ShareVideoRequest
import com.app.core.SiteRules
import com.app.core.UrlRequestFactory2
import com.app.core.UrlSourceFactory
import com.app.core.VideoRequest
import com.app.core.BaseParser
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.exception.ContentNotFoundException
import com.drasavik.lib_parser.exception.FacebookPostsParseException
import com.drasavik.lib_parser.exception.FacebookStoryParseException
import com.drasavik.lib_parser.exception.FacebookVideosParseException
import com.drasavik.lib_parser.exception.InstagramParseException
import com.drasavik.lib_parser.exception.MustLoginException
import com.drasavik.lib_parser.exception.VDException
import com.drasavik.lib_parser.parser.FaceBookParser
import com.drasavik.lib_parser.room.MediaDatabase
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.room.entity.ParsingEntity
import com.drasavik.lib_parser.room.entity.ext.MediaExtManager
import com.liulishuo.filedownloader.FileDownloader
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.jsoup.SerializationException

object ParserManager {
    /**
     * Set while sParsers is built. It must be declared before sParsers so that its null
     * initializer runs first and does not overwrite the loaded rules.
     */
    private var parserConfig: SiteRules? = null

    private val executor: ExecutorService
    /**
     * Jobs keyed by the id stored in mediaType; doParse only proceeds for ids present here. Both
     * maps change only through cacheEntity and uncacheEntity, which lock the object.
     */
    private val entitiesById = SparseArray<ParsingEntity>()
    private val entitiesByUrl = ArrayMap<String, ParsingEntity>()
    private val sParsers: HashMap<Pattern, VideoRequest> = object : HashMap<Pattern, VideoRequest>() {
        init {
            put(Pattern.compile("(.*)?https?://((www)|m)\\.facebook\\.com/.+/posts/.+", Pattern.DOTALL), UrlRequestFactory2())
            put(Pattern.compile("(.*)?https?://((www)|m)\\.facebook\\.com/groups/.+", Pattern.DOTALL), UrlRequestFactory2())
            put(Pattern.compile("(.*)?https?://((www)|m)\\.facebook\\.com/events/.+", Pattern.DOTALL), UrlRequestFactory2())
            put(Pattern.compile("(.*)?https?://((www)|m)\\.facebook\\.com/((.+/videos/.+)|(watch/\\?v=.+))", Pattern.DOTALL), UrlSourceFactory())
            put(Pattern.compile("(.*)?https?://fb\\.((watch)|(gg))/.+", Pattern.DOTALL), UrlSourceFactory())
            put(Pattern.compile("(.*)?https?://((www)|m)\\.facebook\\.com/story\\.php.+", Pattern.DOTALL), DefaultUrlLoaderFactory())
            put(Pattern.compile("(.*)?https?://((www)|m)\\.facebook\\.com/stories/.+", Pattern.DOTALL), DefaultUrlLoaderFactory())
            put(Pattern.compile("(.*)?https?://((www)|m)\\.facebook\\.com/share/v/.+", Pattern.DOTALL), ShareVideoRequest())

            put(Pattern.compile("(.*)?https?://(www\\.)?instagram.com/(.*/)?(tv|p|reel)/.*", Pattern.DOTALL), InstagramParserFactory())
            put(Pattern.compile("(.*)?https?://(www\\.)?instagram.com/(.*/)?(stories)/.*", Pattern.DOTALL), InstagramStoriesRequest())
            put(Pattern.compile("(.*)?https?://(www\\.)?instagram.com/s/.*", Pattern.DOTALL), InstagramHighlightRequest())
            // Both !! throw if the registry token or the rule object is missing, and then the
            // object cannot be initialized.
            parserConfig = BizObjectRegistry.getBizObject(BizObjectRegistry.token!!) as SiteRules?
            val r = parserConfig!!.getUrlHandlers()
            // Pattern does not override equals, so handlers from the rules are added beside the
            // built-in entries and never replace them.
            if (r != null) putAll(r)
        }

    }


    init {
        // Two worker threads, so at most two parses run at once.
        executor = Executors.newFixedThreadPool(2)
        // Entities still in progress when the app last stopped get status 4
        val entityCollection = MediaDatabase.getInstance().parsingDao.all
        for (entity in entityCollection) {
            if (entity!!.status == 2 || entity.status == 1) {
                entity.status = 4
            }
            // Every stored job, finished or not, is put back into both maps.
            cacheEntity(entity)
        }
    }

    private fun ignoreException(it: Exception) {}


    /**
     * Removes the job row, then emits 0 once without completing; deleteEntity's subscriber reacts
     * to that value.
     */
    private fun saveEntity(parsingEntity: ParsingEntity, emitter: ObservableEmitter<Int>) {
        MediaDatabase.getInstance().parsingDao.delete(parsingEntity)
        emitter.onNext(0)
    }

    private fun insertEntity(db: MediaDatabase, entity: ParsingEntity, emitter: ObservableEmitter<ParsingEntity>) {
        // insert returns the new row ids; the first one becomes the job's id, stored in mediaType
        // and used as the key in entitiesById.
        val id = db.parsingDao.insert(entity)[0]
        if (id > 0) {
            entity.mediaType = id.toInt()
            emitter.onNext(entity)
        } else {
            emitter.onError(RuntimeException("Insert error!"))
        }
        // After onError this call has no effect, since an Rx emitter ignores events after a
        // terminal one.
        emitter.onComplete()
    }

    /**
     * Stores the media row first, so the download task carries the saved entity with its new id as
     * the R.id.task_media tag; progress is reported up to 100 times. If the insert gives no
     * positive id, nothing starts and the result is false.
     */
    @JvmStatic
    fun downloadMedia(mediaEntity: MediaEntity): Boolean {
        val id = MediaDatabase.getInstance().mediaDao.insert(mediaEntity)[0]
        if (id > 0) {
            mediaEntity.id = id.toInt()
            FileDownloader.getImpl().create(mediaEntity.url)
                .setPath(mediaEntity.path)
                .setCallbackProgressTimes(100)
                .setTag(R.id.task_media, mediaEntity)
                .start()
            return true
        }
        return false
    }

    private fun parseEntity(parser: BaseParser, parsingEntity: ParsingEntity, emitter: ObservableEmitter<List<MediaEntity>>) {
        val databaseInstance = MediaDatabase.getInstance()

        // A null result means the job was removed before parsing; the stream then completes
        // without a value, so handleProcess leaves the maps alone.
        val collection = doParse(parser, databaseInstance, parsingEntity)
        if (collection != null) emitter.onNext(collection)
        emitter.onComplete()
    }

    @Synchronized
    private fun cacheEntity(entity: ParsingEntity) {
        // The key is mediaType, which insertEntity sets to the row id.
        entitiesById.put(entity.mediaType, entity)
        entitiesByUrl.put(entity.url, entity)
    }

    /**
     * Network failures and jsoup serialization errors return true without logging; any other
     * exception class is sent as a "parse" analytics event and gives false.
     */
    private fun logNonNetworkError(e: Throwable): Boolean {
        if (e is UnknownHostException || e is ConnectException ||
            e is NoRouteToHostException || e is SerializationException || e is SocketTimeoutException
        ) {
            return true
        }
        val bundle = Bundle()
        bundle.putString("parse_exception", e.javaClass.name)
        FirebaseAnalytics.getInstance(BaseApp.ctx()).logEvent("parse", bundle)
        return false
    }

    @Synchronized
    private fun uncacheEntity(entity: ParsingEntity) {
        entitiesById.remove(entity.mediaType)
        entitiesByUrl.remove(entity.url)
    }

    @Throws(Exception::class)
    private fun doParse(pt: BaseParser, databaseInstance: MediaDatabase, parsingEntity: ParsingEntity): List<MediaEntity>? {
        synchronized(this@ParserManager) {
            // Skips jobs no longer cached, for example one deleted through deleteEntity while it
            // waited for a worker thread.
            if (entitiesById[parsingEntity.mediaType] == null) return null
        }
        // Status 2 is one of the two values the init block resets to 4 on the next start.
        parsingEntity.updateStatus(2)
        EventBusHelper.postEvent(ParsingStartedEvent())
        try {
            val result = pt.parse()
            if (result != null) {
                for (media in result) {
                    // Extra data is stored only for media whose download was started.
                    if (downloadMedia(media)) MediaExtManager.putExt(media, media.source)
                }
            }
            // The row is removed on success only; a failed job keeps its row and its map entries
            // with the new status.
            databaseInstance.parsingDao.delete(parsingEntity)
            return result
        } catch (e: Exception) {
            // Timeouts get status 3, and every other failure gets 4.
            parsingEntity.updateStatus(
                if (e is SocketTimeoutException) 3 else 4)
            // Only non-network failures of Facebook parsers post a MediaLink for the parser url.
            // The exception is rethrown so that the Rx error path reaches handleProcess.
            if (!logNonNetworkError(e) && pt is FaceBookParser)
                EventBus.getDefault().post(MediaLink(pt.url, true, "Facebook"))
            throw e
        }

    }

    /**
     * Known parser exceptions are returned unchanged after logging; anything else is wrapped in a
     * VDException with the url.
     */
    private fun decorateException(pt: BaseParser, e: Throwable, url: String): Throwable {
        when (e) {
            is FacebookPostsParseException, is FacebookStoryParseException, is FacebookVideosParseException, is ContentNotFoundException, is MustLoginException, is InstagramParseException -> {
                var name = pt.getSourceName()
                // Example: source "Instagram" with ContentNotFoundException gives "Instagram_CNE",
                // logged as "pe_Instagram_CNE"; with resourceVersion 3 and debug on, the document
                // goes to "3_Instagram_CNE_dev".
                if (e is ContentNotFoundException) name += "_CNE"
                else if (e is MustLoginException) name += "_MLE"
                Logger3.log("decorateException:$name")
                Analytics.logEvent("pe_$name")
                // Known parser failures are stored in Firestore with the url and stack trace
                val firestore = FirebaseFirestore.getInstance()
                val data = HashMap<String, Any>()
                data["url"] = url
                data["timestamp"] = System.currentTimeMillis()
                data["error"] = Log.getStackTraceString(e)
                data["locale"] = Locale.getDefault().country
                val collectionName = "${ResourceConfig.resourceVersion}_$name" + if (ResourceConfig.debugEnabled) "_dev" else ""
                val q = firestore.collection(collectionName).add(data)
                // The write result is not used; both listeners do nothing.
                q.addOnSuccessListener { _: DocumentReference -> }.addOnFailureListener { ignoreException(it) }
            }
            else -> return VDException(url, e)
        }
        return e
    }

    fun createParser(s: String?, external: Boolean = true): BaseParser? {
        if (s != null) for ((key, value1) in sParsers) if (key.matcher(s).matches()) {
            if (external || parserConfig!!.isUnsupported(sParsers[key]!!)) return value1.createParser(s)
        }
        return null
    }

    fun deleteEntity(parsingEntity: ParsingEntity) {

        // The row is removed on a computation thread; afterwards, on the main thread, the maps are
        // updated and EmptyHolder is posted.
        Observable.create { m: ObservableEmitter<Int> -> saveEntity(parsingEntity, m) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                synchronized(this@ParserManager) {
                    uncacheEntity(parsingEntity)
                    EventBus.getDefault().post(EmptyHolder())
                }
            }
    }

    fun enqueue(parser: BaseParser, entity: ParsingEntity) {
        parser.parsingEntity = entity
        val db = MediaDatabase.getInstance()
        // Steps run in order: insert the row on a computation thread, cache the job and post
        // EmptyHolder on the main thread, parse on the two-thread pool, then deliver on the main
        // thread. Caching must follow the insert because the map key is the new id.
        val observable = Observable.create { m: ObservableEmitter<ParsingEntity> -> insertEntity(db, entity, m) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())

        val parseObservable = observable
            .doOnNext { p ->
                cacheEntity(p!!)
                EventBus.getDefault().post(EmptyHolder())
            }
            .observeOn(Schedulers.from(executor))
            .map<List<MediaEntity>> { p -> doParse(parser, db, p) ?: emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
        handleProcess(parser, entity, parseObservable)
    }


    /**
     * Both getters return the same map objects used internally, not copies.
     */
    val entitiesByIdMap: SparseArray<ParsingEntity>
        get() = entitiesById
    val entitiesByUrlMap: ArrayMap<String, ParsingEntity>
        get() = entitiesByUrl

    /**
     * Uses the same matching rule as createParser but only reports whether a parser would be made.
     */
    fun isParsable(s: String?, external: Boolean = true): Boolean {
        if (s != null) for (key in sParsers.keys)
            if (key.matcher(s).matches())
                if (external || parserConfig!!.isUnsupported(sParsers[key]!!)) return true
        return false
    }

    fun startParsing(parsingEntity: ParsingEntity) {
        // Reruns a job that already has a row and id; a link matching no pattern is silently
        // ignored, and because external is true any match is used.
        val parser = createParser(parsingEntity.url, true) ?: return
        parser.parsingEntity = parsingEntity
        val urlObservable = Observable.create { m: ObservableEmitter<List<MediaEntity>> -> parseEntity(parser, parsingEntity, m) }
            .subscribeOn(Schedulers.from(executor))
            .observeOn(AndroidSchedulers.mainThread())
        handleProcess(parser, parsingEntity, urlObservable)
    }

    private fun handleProcess(pt: BaseParser, entity: ParsingEntity, urlObservable: Observable<List<MediaEntity>>) {
        // Any emitted value, even an empty list, removes the job from both maps. On error the job
        // stays cached, and the decorated exception is recorded with the url set as a custom key.
        urlObservable
            .doOnNext { _ ->
                uncacheEntity(entity)
                EventBus.getDefault().post(EmptyHolder())
            }
            .subscribe(
                { _ -> },
                { e ->
                    val url = pt.url
                    FirebaseCrashlytics.getInstance().setCustomKey("error_url", url)
                    FirebaseCrashlytics.getInstance().recordException(decorateException(pt, e, url))
                })
    }
}
