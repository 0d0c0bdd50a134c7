package app.files

import java.nio.channels.FileChannel

/** Copies a file channel into another, then closes both. */
object FileCopier {
    fun copy(source: FileChannel, target: FileChannel) {
        source.use { src ->
            target.use { dst ->
                val size = src.size()
                var position = 0L
                while (position < size) {
                    position += src.transferTo(position, size - position, dst)
                }
            }
        }
    }
}
