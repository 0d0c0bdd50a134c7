/*
 * Follows a path on the movie database site through its redirects, then puts the final address,
 * URL-encoded, as the href of a comments-plugin URL; any exception gives a fixed fallback URL
 * instead.
 */
package app.details

import java.net.URLEncoder
import org.jsoup.Jsoup

class CommentsUrlBuilder(private val url: String) {

    fun build(): String = try {
        val connection = Jsoup.connect("https://www.themoviedb.org/" + url)
            .ignoreContentType(true)
            .ignoreHttpErrors(true)
        val response = connection.execute()
        // Address reached after following redirects
        val finalUrl = response.url().toString()
        "https://www.facebook.com/v8.0/plugins/comments.php?app_id=YOUR_FACEBOOK_APP_ID&href=" +
                URLEncoder.encode(finalUrl, "utf-8") +
                "&locale=es_LA&mobile=true&numposts=10&colorscheme=dark&sdk=joey&version=v8.0"
    } catch (e: Exception) {
        "https://pen.example/fullpage/comments"
    }
}
