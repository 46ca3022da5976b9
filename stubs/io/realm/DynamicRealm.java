// Stand-in for Realm's schema-level view handed to a migration; never made, as no migration runs.
package io.realm;

public abstract class DynamicRealm {
    public abstract RealmSchema getSchema();
}
