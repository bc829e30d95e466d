/*
 * Realm model stored in the database that app configures at startup. Each record holds a String
 * primary key, a timestamp, an int type code and two URL strings. Fields are public, and the
 * realmGet$/realmSet$ accessors wrap them.
 */
package com.raldator.watermarkeraser_android.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PhotoRealmBean extends RealmObject {
    /**
     * Realm keeps one object per id value, so two records cannot share an id.
     */
    @PrimaryKey
    public String id;
    public long timeStamp;
    public int createType;
    public String url;
    public String urls;
    /**
     * Realm needs a public no-argument constructor to create instances when reading.
     */
    public PhotoRealmBean(){

    }
    public String getId() {
        return id;
    }

    // The accessors Realm's build step adds to a model class; the callers use them by name.
    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int realmGet$createType() {
        return createType;
    }

    public void realmSet$createType(int createType) {
        this.createType = createType;
    }

    public String realmGet$url() {
        return url;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

    public String realmGet$urls() {
        return urls;
    }

    public void realmSet$urls(String urls) {
        this.urls = urls;
    }
}
