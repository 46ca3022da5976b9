/*
 * Realm schema migration. When l equals VERSION_0_INITAL, it makes the id field nullable in
 * EventSettingDataRealm, SensorDataRealm and EventDataRealm.
 */
package jp.wellavio.android.qwatchview.data.Realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {
    public static int VERSION_0_INITAL = 0;
    public static int VERSION_1_USE_REALM_V3 = 1;


    @Override
    public void migrate(DynamicRealm dynamicRealm, long l, long l1) {
        // Only an l of 0 triggers the step; any other value leaves the schema unchanged.
        if(l == VERSION_0_INITAL) {
            Migratever0Tover1(dynamicRealm);
        }
    }

    /**
     * Makes the id field nullable in each stored schema.
     * @param dynamicRealm
     */
    private void Migratever0Tover1(DynamicRealm dynamicRealm){
        RealmSchema schema = dynamicRealm.getSchema();
        schema.get("EventSettingDataRealm").setNullable("id", true);
        schema.get("SensorDataRealm").setNullable("id", true);
        schema.get("EventDataRealm").setNullable("id", true);
    }
}
