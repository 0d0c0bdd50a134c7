/*
 * Builds three Retrofit services once, on the object's first access, and uses the search service
 * to turn a JSON response into a paged list of items. The init block sets up each client in turn:
 * HTML pages parsed through Jspoon, a JSON API read with Gson limited to fields marked @Expose,
 * and a search endpoint returned as raw strings over an OkHttp client with a one-second total call
 * timeout and no retry on connection failure. Each client delivers async callbacks on the main
 * thread through its own executor. search blocks the calling thread until the response arrives.
 */
package app.catalog

import retrofit2.Retrofit

import com.syviro.kingred.sources.SearchItem
import com.syviro.kingred.sources.SearchList

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import com.google.gson.GsonBuilder
import com.syviro.kingred.CustomApplication
import com.syviro.kingred.R

import org.json.JSONObject

import pl.droidsonroids.jspoon.Jspoon
import pl.droidsonroids.retrofit2.JspoonConverterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import api.TmdbService
import api.TmdbV4Service
import api.SearchService
import api.CatalogService

/**
 * Repositorio que configura los servicios de TMDB, TMDB V4 y de búsqueda, y realiza las búsquedas.
 */
object SearchRepository {
  val tmdbService: TmdbService
  val tmdbV4Service: TmdbV4Service
  val searchService: SearchService
  // The catalogue's own service: its base URL is the setting R.string.catalog_url.
  val catalogService: CatalogService = Retrofit.Builder()
    .baseUrl(CustomApplication.appContext().getString(R.string.catalog_url))
    .addConverterFactory(ScalarsConverterFactory.create())
    .build()
    .create(CatalogService::class.java)
  init {
    val tmdbRetrofit: Retrofit =
      Retrofit.Builder()
        .apply {
          baseUrl("https://www.themoviedb.org/")
          callbackExecutor(MainExecutor())
          val jspoon = Jspoon.create()
          addConverterFactory(JspoonConverterFactory.create(jspoon))
        }
        .build()
    val tmdbV4Retrofit: Retrofit =
      Retrofit.Builder()
        .apply {
          baseUrl("https://api.themoviedb.org/4/")
          callbackExecutor(MainExecutorTwo())
          // Construcción del serializador JSON usado por el convertidor
          val serializer =
            GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
          addConverterFactory(GsonConverterFactory.create(serializer))
        }
        .build()
    val searchRetrofit: Retrofit =
      Retrofit.Builder()
        .apply {
          baseUrl("https://search.example/api/")
          client(
              OkHttpClient.Builder().apply {
                retryOnConnectionFailure(false)
                // The timeout covers the whole call, so a slow search fails rather than waiting.
                callTimeout(1L, TimeUnit.SECONDS)
              }
            .build())
          callbackExecutor(MainExecutorThree())
          addConverterFactory(ScalarsConverterFactory.create())
        }
        .build()
    tmdbService = tmdbRetrofit.create(TmdbService::class.java)
    tmdbV4Service = tmdbV4Retrofit.create(TmdbV4Service::class.java)
    searchService = searchRetrofit.create(SearchService::class.java)
  }

  fun search(page: Int, genre: String, title: String): SearchList? {
    // Only "tv" selects "series"; any other genre selects "movies". The same word names the
    // results array read below.
    var g = "movies"
    if (genre == "tv") {
      g = "series"
    }
    // execute() throws on timeout or network failure; body() is null for a non-successful
    // response, which returns null.
    val json = searchService.fetchSearch(g, title, page).execute().body()
    if (json == null) return null
    val jsonObject = JSONObject(json)
    val totalPages = jsonObject.getInt("total_pages")

    val results = jsonObject.getJSONArray(g)
    val searchList = arrayListOf<SearchItem>()

    // An empty results array falls back to "suggestions"; getJSONArray throws if that key is
    // missing.
    if (results.length() == 0) {
      val suggestions = jsonObject.getJSONArray("suggestions")
      for (item in 0 until suggestions.length()) {
        val obj = suggestions.getJSONObject(item)
        val link = obj.getString("tmdb_url").substringAfter("themoviedb.org/")
        val image = obj.getString("poster_url")
        searchList.add(SearchItem(link, image))
      }
    } else {
      for (item in 0 until results.length()) {
        val obj = results.getJSONObject(item)
        val link = obj.getString("tmdb_url").substringAfter("themoviedb.org/")
        val image = obj.getString("poster_url")
        searchList.add(SearchItem(link, image))
      }
    }

    return SearchList().apply {
      this.list = searchList
      // For example, page 2 of 3 gives 3, and page 3 of 3 gives -1, meaning no further page.
      this.nextPage = if (page < totalPages) page + 1 else -1
      // True whenever the key exists, even when the main results were used.
      this.isSuggestion = jsonObject.has("suggestions")
    }
  }
}
