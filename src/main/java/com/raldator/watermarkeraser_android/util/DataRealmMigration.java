/*
 * A Realm migration that reads the schema and changes nothing, whatever the versions.
 */
package com.raldator.watermarkeraser_android.util;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class DataRealmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        realm.getSchema();
    }
}
