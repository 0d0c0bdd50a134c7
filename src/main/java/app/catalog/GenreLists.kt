/*
 * Builds the genre rows for movies, series and novels once, on first access to the object. Each
 * row's list id is read from the remote config held by MovieCatalog. Each row pairs a display
 * label with a config key and an optional type tag.
 */
package app.catalog

import app.startup.MovieCatalog

object GenreLists {
    val movieGenres: ArrayList<MediaEntry>
    val seriesGenres: List<MediaEntry>
    val novelGenres: List<MediaEntry>

    init {
        val config = MovieCatalog.remoteConfig
        // Movie rows whose config value is blank are dropped, so an empty key removes that genre
        // from the list; the top row has no type tag.
        movieGenres = listOf(
            MovieGenre("Lo mas visto", config.getString("peliculas_top"), null),
            MovieGenre("Acción", config.getString("peliculas_accion"), "accion"),
            MovieGenre("Infantiles", config.getString("peliculas_infantiles"), "infantiles"),
            MovieGenre("Anime", config.getString("peliculas_anime"), "anime"),
            MovieGenre("Terror", config.getString("peliculas_terror"), "terror"),
            MovieGenre("Comedia", config.getString("peliculas_comedia"), "comedia"),
            MovieGenre("Drama", config.getString("peliculas_drama"), "drama"),
            MovieGenre("Doramas", config.getString("peliculas_doramas"), "doramas"),
            MovieGenre("Documentales", config.getString("peliculas_documentales"), "documentales"),
            MovieGenre("Cristianas", config.getString("peliculas_cristianas"), "cristianas")
        ).filterTo(ArrayList()) { it.id.isNotBlank() }

        seriesGenres = listOf(
            SeriesGenre("Lo mas visto", config.getString("series_top"), null),
            SeriesGenre("Series", config.getString("series_series"), "series"),
            SeriesGenre("Anime", config.getString("series_anime"), "anime"),
            SeriesGenre("Animadas", config.getString("series_animadas"), "kids"),
            SeriesGenre("Clásicas", config.getString("series_clasicas"), "clasicas"),
            SeriesGenre("Doramas", config.getString("series_doramas"), "doramas"),
            SeriesGenre("Documentales", config.getString("series_documentales"), "documentales")
        )

        // Novels form a single-row list built from the series row type.
        novelGenres = listOf(SeriesGenre("Novelas", config.getString("series_novelas"), "novelas"))
    }
}
