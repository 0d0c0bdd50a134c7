/*
 * Creates the file if absent, returning false when it already exists.
 */
package app.reward

import java.io.File

class CreateFileAction(private val file: File) {

    suspend operator fun invoke(): Boolean {
        return file.createNewFile()
    }
}
