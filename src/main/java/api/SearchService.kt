package api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The search API: the JSON text of one page of results. */
interface SearchService {
    /** [type] is "movies" or "series". */
    @GET("{type}")
    fun fetchSearch(@Path("type") type: String, @Query("query") query: String, @Query("page") page: Int): Call<String>
}
