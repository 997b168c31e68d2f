/*
 * Checks PreferencesUtil inside a Robolectric application. Missing keys read as "" and 0, and
 * written values read back unchanged. Values saved through SPUtil under the token and MdmId keys
 * are also visible through PreferencesUtil. Every test starts from an emptied "prinero" store.
 */
package com.prinero.lifelib.lib.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.common.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Without this clear, values written by one test would still be there in the next. The check
     * that missing keys read as empty would then depend on the order the tests run in.
     */
    @Before
    public void freshInstall() {
        // The store outlives each test's application (SPUtils keeps it), as it outlives a restart.
        SPUtils.getInstance("prinero").clear();
    }

    @Test
    public void valuesRoundTripAndMissingKeysReadEmpty() {
        assertEquals("", PreferencesUtil.getFieldStringValue(context, "districtId"));
        assertEquals(0, PreferencesUtil.getFieldIntValue(context, "address_position"));

        // The id is stored as a string, so all 18 digits come back exactly as written.
        PreferencesUtil.setFieldStringValue(context, "districtId", "928531659033296896");
        PreferencesUtil.setFieldIntValue(context, "address_position", 2);

        assertEquals("928531659033296896", PreferencesUtil.getFieldStringValue(context, "districtId"));
        assertEquals(2, PreferencesUtil.getFieldIntValue(context, "address_position"));
    }

    @Test
    public void readsWhatTheLoginStoresThroughSPUtil() {
        // These reads pass only if SPUtil.token and SPUtil.MdmId name the same keys that
        // PreferencesUtil reads as "token" and "MdmId", in the same store.
        SPUtil.put(SPUtil.token, "token-1");
        SPUtil.put(SPUtil.MdmId, "mdm-1");

        assertEquals("token-1", PreferencesUtil.getFieldStringValue(context, "token"));
        assertEquals("mdm-1", PreferencesUtil.getFieldStringValue(context, "MdmId"));
    }
}
