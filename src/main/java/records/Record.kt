package records

/** A record's two values. */
class Record(val primary: Any?, val secondary: Any?)

/** Two values taken from a record. */
class RecordPair(val first: Any?, val second: Any?)
