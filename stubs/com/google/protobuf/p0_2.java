// Stands in for the module instance that the in-app messaging providers' generated
// factories take and only null-check; it has no members.
package com.google.protobuf;

public final class p0_2 {
}
