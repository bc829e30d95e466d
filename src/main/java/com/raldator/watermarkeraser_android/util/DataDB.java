/*
 * A Realm model that keeps several kinds of record in one table, told apart by the type code (0,
 * 1, 3 or 4) and keyed by creation time in milliseconds. Each static save method builds an
 * unmanaged record, stamps the current time, copies profile values from PreferenceUtil and writes
 * it with insertOrUpdate in its own transaction. Color blind results are kept to one record:
 * saving again replaces the existing one. The query methods filter by type and sort by
 * create_date. The caller's Realm must not already be in a transaction, because beginTransaction
 * throws if one is open.
 */
package com.raldator.watermarkeraser_android.util;

import android.util.Log;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

public class DataDB extends RealmObject {

    /**
     * 0  心率
     * 1  色盲
     * 3  血压
     * 4  服药
     */
    public int type;
    /**
     * Two saves in the same millisecond get the same key, so insertOrUpdate overwrites the first
     * record instead of adding a second.
     */
    @PrimaryKey
    public Long create_date;


    //心率
    public int heartRateState;
    /**
     * Set only by save_heart_rate_data; records of other types keep 0 or null here.
     */
    public int score;
    public String beats;
    public String chartData;

    //色盲
    public int colorBlindCorrectNum;//正确数量
    public int colorBlindErrorNum;//错误数量
    public String colorBlindResult;//测试结果

    //个人信息
    public int age;  //年龄
    public int weight;  //体重
    public int height;  //身高
    public String sex;//性别
    public String nickname;//昵称
    public String avatar;//头像

    //血压
    public String time;
    /**
     * save_blood_data starts all three remarks as "无".
     */
    public String morningRemark;
    public String noonRemark;
    public String nightRemark;
    /**
     * Every reading starts at 0 in save_blood_data; in this class only the setters change them
     * later.
     */
    public int morningSystolicPressure;
    public int morningDiastolicPressure;
    public int morningHeartRate;
    public int noonSystolicPressure;
    public int noonDiastolicPressure;
    public int noonHeartRate;
    public int nightSystolicPressure;
    public int nightDiastolicPressure;
    public int nightHeartRate;


    //服药
    public String medicineName;//名称
    public String medicineKind;//分类
    public String medicineUsage;//用法
    /**
     * Stored as the string passed in, without any parsing.
     */
    public String raminfTime;


    /**
     * Realm needs a public no-argument constructor to create model instances.
     */
    public DataDB() {

    }

    public static void save_heart_rate_data(Realm mRealm, int heartRateState, int score, String beats, String chartData) {
        DataDB rd = new DataDB();
        rd.setType(0);
        // The current time becomes the primary key, so records sort by when they were saved.
        rd.setCreate_date(System.currentTimeMillis());

        // Profile values are read at save time with defaults of 0, "男" for sex and "" for nickname
        // and avatar; later profile changes do not touch saved records.
        rd.setAge(PreferenceUtil.getInt("age", 0));
        rd.setWeight(PreferenceUtil.getInt("weight", 0));
        rd.setHeight(PreferenceUtil.getInt("height", 0));

        rd.setSex(PreferenceUtil.getString("sex", "男"));
        rd.setNickname(PreferenceUtil.getString("nickname", ""));
        rd.setAvatar(PreferenceUtil.getString("avatar", ""));

        rd.setHeartRateState(heartRateState);
        rd.setScore(score);
        rd.setBeats(beats);
        rd.setChartData(chartData);

        // The insert is the only write in this transaction, so it becomes visible to readers at
        // commit.
        mRealm.beginTransaction();
        mRealm.insertOrUpdate(rd);
        mRealm.commitTransaction();
    }

    /**
     * Drug records copy age, weight and height but not sex, nickname or avatar, so those stay
     * null.
     */
    public static void save_drug_data(Realm mRealm, String medicineName, String medicineKind, String medicineUsage, String raminfTime) {
        DataDB rd = new DataDB();
        rd.setType(4);
        rd.setCreate_date(System.currentTimeMillis());

        rd.setMedicineName(medicineName);
        rd.setMedicineKind(medicineKind);
        rd.setMedicineUsage(medicineUsage);
        rd.setRaminfTime(raminfTime);

        rd.setAge(PreferenceUtil.getInt("age", 0));
        rd.setWeight(PreferenceUtil.getInt("weight", 0));
        rd.setHeight(PreferenceUtil.getInt("height", 0));

        mRealm.beginTransaction();
        mRealm.insertOrUpdate(rd);
        mRealm.commitTransaction();
    }

    public static void save_color_blind_data(Realm mRealm, int colorBlindCorrectNum, int colorBlindErrorNum, String colorBlindResult) {
        // A type 1 record already exists, so it is replaced instead of adding a second one.
        if (isHave(mRealm, 1)) {
            replace_color_blind_data(mRealm, colorBlindCorrectNum, colorBlindErrorNum, colorBlindResult);
        } else {
            DataDB rd = new DataDB();
            rd.setType(1);
            rd.setCreate_date(System.currentTimeMillis());

            rd.setColorBlindCorrectNum(colorBlindCorrectNum);
            rd.setColorBlindErrorNum(colorBlindErrorNum);
            rd.setColorBlindResult(colorBlindResult);

            rd.setAge(PreferenceUtil.getInt("age", 0));
            rd.setWeight(PreferenceUtil.getInt("weight", 0));
            rd.setHeight(PreferenceUtil.getInt("height", 0));

            rd.setSex(PreferenceUtil.getString("sex", "男"));
            rd.setNickname(PreferenceUtil.getString("nickname", ""));
            rd.setAvatar(PreferenceUtil.getString("avatar", ""));

            mRealm.beginTransaction();
            mRealm.insertOrUpdate(rd);
            mRealm.commitTransaction();
        }
    }


    /**
     * A blood record begins as a placeholder for the given time string, with "无" remarks and zero
     * readings, and it copies age, weight, height and nickname only.
     */
    public static void save_blood_data(Realm mRealm, String time) {
        DataDB rd = new DataDB();
        rd.setType(3);
        rd.setCreate_date(System.currentTimeMillis());

        rd.setTime(time);
        rd.setMorningRemark("无");
        rd.setNoonRemark("无");
        rd.setNightRemark("无");

        rd.setMorningSystolicPressure(0);
        rd.setMorningDiastolicPressure(0);
        rd.setMorningHeartRate(0);
        rd.setNoonSystolicPressure(0);
        rd.setNoonDiastolicPressure(0);
        rd.setNoonHeartRate(0);
        rd.setNightSystolicPressure(0);
        rd.setNightDiastolicPressure(0);
        rd.setNightHeartRate(0);

        rd.setAge(PreferenceUtil.getInt("age", 0));
        rd.setWeight(PreferenceUtil.getInt("weight", 0));
        rd.setHeight(PreferenceUtil.getInt("height", 0));

        rd.setNickname(PreferenceUtil.getString("nickname", ""));

        mRealm.beginTransaction();
        mRealm.insertOrUpdate(rd);
        mRealm.commitTransaction();
    }


    /**
     * Updates the first type 1 record and does nothing if none exists. Its key, the creation time,
     * changes, and a stored record's key can't: an updated copy replaces the record in one write
     * transaction.
     */
    public static void replace_color_blind_data(Realm mRealm, int colorBlindCorrectNum, int colorBlindErrorNum, String colorBlindResult) {
        // findFirst returns null when no type 1 record exists, which makes the method a no-op.
        DataDB rd = mRealm.where(DataDB.class)
                .equalTo("type", 1)
                .findFirst();
        if (rd != null) {
            // An unmanaged copy can take a new primary key and stays usable after the managed
            // original is deleted below.
            rd = mRealm.copyFromRealm(rd);
            mRealm.beginTransaction();
            // Removing the old key and inserting the new record in one transaction means readers
            // see either the old record or the new one, never both.
            mRealm.where(DataDB.class).equalTo("create_date", rd.getCreate_date()).findAll().deleteAllFromRealm();

            // For example, a record saved at 1000 and replaced at 5000 is stored again under key
            // 5000, so it sorts as newest.
            rd.setCreate_date(System.currentTimeMillis());

            rd.setColorBlindCorrectNum(colorBlindCorrectNum);
            rd.setColorBlindErrorNum(colorBlindErrorNum);
            rd.setColorBlindResult(colorBlindResult);

            rd.setAge(PreferenceUtil.getInt("age", 0));
            rd.setWeight(PreferenceUtil.getInt("weight", 0));
            rd.setHeight(PreferenceUtil.getInt("height", 0));

            rd.setSex(PreferenceUtil.getString("sex", "男"));
            rd.setNickname(PreferenceUtil.getString("nickname", ""));
            rd.setAvatar(PreferenceUtil.getString("avatar", ""));

            mRealm.insertOrUpdate(rd);
            mRealm.commitTransaction();
        }
    }

    /**
     * True if at least one record of the given type exists.
     */
    public static boolean isHave(Realm mRealm, int type) {
        // All matches are loaded just to count them; an empty result gives false.
        RealmResults<DataDB> rdbs = mRealm.where(DataDB.class)
                .equalTo("type", type)
                .findAll();
        return rdbs.size() > 0;
    }

    /**
     * Newest first, because larger create_date means saved later.
     */
    public static RealmResults<DataDB> getAllHeartRateData(Realm mRealm) {
        return mRealm.where(DataDB.class)
                .equalTo("type", 0)
                .findAll()
                .sort("create_date", Sort.DESCENDING);
    }

    public static RealmResults<DataDB> getAllDrugData(Realm mRealm) {
        return mRealm.where(DataDB.class)
                .equalTo("type", 4)
                .findAll()
                .sort("create_date", Sort.DESCENDING);
    }

    public static RealmResults<DataDB> getAllBloodData(Realm mRealm) {
        return mRealm.where(DataDB.class)
                .equalTo("type", 3)
                .findAll()
                .sort("create_date", Sort.DESCENDING);
    }

    /**
     * Same filter as getAllBloodData, but oldest first.
     */
    public static RealmResults<DataDB> getAllBloodDataASC(Realm mRealm) {
        return mRealm.where(DataDB.class)
                .equalTo("type", 3)
                .findAll()
                .sort("create_date", Sort.ASCENDING);
    }


    /**
     * first() on an empty RealmResults throws, so an unknown key or a non-heart-rate key throws
     * instead of returning null.
     */
    public static DataDB getHeartRateData(Realm mRealm, Long create_date) {
        return mRealm.where(DataDB.class)
                .equalTo("type", 0)
                .equalTo("create_date", create_date)
                .findAll()
                .first();
    }

    /**
     * Returns the first type 1 record in Realm's order and throws when none exists; callers can
     * check isHave(mRealm, 1) first.
     */
    public static DataDB getColorBlindData(Realm mRealm) {
        return mRealm.where(DataDB.class)
                .equalTo("type", 1)
                .findAll()
                .first();
    }

    public static DataDB getDrugData(Realm mRealm, Long create_date) {
        // Logs the requested key before the lookup, which throws like getHeartRateData when
        // nothing matches.
        Log.i("weibo", "getDrugData: " + create_date);
        return mRealm.where(DataDB.class)
                .equalTo("type", 4)
                .equalTo("create_date", create_date)
                .findAll()
                .first();
    }

    /**
     * Sorting ascending and taking last() gives the largest create_date, i.e. the newest heart
     * rate record; with no such record it throws.
     */
    public static DataDB getLastHeartRateData(Realm mRealm) {
        return mRealm.where(DataDB.class)
                .equalTo("type", 0)
                .findAll()
                .sort("create_date", Sort.ASCENDING)
                .last();
    }
    /**
     * Newest blood record by the same ascending sort and last(); it throws when none exist.
     */
    public static DataDB getLastBloodData(Realm mRealm) {
        return mRealm.where(DataDB.class)
                .equalTo("type", 3)
                .findAll()
                .sort("create_date", Sort.ASCENDING)
                .last();
    }

    public String getMedicineUsage() {
        return medicineUsage;
    }

    public void setMedicineUsage(String medicineUsage) {
        this.medicineUsage = medicineUsage;
    }

    public String getRaminfTime() {
        return raminfTime;
    }

    public void setRaminfTime(String raminfTime) {
        this.raminfTime = raminfTime;
    }

    public Long getCreate_date() {
        return create_date;
    }

    /**
     * A record already managed by Realm can't have its primary key changed, so change this only on
     * an unmanaged copy.
     */
    public void setCreate_date(Long create_date) {
        this.create_date = create_date;
    }

    public String getBeats() {
        return beats;
    }

    public void setBeats(String beats) {
        this.beats = beats;
    }

    public String getChartData() {
        return chartData;
    }

    public void setChartData(String chartData) {
        this.chartData = chartData;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getMedicineKind() {
        return medicineKind;
    }

    public void setMedicineKind(String medicineKind) {
        this.medicineKind = medicineKind;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMorningRemark() {
        return morningRemark;
    }

    public void setMorningRemark(String morningRemark) {
        this.morningRemark = morningRemark;
    }

    public String getNoonRemark() {
        return noonRemark;
    }

    public void setNoonRemark(String noonRemark) {
        this.noonRemark = noonRemark;
    }

    public String getNightRemark() {
        return nightRemark;
    }

    public void setNightRemark(String nightRemark) {
        this.nightRemark = nightRemark;
    }

    public int getMorningSystolicPressure() {
        return morningSystolicPressure;
    }

    public void setMorningSystolicPressure(int morningSystolicPressure) {
        this.morningSystolicPressure = morningSystolicPressure;
    }

    public int getMorningDiastolicPressure() {
        return morningDiastolicPressure;
    }

    public void setMorningDiastolicPressure(int morningDiastolicPressure) {
        this.morningDiastolicPressure = morningDiastolicPressure;
    }

    public int getMorningHeartRate() {
        return morningHeartRate;
    }

    public void setMorningHeartRate(int morningHeartRate) {
        this.morningHeartRate = morningHeartRate;
    }

    public int getNoonSystolicPressure() {
        return noonSystolicPressure;
    }

    public void setNoonSystolicPressure(int noonSystolicPressure) {
        this.noonSystolicPressure = noonSystolicPressure;
    }

    public int getNoonDiastolicPressure() {
        return noonDiastolicPressure;
    }

    public void setNoonDiastolicPressure(int noonDiastolicPressure) {
        this.noonDiastolicPressure = noonDiastolicPressure;
    }

    public int getNoonHeartRate() {
        return noonHeartRate;
    }

    public void setNoonHeartRate(int noonHeartRate) {
        this.noonHeartRate = noonHeartRate;
    }

    public int getNightSystolicPressure() {
        return nightSystolicPressure;
    }

    public void setNightSystolicPressure(int nightSystolicPressure) {
        this.nightSystolicPressure = nightSystolicPressure;
    }

    public int getNightDiastolicPressure() {
        return nightDiastolicPressure;
    }

    public void setNightDiastolicPressure(int nightDiastolicPressure) {
        this.nightDiastolicPressure = nightDiastolicPressure;
    }

    public int getNightHeartRate() {
        return nightHeartRate;
    }

    public void setNightHeartRate(int nightHeartRate) {
        this.nightHeartRate = nightHeartRate;
    }

    /**
     * The class has no getter for type; code outside reads the public field directly.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getHeartRateState() {
        return heartRateState;
    }

    public void setHeartRateState(int heartRateState) {
        this.heartRateState = heartRateState;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getColorBlindCorrectNum() {
        return colorBlindCorrectNum;
    }

    public void setColorBlindCorrectNum(int colorBlindCorrectNum) {
        this.colorBlindCorrectNum = colorBlindCorrectNum;
    }

    public int getColorBlindErrorNum() {
        return colorBlindErrorNum;
    }

    public void setColorBlindErrorNum(int colorBlindErrorNum) {
        this.colorBlindErrorNum = colorBlindErrorNum;
    }

    public String getColorBlindResult() {
        return colorBlindResult;
    }

    public void setColorBlindResult(String colorBlindResult) {
        this.colorBlindResult = colorBlindResult;
    }

}
