package convert

/**
 * The database's type converters. FavItem and ChapterEntry hold only strings and numbers, which
 * SQLite stores as they are, so there is nothing to convert.
 */
class Converters
