/*
 * Fetches one TMDB title page per call, sending the caller's language, cookie and User-Agent, and
 * has jspoon scrape it into ItemDetails through one shared Retrofit client.
 */
package api

import com.syviro.kingred.sources.ItemDetails
import pl.droidsonroids.retrofit2.JspoonConverterFactory
import retrofit2.Retrofit
import retrofit2.create
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/** The TMDB site's title pages (movie/<id>, tv/<id>), scraped into ItemDetails with jspoon. */
interface ApiClient {
    /**
     * encoded = true keeps the slash in an id such as tv/1399 unescaped, so it resolves to that
     * page under the base URL.
     */
    @GET("{id}")
    suspend fun getItemDetails(
        @Path(value = "id", encoded = true) id: String,
        @Query("language") language: String,
        @Header("Cookie") cookie: String,
        @Header("User-Agent") userAgent: String
    ): ItemDetails

    companion object {
        val instance: ApiClient by lazy {
            Retrofit.Builder()
                .baseUrl("https://www.themoviedb.org/")
                .addConverterFactory(JspoonConverterFactory.create())
                .build()
                .create()
        }
    }
}
