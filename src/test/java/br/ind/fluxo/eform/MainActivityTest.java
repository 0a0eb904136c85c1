/*
 * Boots the activity under Robolectric, checks that the web view loaded the local app URL, then
 * posts a raw bridge message and waits for the JavaScript reply.
 */
package br.ind.fluxo.eform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.getcapacitor.MessageHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsWebAppAndAnswersPluginCall() throws Exception {
        ShadowWebView web = shadowOf(Robolectric.setupActivity(MainActivity.class).getBridge().getWebView());
        assertEquals("https://localhost", web.getLastLoadedUrl());
        ((MessageHandler) web.getJavascriptInterface("androidBridge"))
            .postMessage("{\"callbackId\":\"1\",\"pluginId\":\"WebView\",\"methodName\":\"getServerBasePath\"}");
        // Polls up to 99 times at 50 ms each, about five seconds, idling the main looper so the
        // queued reply can run, and stops once any script is evaluated.
        for (int i = 0; i < 99 && web.getLastEvaluatedJavascript() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The reply must report a server base path of "public".
        assertTrue(web.getLastEvaluatedJavascript().contains("\"path\":\"public\""));
    }
}
