/*
 * Reads all rows of the favitem table into a list of FavItem, finding each column's position by
 * name and mapping null text columns to null.
 */
package app.db.reading;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import androidx.room.util.SQLiteStatementUtil;

import app.catalog.FavItem;

public final class FavoriteItemsQuery implements Function1 {
    @Override
    public final Object invoke(Object object) {
        try {
            SQLiteStatement cursor = ((SQLiteConnection) object).prepare("SELECT * FROM favitem");
            ArrayList<FavItem> items;

            try {
                // Indexes are resolved once, by column name, before the loop, so the result does
                // not depend on the column order that SELECT * returns.
                int linkIndex = SQLiteStatementUtil.getColumnIndex(cursor, "link");
                int imageIndex = SQLiteStatementUtil.getColumnIndex(cursor, "image");
                int typeIndex = SQLiteStatementUtil.getColumnIndex(cursor, "type");
                int nameIndex = SQLiteStatementUtil.getColumnIndex(cursor, "name");

                // An empty table yields an empty list, never null.
                items = new ArrayList<>();
                while (cursor.step()) {
                    String name = null;
                    String link = cursor.isNull(linkIndex) ? null : cursor.getText(linkIndex);
                    String image = cursor.isNull(imageIndex) ? null : cursor.getText(imageIndex);
                    // type is read without a null check, unlike the three text columns.
                    int type = (int) cursor.getLong(typeIndex);
                    if (!cursor.isNull(nameIndex)) {
                        name = cursor.getText(nameIndex);
                    }
                    // Constructor order is link, image, type, name, which differs from the order
                    // the indexes are looked up in.
                    items.add(new FavItem(link, image, type, name));
                }
            }
            finally {
                cursor.close();
            }
            return items;
        }
        catch (Throwable thrown) {
            // Failures from prepare, reading or close leave invoke as the original throwable, not
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
