/*
 * Checks which screen code each picker call requests and the page parameters it stores. With
 * display options, wn2MediaPicker opens screen 61446 and renames the options into the keys that
 * screen reads. Without them, each picker entry point gets its own code and callback key.
 */
package m.client.library.addon.media;

import static m.client.library.addon.media.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;

import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.control.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickMediaTest {

    @Test
    public void pickerOpensWithItsDisplayOptions() throws Exception {
        MediaExample.Host host = host();
        // Together, mode SINGLE and mediaType VIDEO become "single_video". The options column,
        // zoom and detail are stored as columns, zoomMode and detailMode.
        host.media.wn2MediaPicker("{\"path\":\"/\",\"mode\":\"SINGLE\",\"mediaType\":\"VIDEO\",\"callback\":\"onPick\","
                + "\"maxCount\":\"1\",\"zoom\":\"Y\",\"column\":\"4\",\"detail\":\"Y\"}");
        // None of these codes is one the Controller stub routes to an add-on screen, so it only
        // starts an ACTION_SCREEN Intent that carries the code.
        assertEquals(61446, nextScreen(host).getIntExtra(Controller.EXTRA_CODE, 0));
        Parameters page = host.getParameters();
        assertEquals("single_video", page.getParam("mediaType"));
        assertEquals("4", page.getParam("columns"));
        assertEquals("Y", page.getParam("zoomMode"));
        assertEquals("Y", page.getParam("detailMode"));
        assertEquals("1", page.getParam("maxCount"));
        assertEquals("onPick", page.getParam("PhotoList_Callback"));
    }

    @Test
    public void pickerWithoutDisplayOptionsTakesTheOldScreens() throws Exception {
        MediaExample.Host host = host();
        // This is the same request as the first test without maxCount, zoom, column or detail. It
        // falls back to 61445 and the GetMovie_Callback key.
        host.media.wn2MediaPicker("{\"path\":\"/\",\"mode\":\"SINGLE\",\"mediaType\":\"VIDEO\",\"callback\":\"onPick\"}");
        assertEquals(61445, nextScreen(host).getIntExtra(Controller.EXTRA_CODE, 0));
        assertEquals("onPick", host.getParameters().getParam("GetMovie_Callback"));

        // nextScreen consumed the previous Intent, so each assertion sees only the screen its own
        // call opened.
        host.media.wnGetCommonMediaFiles("SINGLE_CHOICE", "VOICE", "onVoice");
        assertEquals(61454, nextScreen(host).getIntExtra(Controller.EXTRA_CODE, 0));
        assertEquals("onVoice", host.getParameters().getParam("GetVoice_Callback"));

        host.media.wn2GetCommonMediaFiles_old("SINGLE", "ALL", "onAll");
        assertEquals(61466, nextScreen(host).getIntExtra(Controller.EXTRA_CODE, 0));
        assertEquals("onAll", host.getParameters().getParam("GetMedia_Callback"));
    }
}
