/*
 * Turns an Instagram story-highlight page into a single media entry. It reads the page's shared
 * data for the highlight id and title, then queries the GraphQL endpoint with a query hash. Hashes
 * are tried in order: the one cached in preferences, one extracted from the page's script, then
 * every hash found in that script, stopping at the first that yields a result. queryStories caches
 * a hash that works and drops the cached hash when a response with it fails to parse as JSON.
 */
package com.app.core

import android.webkit.CookieManager
import com.drasavik.lib_parser.exception.ParseException
import com.drasavik.lib_parser.parser.IgStoriesParser
import com.drasavik.lib_parser.room.entity.MediaEntity
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.nodes.Document

class StoryHighlightParser(url: String) : IgStoriesParser(url) {

    @Throws(ParseException::class, JSONException::class)
    override fun parseStories(doc: Document): List<MediaEntity> {
        // The highlight sits under StoriesPage when that array exists, otherwise under
        // ProfilePage's graphql object; a missing key on either path throws JSONException.
        val o = parseSharedData(doc) ?: throw ParseException()
        val entryData = o.getJSONObject("entry_data")
        val highlight: JSONObject
        if (entryData.optJSONArray("StoriesPage") != null) {
            highlight =
                entryData.getJSONArray("StoriesPage").getJSONObject(0).getJSONObject("highlight")
        } else {
            highlight = entryData.getJSONArray("ProfilePage")
                .getJSONObject(0)
                .getJSONObject("graphql")
                .getJSONObject("highlight")
        }
        val highlightId = highlight.getString("id")
        val title = highlight.getString("title")
        val cached = Preferences.getString2("com.drasavik.sp.key.query_hash")
        if (cached != null) {
            val entities = queryStories(cached, highlightId, title)
            if (entities != null) {
                return entities
            }
        }
        // Without the script no further hash can be tried, so this throws instead of returning.
        val js = fetchQueryHashJs(doc) ?: throw RuntimeException()
        val viewerHash = extractViewerHash(js)
        if (viewerHash != null) {
            val entities = queryStories(viewerHash, highlightId, title)
            if (entities != null) {
                return entities
            }
        }
        val hashes = findAllHashes(js)
        for (hash in hashes) {
            val entities = queryStories(hash, highlightId, title)
            if (entities != null) {
                return entities
            }
        }
        // Reached only when every candidate hash returned null.
        throw ParseException()
    }

    /**
     * Returns null instead of throwing on any failure, so the caller moves on to the next hash.
     */
    private fun queryStories(queryHash: String, highlightId: String, title: String): List<MediaEntity>? {
        try {
            // The request carries the cookies stored for this page's url; the variables ask for
            // the one highlight reel and leave the other reel lists empty.
            val r = Request.Builder()
                .get()
                .header("Accept-Encoding", "gzip, deflate, br")
                .header("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6")
                .header("User-Agent", UserAgents.userAgent)
                .header("Accept", "*/*")
                .header("Referer", "https://www.instagram.com/")
                .header("authority", "i.instagram.com/")
                .header("Cookie", CookieManager.getInstance().getCookie(url))
                .url(
                    ("https://www.instagram.com/graphql/query/?query_hash=" + queryHash
                            + "&variables={\"reel_ids\":[]," +
                            "\"tag_names\":[]," +
                            "\"location_ids\":[]," +
                            "\"highlight_reel_ids\":[\"" + highlightId + "\"]," +
                            "\"precomposed_overlay\":false," +
                            "\"show_story_viewer_list\":false," +
                            "\"story_viewer_fetch_count\":50," +
                            "\"story_viewer_cursor\":\"\"," +
                            "\"stories_video_dash_manifest\":false}")
                )
                .build()
            val response = getGzipHttpClient().newCall(r).execute()
            val body = response.body
            val s = body?.string()
            val json = JSONObject(s)
            val data = json.getJSONObject("data")
            val reels = data.getJSONArray("reels_media")
            val items =
                reels.getJSONObject(0).getJSONArray("items")
            // Only the first item whose id appears in the page url is returned, as a one-element
            // list; an item with id 456 matches a url containing 456. If nothing matches, the loop
            // ends and null is returned.
            for (i in 0 until items.length()) {
                val jsonObject = items.getJSONObject(i)
                if (url.contains(jsonObject.getString("id"))) {
                    val entity = MediaEntity()
                    entity.title = title
                    val videoArr =
                        jsonObject.optJSONArray("video_resources")
                    // Items with video_resources become type 1, with the first video as url;
                    // others become type 2, with the image as url. Both use the last
                    // display_resources entry as thumbnail, or display_url when that array is
                    // empty.
                    if (videoArr != null) {
                        val displayResources =
                            jsonObject.getJSONArray("display_resources")
                        val largest = if (displayResources.length() > 0) displayResources.getJSONObject(
                            displayResources.length() - 1
                        )
                            .getString("src")
                        else jsonObject.getString("display_url")
                        entity.thumbnail = largest
                        entity.url = videoArr.getJSONObject(0).getString("src")
                        entity.mediaType = 1
                    } else {
                        val displayResources =
                            jsonObject.getJSONArray("display_resources")
                        val largest = if (displayResources.length() > 0) displayResources.getJSONObject(
                            displayResources.length() - 1
                        )
                            .getString("src")
                        else jsonObject.getString("display_url")
                        entity.thumbnail = largest
                        entity.url = largest
                        entity.mediaType = 2
                    }
                    // Stores the working hash so the next parse tries it first.
                    PreferenceUtils.putPreference("com.drasavik.sp.key.query_hash", queryHash)
                    return listOf(entity)
                }
            }
        } catch (ex: Exception) {
            // Only a JSON failure evicts the cached hash, and only when it is the hash just tried;
            // network and other errors leave it in place.
            if (ex is JSONException) {
                val cached = Preferences.getString2("com.drasavik.sp.key.query_hash")
                if (queryHash == cached) {
                    Preferences.remove2("com.drasavik.sp.key.query_hash")
                }
            }
            Logger3.error("error", ex)
        }
        return null
    }
}
