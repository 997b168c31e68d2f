package com.prinero.lifelib.lib.utils;

import android.content.Context;

import com.common.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesRoundTripAndMissingKeysReadEmpty() {
        assertEquals("", PreferencesUtil.getFieldStringValue(context, "districtId"));
        assertEquals(0, PreferencesUtil.getFieldIntValue(context, "address_position"));

        PreferencesUtil.setFieldStringValue(context, "districtId", "928531659033296896");
        PreferencesUtil.setFieldIntValue(context, "address_position", 2);

        assertEquals("928531659033296896", PreferencesUtil.getFieldStringValue(context, "districtId"));
        assertEquals(2, PreferencesUtil.getFieldIntValue(context, "address_position"));
    }

    @Test
    public void readsWhatTheLoginStoresThroughSPUtil() {
        SPUtil.put(SPUtil.token, "token-1");
        SPUtil.put(SPUtil.MdmId, "mdm-1");

        assertEquals("token-1", PreferencesUtil.getFieldStringValue(context, "token"));
        assertEquals("mdm-1", PreferencesUtil.getFieldStringValue(context, "MdmId"));
    }
}
