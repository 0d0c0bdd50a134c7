/*
 * A MediaEntry with the value 0 and the "movies" tag fixed.
 */
package app.catalog

class MovieGenre(genre: String, id: String, type: String?) : MediaEntry(genre, id, 0, "movies", type)
