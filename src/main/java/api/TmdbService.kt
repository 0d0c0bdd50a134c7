package api

import com.syviro.kingred.sources.SearchList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/** The TMDB site (www.themoviedb.org), its pages parsed with jspoon. */
interface TmdbService {
    /** search/movie or search/tv: one page of results of that kind. */
    @GET("search/{type}")
    fun search(
        @Path("type") type: String,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("language") language: String,
        @Header("Cookie") cookie: String,
        @Header("User-Agent") userAgent: String
    ): Call<SearchList>
}
