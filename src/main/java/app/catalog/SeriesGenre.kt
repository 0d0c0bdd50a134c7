/*
 * A MediaEntry with the value 1 and the "series" tag fixed.
 */
package app.catalog

class SeriesGenre(genre: String, id: String, type: String?) : MediaEntry(genre, id, 1, "series", type)
