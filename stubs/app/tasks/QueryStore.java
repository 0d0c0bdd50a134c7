// Stand-in for the Firestore local store (com.google.firebase.firestore.local, not served) whose
// lambdas live in app.tasks: holds the value its provider arm hands out, the mutation queue's
// stream token, the target id counter, the persistence's sequence number and the target cache.
package app.tasks;

import com.google.protobuf.ByteString;
import java.util.LinkedHashMap;
import java.util.Map;

public class QueryStore {
    public Object currentValue;
    public final MutationQueue mutationQueue = new MutationQueue();
    public final TargetIdGenerator targetIdGenerator = new TargetIdGenerator();
    public final Persistence persistence = new Persistence();
    public final TargetCache targetCache = new TargetCache();

    public static final class MutationQueue {
        public ByteString streamToken = ByteString.EMPTY;

        public void setStreamToken(ByteString token) {
            streamToken = token;
        }
    }

    public static final class TargetIdGenerator {
        public int nextId = 2;
    }

    public static final class Persistence {
        private final ReferenceTracker tracker = new ReferenceTracker();

        public ReferenceTracker referenceTracker() {
            return tracker;
        }
    }

    public static final class ReferenceTracker {
        public long sequenceNumber;

        public long currentSequenceNumber() {
            return sequenceNumber;
        }
    }

    public static final class TargetCache {
        public final Map<Integer, TargetRecord> targets = new LinkedHashMap<>();

        public void addTarget(TargetRecord record) {
            targets.put(record.targetId, record);
        }
    }

    /** What allocating a target hands back: its id and its record. */
    public static final class Allocation {
        public int targetId;
        public TargetRecord targetRecord;
    }
}
