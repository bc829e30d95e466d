package com.raldator.watermarkeraser_android.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PhotoRealmBean extends RealmObject {
    /**
     * Realm allows only one object per id.
     */
    @PrimaryKey
    public String id;
    public long timeStamp;
    public int createType;
    public String url;
    public String urls;
    /**
     * Realm needs a public no-argument constructor.
     */
    public PhotoRealmBean(){

    }
    public String getId() {
        return id;
    }
}
