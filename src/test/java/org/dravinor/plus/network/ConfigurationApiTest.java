/*
 * Checks that the app's configuration call, made through its Retrofit client, reads a local
 * backend's JSON data into the Configuration model, and that a wrong API key is refused with a 4xx
 * status. The data file is written first and the server is started on it. The server's address is
 * stored under SERVER_URL before the Retrofit instance is built, and the server is stopped
 * whatever the outcome.
 */
package org.dravinor.plus.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.dravinor.plus.network.apis.ConfigurationApi;
import org.dravinor.plus.network.model.config.Configuration;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationApiTest {

    @Test
    public void splashConfigurationCallReadsTheServersData() throws Exception {
        Path data = Files.createTempFile("config", ".json");
        Files.write(data, ("{\"server\": {\"api_key\": \"YOUR_API_KEY\"}, \"config\": {"
                + "\"app_config\": {\"mandatory_login\": true, \"login_limit\": \"3\", \"login_type\": \"phone\"},"
                + "\"payment_config\": {\"razorpay_key_secret\": \"0\"},"
                + "\"apk_update_info\": {\"version_code\": \"7\", \"is_skipable\": false}}}").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, and url() reports the one chosen.
        BackendServer server = BackendServer.start(0, data);
        try {
            new PreferenceStore(MyAppClass.getAppContext()).putString("SERVER_URL", server.url());
            ConfigurationApi api = RetrofitClient.getRetrofitInstance().create(ConfigurationApi.class);

            // The key must equal server.api_key in the data file written above.
            Response<Configuration> response = api.getConfigurationData("YOUR_API_KEY").execute();
            Configuration configuration = response.body();
            assertEquals(200, response.code());
            assertTrue(configuration.getAppConfig().getMandatoryLogin());
            // login_limit and version_code are strings in the data, so they are compared as
            // strings.
            assertEquals("3", configuration.getAppConfig().getlogin_limit());
            assertEquals("phone", configuration.getAppConfig().getlogin_type());
            assertEquals("7", configuration.getApkUpdateInfo().getVersionCode());
            assertFalse(configuration.getApkUpdateInfo().isSkipable());

            // Dividing by 100 accepts any 4xx status, for example 403 / 100 = 4.
            assertEquals(4, api.getConfigurationData("WRONG_KEY").execute().code() / 100);
        } finally {
            server.stop();
        }
    }
}
