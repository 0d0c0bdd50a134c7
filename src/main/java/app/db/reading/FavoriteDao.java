/*
 * Declares a suspending read that yields every stored favorite item as a list.
 */
package app.db.reading;

import app.db.schema.CloudMigrationTask;
import app.catalog.FavItem;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface FavoriteDao {
    Object loadFavorites(Continuation<? super List<FavItem>> continuation);
}
