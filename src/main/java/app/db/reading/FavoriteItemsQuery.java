package app.db.reading;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import sqlite.helpers.Connection;

import sqlite.helpers.Cursor;

import dbutil.CursorUtil;

import app.catalog.FavItem;

/**
 * Reads every favitem row into a new list; an empty table gives an empty list, never null.
 */
public final class FavoriteItemsQuery implements Function1 {
    @Override
    public final Object invoke(Object object) {
        try {
            Cursor cursor = ((Connection) object).prepare("SELECT * FROM favitem");
            ArrayList<FavItem> items;

            try {
                // Columns are looked up by name, so the mapping does not depend on the column
                // order that SELECT * returns.
                int linkIndex = CursorUtil.getColumnIndex(cursor, "link");
                int imageIndex = CursorUtil.getColumnIndex(cursor, "image");
                int typeIndex = CursorUtil.getColumnIndex(cursor, "type");
                int nameIndex = CursorUtil.getColumnIndex(cursor, "name");

                items = new ArrayList<>();
                while (cursor.step()) {
                    String name = null;
                    // A null link, image or name stays null in FavItem, while type is read as a
                    // long and narrowed to int.
                    String link = cursor.isNull(linkIndex) ? null : cursor.getText(linkIndex);
                    String image = cursor.isNull(imageIndex) ? null : cursor.getText(imageIndex);
                    int type = (int) cursor.getLong(typeIndex);
                    if (!cursor.isNull(nameIndex)) {
                        name = cursor.getText(nameIndex);
                    }
                    items.add(new FavItem(link, image, type, name));
                }
            }
            finally {
                // The cursor is closed whether the loop finishes or throws.
                cursor.close();
            }
            return items;
        }
        catch (Throwable thrown) {
            // Checked exceptions pass through unwrapped, since invoke cannot declare them.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
