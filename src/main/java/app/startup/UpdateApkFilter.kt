/*
 * Accepts file names starting with update and ending in .apk, e.g. update2.apk.
 */
package app.startup

import java.io.File
import java.io.FilenameFilter

class UpdateApkFilter : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        return name.startsWith("update") && name.endsWith(".apk")
    }
}
