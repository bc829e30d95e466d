/*
 * Stores, lists and deletes PhotoRealmBean records in the default Realm through one lazily made
 * shared instance. Every write runs between beginTransaction and commitTransaction on the default
 * Realm, and reads return the records newest first by timeStamp.
 */
package com.raldator.watermarkeraser_android.util;

import com.raldator.watermarkeraser_android.bean.PhotoRealmBean;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.UUID;

/**
 * 长截图记录（PhotoRealmBean）的增删查。createType: 0 裁剪，1 台词拼接，2 宫格切图
 */
public class RealmPhotoUtil {
    public static RealmPhotoUtil instance;

    public static synchronized RealmPhotoUtil getInstance() {
        if (instance == null) {
            instance = new RealmPhotoUtil();
        }
        return instance;
    }

    public void insertRealmDatabase(String url, int createType) {
        // The single-image form stores null for urls, which ShareUtil takes as a record with no
        // split pieces.
        insertRealmDatabase(url, null, createType);
    }

    /**
     * Each record gets a new id and the current time, so it is listed first.
     */
    public void insertRealmDatabase(String url, String urls, int createType) {
        PhotoRealmBean bean = new PhotoRealmBean();
        bean.realmSet$id(UUID.randomUUID().toString());
        bean.realmSet$timeStamp(System.currentTimeMillis());
        bean.realmSet$url(url);
        bean.realmSet$urls(urls);
        bean.realmSet$createType(createType);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // With a fresh random id, insertOrUpdate never meets an existing key, so it always adds a
        // row.
        realm.insertOrUpdate(bean);
        realm.commitTransaction();
    }

    /**
     * 按时间倒序（最新的在前）
     */
    public RealmResults<PhotoRealmBean> getRealmDatabase() {
        return Realm.getDefaultInstance().where(PhotoRealmBean.class).findAll().sort("timeStamp", Sort.DESCENDING);
    }

    public void deleteUrl(String url) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Every record with this exact url is removed, so duplicates go together; no match deletes
        // nothing.
        realm.where(PhotoRealmBean.class).equalTo("url", url).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    public void deleteAllFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(PhotoRealmBean.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }
}
