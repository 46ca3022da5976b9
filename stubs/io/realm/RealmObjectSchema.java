// Stand-in for one class's stored schema, as a migration changes it.
package io.realm;

public abstract class RealmObjectSchema {
    public abstract RealmObjectSchema setNullable(String fieldName, boolean nullable);
}
