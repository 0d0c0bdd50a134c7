package app.db.reading;

import app.db.schema.CloudMigrationTask;

public interface FavoriteDao {
    /**
     * The argument is passed on as the continuation of a suspending query.
     */
    Object loadFavorites(CloudMigrationTask mhtmlReader);
}
