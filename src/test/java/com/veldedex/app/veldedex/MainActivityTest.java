package com.veldedex.app.veldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndAnswersItsChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinkedHashMap settings = new LinkedHashMap();
        settings.put("masterEnabled", true);
        settings.put("callsEnabled", true);
        settings.put("smsEnabled", true);
        settings.put("notificationsEnabled", false);
        assertEquals(Arrays.asList(settings), Channel.call(activity, "getAlertSettings", null));
        assertNull(Channel.call(activity, "noSuchMethod", null));
    }
}
