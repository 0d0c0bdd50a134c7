/*
 * Mutable holder that pairs an id token string with its map of claims.
 */
package auth.internal;

import java.util.Map;

public final class ParsedToken {

    public String idToken;
    public Map<String, Object> claims;

    public ParsedToken() {
        throw null;
    }

    public ParsedToken(int i) {}
}
