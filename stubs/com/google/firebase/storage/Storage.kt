// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), not served here.
// An object is the file at its path under the folder that the system property stub.storage.dir
// names; a path with no file there fails with StorageException.ERROR_OBJECT_NOT_FOUND.
package com.google.firebase.storage

import android.app.Activity
import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.io.File
import java.util.concurrent.Executor

class FirebaseStorage private constructor() {
    /** The root of the bucket. */
    val reference = StorageReference("")

    companion object {
        private val shared = FirebaseStorage()

        @JvmStatic
        fun getInstance() = shared
    }
}

class StorageReference internal constructor(private val path: String) {
    fun child(pathString: String) =
        StorageReference("$path/$pathString".split('/').filter { it.isNotEmpty() }.joinToString("/"))

    /** A URL the object can be read from: here the file's own URI. */
    val downloadUrl: Task<Uri>
        get() = read { Uri.fromFile(it) }

    /** The object's bytes; fails when it is larger than [maxDownloadSizeBytes]. */
    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> = read {
        if (it.length() > maxDownloadSizeBytes) throw IndexOutOfBoundsException("the maximum allowed buffer size was exceeded.")
        it.readBytes()
    }

    /** Copies the object into the local file [destinationUri] names. */
    fun getFile(destinationUri: Uri): FileDownloadTask = FileDownloadTask(read {
        it.copyTo(File(destinationUri.path!!), overwrite = true)
        FileDownloadTask.TaskSnapshot(it.length())
    })

    private fun <T> read(block: (File) -> T): Task<T> {
        val file = System.getProperty("stub.storage.dir")?.let { File(it, path) }
        if (file == null || !file.isFile) {
            return Tasks.forException(StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location $path."))
        }
        return try {
            Tasks.forResult(block(file))
        } catch (e: Exception) {
            Tasks.forException(StorageException(StorageException.ERROR_UNKNOWN, "Reading $path failed: $e", e))
        }
    }
}

class StorageException internal constructor(val errorCode: Int, message: String, cause: Throwable? = null) :
    FirebaseException(message) {
    init {
        cause?.let { initCause(it) }
    }

    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
    }
}

/** A download into a local file: the Task of its result. */
class FileDownloadTask internal constructor(private val task: Task<TaskSnapshot>) : Task<FileDownloadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor(val totalByteCount: Long)

    override fun isComplete() = task.isComplete
    override fun isSuccessful() = task.isSuccessful
    override fun isCanceled() = task.isCanceled
    override fun getResult(): TaskSnapshot = task.result
    override fun <X : Throwable> getResult(exceptionType: Class<X>): TaskSnapshot = task.getResult(exceptionType)
    override fun getException() = task.exception
    override fun addOnSuccessListener(l: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(l) }
    override fun addOnSuccessListener(e: Executor, l: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(e, l) }
    override fun addOnSuccessListener(a: Activity, l: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(a, l) }
    override fun addOnFailureListener(l: OnFailureListener) = apply { task.addOnFailureListener(l) }
    override fun addOnFailureListener(e: Executor, l: OnFailureListener) = apply { task.addOnFailureListener(e, l) }
    override fun addOnFailureListener(a: Activity, l: OnFailureListener) = apply { task.addOnFailureListener(a, l) }
    override fun addOnCompleteListener(l: OnCompleteListener<TaskSnapshot>) = apply { task.addOnCompleteListener(l) }
    override fun addOnCompleteListener(e: Executor, l: OnCompleteListener<TaskSnapshot>) = apply { task.addOnCompleteListener(e, l) }
    override fun addOnCompleteListener(a: Activity, l: OnCompleteListener<TaskSnapshot>) = apply { task.addOnCompleteListener(a, l) }
}
