package api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The catalogue's own service: the JSON text of one page of a category. */
interface CatalogService {
    /** [type] is "movies" or "series"; [genre] is the category (null for the whole kind), [sort] "popular" or "manual". */
    @GET("{type}")
    fun getCatalog(
        @Path("type") type: String,
        @Query("genre") genre: String?,
        @Query("page") page: Int,
        @Query("sort") sort: String
    ): Call<String>
}
