package app.catalog

import K8.T_2

import com.syviro.kingred.sources.SearchItem
import com.syviro.kingred.sources.SearchList

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.internal.Util

import org.json.JSONObject

import pl.droidsonroids.jspoon.Jspoon

import api.TmdbService
import api.TmdbV4Service
import api.SearchService

/**
 * Repositorio que configura los servicios de TMDB, TMDB V4 y de búsqueda, y realiza las búsquedas.
 */
object SearchRepository {
  val tmdbService: TmdbService
  val tmdbV4Service: TmdbV4Service
  val searchService: SearchService
  init {
    val tmdbRetrofit: T_2 =
      T_2.b_2()
        .apply {
          a("https://www.themoviedb.org/")
          // e gets an executor that runs every command on Dispatchers.Main.
          e = MainExecutor()
          val jspoon = Jspoon.create()
          c.add(J8.a_2().also { it.a = jspoon })
        }
        .b()
    val tmdbV4Retrofit: T_2 =
      T_2.b_2()
        .apply {
          a("https://api.themoviedb.org/4/")
          e = MainExecutorTwo()
          // Construcción del serializador JSON usado por el convertidor
          val defaultExcluder = Z6.p_2.d
          val namingPolicy = X6.b_2.IDENTITY
          val instanceCreators = HashMap<Nothing, Nothing>()
          val factories = ArrayList<Nothing>()
          val hierarchyFactories = ArrayList<Nothing>()
          val defaultPolicy = X6.i_2.l
          val objectNumberStrategy = X6.i_2.n
          val numberStrategy = X6.i_2.o
          val reflectionFilters = ArrayDeque<Nothing>()
          val excluder = defaultExcluder.clone()
          excluder.a = true
          // Both factory lists are empty, so the capacity is 0 + 0 + 3 = 3 and allFactories stays
          // empty after both reversals.
          val allFactories = ArrayList<Nothing>(hierarchyFactories.size + factories.size + 3)
          allFactories.addAll(factories)
          Collections.reverse(allFactories)
          val reversedHierarchyFactories = ArrayList<Nothing>(hierarchyFactories)
          Collections.reverse(reversedHierarchyFactories)
          allFactories.addAll(reversedHierarchyFactories)
          val sqlTypesSupported = d7.d_2.a
          val serializer =
            X6.i_2(
              excluder,
              namingPolicy,
              HashMap(instanceCreators),
              defaultPolicy,
              ArrayList(factories),
              ArrayList(hierarchyFactories),
              allFactories,
              objectNumberStrategy,
              numberStrategy,
              ArrayList(reflectionFilters)
            )
          c.add(L8.a_2(serializer))
        }
        .b()
    val searchRetrofit: T_2 =
      T_2.b_2()
        .apply {
          a("https://search.example/api/")
          a =
            OkHttpClient(
              OkHttpClient.Builder().apply {
                f = false
                w = Util.b(1L, TimeUnit.SECONDS)
              }
            )
          e = MainExecutorThree()
          c.add(M8.k_2())
        }
        .b()
    // The services are built once, on first access to the object, and only after all three
    // builders have finished.
    tmdbService = tmdbRetrofit.b(TmdbService::class.java)
    tmdbV4Service = tmdbV4Retrofit.b(TmdbV4Service::class.java)
    searchService = searchRetrofit.b(SearchService::class.java)
  }

  fun search(page: Int, genre: String, title: String): SearchList? {
    // A genre of "tv" selects "series" for both the request path and the JSON array key; any other
    // value, even empty, selects "movies".
    var g = "movies"
    if (genre == "tv") {
      g = "series"
    }
    // A null body gives null; a non-null body that lacks an expected key throws JSONException
    // instead.
    val json = searchService.fetchSearch(g, title, page).a().b
    if (json == null) return null
    val jsonObject = JSONObject(json)
    val totalPages = jsonObject.getInt("total_pages")

    val results = jsonObject.getJSONArray(g)
    val searchList = arrayListOf<SearchItem>()

    // Suggestions are read only when the main array is empty, and a missing "suggestions" key then
    // throws.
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
      // Example: page 2 of 3 gives 3, while page 3 of 3 gives -1 to mark the last page.
      this.nextPage = if (page < totalPages) page + 1 else -1
      // True whenever the key exists, even when the main results were not empty.
      this.suggestion = jsonObject.has("suggestions")
    }
  }
}
