// Stand-in for the Firestore local store's target data (com.google.firebase.firestore.local.TargetData,
// not served): a query with its target id, sequence number and purpose.
package app.tasks;

import core.Query;

public final class TargetRecord {
    public final Query query;
    public final int targetId;
    public final long sequenceNumber;
    public final TargetPurpose purpose;

    public TargetRecord(Query query, int targetId, long sequenceNumber, TargetPurpose purpose) {
        this.query = query;
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
        this.purpose = purpose;
    }
}
