/*
 * Robolectric tests of SimplePhotoActivity opened with a security extra: in the refused case the
 * error layout is visible and the list has no adapter, and in the close flow finishing
 * SaveActivity also finishes the photo screen.
 */
package com.raldator.watermark_removal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.photoedit.IndexedItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimplePhotoActivityTest {

    static SimplePhotoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePhotoActivity.class).putExtra("security", "key");
        return Robolectric.buildActivity(SimplePhotoActivity.class, intent).setup().get();
    }

    @Test
    public void refusedLicenceShowsErrorAndNoList() {
        SimplePhotoActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.csl_error).getVisibility());
        assertNull(activity.photoList.getAdapter());
    }

    @Test
    public void leavingSaveActivityClosesThePhotoScreen() {
        SimplePhotoActivity photo = open();
        // What initView does once the licence check passes.
        photo.setMessageListener(photo::onCloseEvent);
        // An IndexedItem event carrying 5 must not close the screen; only the done tap on
        // SaveActivity does.
        EventBus.getDefault().post(new IndexedItem(5, null));
        assertFalse(photo.isFinishing());

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
        // The done button finishes SaveActivity, and the photo screen must finish with it.
        save.findViewById(R.id.tv_save_done).performClick();
        assertTrue(save.isFinishing());
        assertTrue(photo.isFinishing());
    }
}
