package com.tortatix.ghdw.maincity.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.ui.system.ui.MainActivity;
import com.zx.zxutils.util.ZXSharedPrefUtil;

import org.junit.Test;

import standin.ScreenTest;

public class LoginTest extends ScreenTest {

    @Test
    public void passwordLoginOpensMainScreenAndSavesSession() {
        MainActivity main = login();
        assertNotNull(main);
        ZXSharedPrefUtil prefs = new ZXSharedPrefUtil(Constants.SP.SP_NAME);
        assertEquals("admin", prefs.getString(Constants.SP.KEY_USER_NAME));
        assertNotNull(prefs.getString(Constants.SP.KEY_E));
    }
}
