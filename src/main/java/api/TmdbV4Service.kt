package api

import com.syviro.kingred.sources.GenreSourceApi
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The TMDB API v4 (api.themoviedb.org/4/). */
interface TmdbV4Service {
    /** One page of the list [id]. */
    @GET("list/{id}")
    fun getList(
        @Path("id") id: String,
        @Query("page") page: Int,
        @Query("language") language: String,
        @Query("api_key") apiKey: String
    ): Call<GenreSourceApi>
}
