package org.dravinor.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void launcherReachesTheHomePageAgainstTheBackend() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();

        Intent next = AppHost.nextScreen(splash, 20_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = AppHost.open(next);
        AppHost.settle(2_000);
        assertTrue(AppHost.texts(main.getWindow().getDecorView(), new java.util.ArrayList<>()).contains("سفر به ستاره"));
    }
}
