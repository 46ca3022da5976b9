// Stand-in for Realm's stored schema, as a migration reads it.
package io.realm;

public abstract class RealmSchema {
    public abstract RealmObjectSchema get(String className);
}
