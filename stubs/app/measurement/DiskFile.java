// Stands in for the measurement SDK's diagnostic-event sink (play-services-measurement-impl): it keeps the
// diagnostic codes logged to it.
package app.measurement;

import java.util.ArrayList;
import java.util.List;

public final class DiskFile {
    public final List<Integer> codes = new ArrayList<>();
}
