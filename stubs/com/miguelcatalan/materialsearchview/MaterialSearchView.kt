// Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview), not served here: a search
// field laid over the toolbar that a menu item opens, reporting typed text and when it opens or closes.
package com.miguelcatalan.materialsearchview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

class MaterialSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * This listener has only the text-change callback and returns nothing; the library's also has
     * onQueryTextSubmit, and both return a boolean.
     */
    interface OnQueryTextListener {
        fun onQueryTextChange(newText: String)
    }

    interface SearchViewListener {
        fun onSearchViewShown()
        fun onSearchViewClosed()
    }

    private val field = EditText(context).apply { setSingleLine() }
    private var queryListener: OnQueryTextListener? = null
    private var viewListener: SearchViewListener? = null

    var isSearchOpen = false
        private set

    init {
        addView(field, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = View.GONE
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (isSearchOpen) queryListener?.onQueryTextChange(s.toString())
            }
        })
    }

    fun setHint(hint: CharSequence?) {
        field.hint = hint
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        queryListener = listener
    }

    fun setOnSearchViewListener(listener: SearchViewListener?) {
        viewListener = listener
    }

    /** The item opens the search view when tapped. */
    fun setMenuItem(item: MenuItem) {
        item.setOnMenuItemClickListener {
            showSearch()
            true
        }
    }

    fun showSearch() {
        if (isSearchOpen) return
        isSearchOpen = true
        visibility = View.VISIBLE
        field.requestFocus()
        viewListener?.onSearchViewShown()
    }

    fun closeSearch() {
        if (!isSearchOpen) return
        isSearchOpen = false
        field.text.clear()
        field.clearFocus()
        visibility = View.GONE
        viewListener?.onSearchViewClosed()
    }
}
