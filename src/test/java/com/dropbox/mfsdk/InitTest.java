package com.dropbox.mfsdk;

import static org.junit.Assert.assertEquals;

import com.dropbox.mfsdk.model.InitConfig;
import com.dropbox.mfsdk.request.RemoteRequestUrl;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void initFillsConfigAndReportsResult1() {
        initSdk();
        InitConfig config = GlobalConfig.prefStore.get("init");
        assertEquals("facebook,google", config.login_portal);
        assertEquals(server.url() + "/page/user_center", RemoteRequestUrl.User_Center);
    }
}
