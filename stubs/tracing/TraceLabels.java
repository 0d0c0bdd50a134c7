// Stand-in for androidx.tracing's label rule (private in the served library): a trace section's label is
// at most 127 characters.
package tracing;

public final class TraceLabels {
    private static final int MAX_LENGTH = 127;

    private TraceLabels() {
    }

    public static String truncate(String label) {
        return label.length() <= MAX_LENGTH ? label : label.substring(0, MAX_LENGTH);
    }
}
