/*
 * Saves health records through DataDB's static methods and reads them back, on the default Realm
 * of the app. The records are told apart by an int type and keyed by their creation millisecond,
 * which is why nextMillisecond sits between saves. The tests cover listing order, per-kind
 * filtering, the single colour-blind record that a new save updates, and a lookup of a key that is
 * not there.
 */
package com.raldator.watermarkeraser_android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The health records kept by DataDB's static calls, on the Realm the app configures.
 */
@RunWith(RobolectricTestRunner.class)
public class DataDBTest {
    private Realm realm;

    @Before
    public void setUp() {
        // Each test opens its own default instance. The configuration comes from the app, not from
        // this test.
        realm = Realm.getDefaultInstance();
    }

    /** Records are keyed by their creation millisecond: a pause keeps each save its own record. */
    private static void nextMillisecond() throws InterruptedException {
        // 3 ms ensures the next save gets a later millisecond key, so it never overwrites the
        // previous record.
        Thread.sleep(3);
    }

    @Test
    public void savesEachKindApartAndListsThemNewestFirst() throws Exception {
        // The age is read from preferences at save time and copied into the record.
        PreferenceUtil.put("age", 30);
        DataDB.save_heart_rate_data(realm, 1, 80, "72", "[1,2]");
        nextMillisecond();
        // A later profile edit does not change the record already saved.
        PreferenceUtil.put("age", 31);
        DataDB.save_heart_rate_data(realm, 2, 90, "88", "[3]");
        nextMillisecond();
        DataDB.save_drug_data(realm, "阿司匹林", "片剂", "每日一次", "08:00");
        nextMillisecond();
        DataDB.save_blood_data(realm, "2024-01-01");
        nextMillisecond();
        DataDB.save_blood_data(realm, "2024-01-02");

        RealmResults<DataDB> heart = DataDB.getAllHeartRateData(realm);
        assertEquals(2, heart.size());
        // The heart list is newest first: the second save ("88") comes before the first ("72").
        assertEquals("88", heart.get(0).getBeats());
        assertEquals("72", heart.get(1).getBeats());
        // The older record keeps age 30 although the preference became 31 before the second save.
        assertEquals(30, heart.get(1).getAge());
        assertEquals(31, heart.get(0).getAge());
        assertEquals("男", heart.get(0).getSex());
        assertEquals("88", DataDB.getLastHeartRateData(realm).getBeats());

        RealmResults<DataDB> drugs = DataDB.getAllDrugData(realm);
        assertEquals(1, drugs.size());
        assertEquals("阿司匹林", drugs.first().getMedicineName());
        assertEquals(null, drugs.first().getSex());
        assertEquals(drugs.first(), DataDB.getDrugData(realm, drugs.first().getCreate_date()));

        // The default blood list is newest first, and getAllBloodDataASC reverses it.
        assertEquals("2024-01-02", DataDB.getAllBloodData(realm).get(0).getTime());
        RealmResults<DataDB> bloodAsc = DataDB.getAllBloodDataASC(realm);
        assertEquals("2024-01-01", bloodAsc.get(0).getTime());
        assertEquals("2024-01-02", bloodAsc.get(1).getTime());
        // A blood record saved with only a time gets "无" as its morning remark.
        assertEquals("无", bloodAsc.get(1).getMorningRemark());
        assertEquals("2024-01-02", DataDB.getLastBloodData(realm).getTime());

        // Type 1, the colour-blind kind, was never saved here. Type 4 belongs to one of the kinds
        // saved above.
        assertFalse(DataDB.isHave(realm, 1));
        assertTrue(DataDB.isHave(realm, 4));
    }

    @Test
    public void colorBlindTestKeepsOneRecordAndUpdatesIt() throws Exception {
        assertFalse(DataDB.isHave(realm, 1));
        // Nothing to replace yet: nothing happens.
        DataDB.replace_color_blind_data(realm, 9, 9, "无");
        assertFalse(DataDB.isHave(realm, 1));

        DataDB.save_color_blind_data(realm, 8, 2, "轻度色弱");
        long firstDate = DataDB.getColorBlindData(realm).getCreate_date();
        nextMillisecond();
        // The record's key, its date, changes: the store takes the updated record whole.
        DataDB.save_color_blind_data(realm, 10, 0, "正常");

        // Two saves leave exactly one record of type 1.
        assertEquals(1, realm.where(DataDB.class).equalTo("type", 1).findAll().size());
        DataDB record = DataDB.getColorBlindData(realm);
        assertEquals(10, record.getColorBlindCorrectNum());
        assertEquals(0, record.getColorBlindErrorNum());
        assertEquals("正常", record.getColorBlindResult());
        // The date key moved forward to the second save's time.
        assertTrue(record.getCreate_date() > firstDate);
    }

    @Test
    public void lookupOfAMissingRecordThrows() throws Exception {
        DataDB.save_heart_rate_data(realm, 1, 80, "72", "[]");
        Long saved = DataDB.getAllHeartRateData(realm).first().getCreate_date();
        assertEquals("72", DataDB.getHeartRateData(realm, saved).getBeats());

        try {
            // A key one millisecond off matches nothing, and the lookup throws
            // IndexOutOfBoundsException instead of returning null.
            DataDB.getHeartRateData(realm, saved + 1);
            fail("expected no record to be found");
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
