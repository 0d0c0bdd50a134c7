// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served here. Documents
// (objects of fields) live in memory for the process and, when the system property
// stub.firestore.dir names a folder, in <dir>/firestore.json, so a later start finds them.
// Objects map to fields with Gson (@PropertyName and Gson's @SerializedName rename a field).
// Snapshot listeners hear of every write to their collection on the main thread, as the real one.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {
    private val docs = TreeMap<String, JsonObject>()
    private val file = System.getProperty("stub.firestore.dir")?.let { File(it, "firestore.json") }
    private val listeners = CopyOnWriteArrayList<Pair<Query, EventListener<QuerySnapshot>>>()

    init {
        if (file != null && file.isFile) {
            JsonParser.parseString(file.readText()).asJsonObject.entrySet().forEach { docs[it.key] = it.value.asJsonObject }
        }
    }

    fun document(documentPath: String) = DocumentReference(this, checkPath(documentPath, 0))

    fun collection(collectionPath: String) = CollectionReference(this, checkPath(collectionPath, 1))

    fun batch() = WriteBatch(this)

    internal fun read(path: String): JsonObject? = synchronized(docs) { docs[path]?.deepCopy() }

    // The documents directly under the collection (id to fields), in document-id order.
    internal fun list(path: String): List<Pair<String, JsonObject>> = synchronized(docs) {
        docs.subMap("$path/", "${path}0").filterKeys { '/' !in it.substring(path.length + 1) }
            .map { (key, doc) -> key.substring(path.length + 1) to doc.deepCopy() }
    }

    // Applies the writes together (null deletes), saves the file, then tells the collections' listeners.
    internal fun write(writes: List<Pair<String, JsonObject?>>): Task<Void> {
        val result: Task<Void> = synchronized(docs) {
            writes.forEach { (path, data) -> if (data == null) docs.remove(path) else docs[path] = data }
            try {
                file?.run { parentFile?.mkdirs(); writeText(gson.toJson(docs)) }
                Tasks.forResult(null)
            } catch (e: Exception) {
                Tasks.forException(e)
            }
        }
        // Every listener on the collection hears of every write to it, even one that leaves its
        // query's results unchanged, where the real one by default fires only when they change.
        listeners.filter { (query, _) -> writes.any { it.first.substringBeforeLast('/') == query.path } }
            .forEach { (query, listener) -> deliver(query, listener) }
        return result
    }

    internal fun listen(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val entry = query to listener
        listeners.add(entry)
        deliver(query, listener)
        return ListenerRegistration { listeners.remove(entry) }
    }

    private fun deliver(query: Query, listener: EventListener<QuerySnapshot>) {
        val snapshot = QuerySnapshot(query.matches())
        main.post { listener.onEvent(snapshot, null) }
    }

    private fun checkPath(path: String, parity: Int): String {
        val segments = path.split('/').filter { it.isNotEmpty() }
        require(segments.isNotEmpty() && segments.size % 2 == parity) {
            "Invalid ${if (parity == 0) "document" else "collection"} path $path (${segments.size} segments)"
        }
        return segments.joinToString("/")
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }
        private val main by lazy { Handler(Looper.getMainLooper()) }

        internal val gson = GsonBuilder().serializeNulls()
            .setFieldNamingStrategy { it.getAnnotation(PropertyName::class.java)?.value ?: it.name }.create()

        internal fun fields(data: Any): JsonObject = gson.toJsonTree(data).asJsonObject

        @JvmStatic
        fun getInstance() = shared
    }
}

/** Names the field under which a property is stored. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PropertyName(val value: String)

class DocumentReference internal constructor(private val db: FirebaseFirestore, internal val path: String) {
    /** Replaces the whole document with the fields of [data]. */
    fun set(data: Any): Task<Void> = db.write(listOf(path to FirebaseFirestore.fields(data)))

    /**
     * The task is already complete when returned; the real get() completes later, after reading
     * the cache or server.
     */
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(path.substringAfterLast('/'), db.read(path)))

    fun delete(): Task<Void> = db.write(listOf(path to null))
}

class DocumentSnapshot internal constructor(val id: String, private val data: JsonObject?) {
    /** The document as a [valueType], or null when it does not exist. */
    fun <T> toObject(valueType: Class<T>): T? = data?.let { FirebaseFirestore.gson.fromJson(it, valueType) }
}

open class Query internal constructor(
    private val db: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, JsonElement>>,
    private val after: String? = null,
    private val limit: Long = Long.MAX_VALUE,
) {
    /**
     * The field is read only as a top-level member, so a dotted path such as a.b matches nothing,
     * unlike the real one, which reads a nested field.
     */
    fun whereEqualTo(field: String, value: Any?) =
        Query(db, path, filters + (field to FirebaseFirestore.gson.toJsonTree(value)), after, limit)

    /** The documents after [snapshot]'s, in document-id order. */
    fun startAfter(snapshot: DocumentSnapshot) = Query(db, path, filters, snapshot.id, limit)

    /**
     * The limit is not checked: zero gives no documents, where the real one throws for a limit
     * that is not positive.
     */
    fun limit(limit: Long) = Query(db, path, filters, after, limit)

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration = db.listen(this, listener)

    fun count() = AggregateQuery(this)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(matches()))

    internal fun matches() = db.list(path)
        .filter { (id, doc) -> (after == null || id > after) && filters.all { (field, value) -> doc.get(field) == value } }
        .take(limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path, emptyList())

class QuerySnapshot internal constructor(private val docs: List<Pair<String, JsonObject>>) {
    val documents: List<DocumentSnapshot> get() = docs.map { (id, doc) -> DocumentSnapshot(id, doc) }

    fun <T> toObjects(clazz: Class<T>): List<T> = docs.map { FirebaseFirestore.gson.fromJson(it.second, clazz) }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : Exception(message)

enum class AggregateSource { SERVER }

class AggregateQuery internal constructor(private val query: Query) {
    /**
     * The source is ignored; the count comes from the documents in memory.
     */
    fun get(source: AggregateSource): Task<AggregateQuerySnapshot> =
        Tasks.forResult(AggregateQuerySnapshot(query.matches().size.toLong()))
}

class AggregateQuerySnapshot internal constructor(val count: Long)

class WriteBatch internal constructor(private val db: FirebaseFirestore) {
    private val writes = ArrayList<Pair<String, JsonObject?>>()

    fun set(documentRef: DocumentReference, data: Any): WriteBatch {
        writes.add(documentRef.path to FirebaseFirestore.fields(data))
        return this
    }

    fun commit(): Task<Void> = db.write(writes.toList())
}
