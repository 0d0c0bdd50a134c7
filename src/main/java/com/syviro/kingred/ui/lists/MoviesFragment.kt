/*
 * Hands TabbedFragment the movie genre list from GenreLists as its tab items.
 */
package com.syviro.kingred.ui.lists

import app.catalog.GenreLists
import app.catalog.MediaEntry
import app.genre.list.TabbedFragment

class MoviesFragment : TabbedFragment() {
    override fun getTabItems(): List<MediaEntry> = GenreLists.movieGenres
}
