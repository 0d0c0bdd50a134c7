/*
 * Groups the permission names a request granted and those it denied as two lists, both empty by
 * default.
 */
package permission.model

data class PermissionStatus(
        val granted: MutableList<String> = mutableListOf(),
        val denied: ArrayList<String> = arrayListOf()
)
