/*
 * Checks that the camera calls put their options into the host's Parameters and open a framework
 * screen whose code is read from Controller.EXTRA_CODE, and that they refuse some paths. camera()
 * builds the wn2MediaCamera JSON with the fixed file name "shot", overwrite N and editing on.
 */
package m.client.library.addon.media;

import static m.client.library.addon.media.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.control.Controller;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    private static String camera(String path, String mediaType, String saveAlbum) {
        return "{\"path\":\"" + path + "\",\"filename\":\"shot\",\"mediaType\":\"" + mediaType + "\",\"direction\":\"FRONT\","
                + "\"overwrite\":\"N\",\"allowEdit\":\"Y\",\"saveAlbum\":\"" + saveAlbum + "\",\"callback\":\"onShot\"}";
    }

    @Test
    public void photoOpensTheCameraWithANumberedSavePath() throws Exception {
        MediaExample.Host host = host();
        // Because shot.jpg already exists and overwrite is N, the expected save path is
        // shot_1.jpg.
        new File(HANDLER.g_strPhotoForNative + "trip").mkdirs();
        new File(HANDLER.g_strPhotoForNative + "trip/shot.jpg").createNewFile();

        host.media.wn2MediaCamera(camera("/trip", "PHOTO", "N"));
        assertEquals(61448, nextScreen(host).getIntExtra(Controller.EXTRA_CODE, 0));
        // The same Parameters object is read again after the second call, so the calls update it
        // in place rather than replacing it.
        Parameters page = host.getParameters();
        assertEquals("onShot", page.getParam("TakePhoto_Callback"));
        assertEquals(HANDLER.g_strPhotoForNative + "trip/shot_1.jpg", page.getParam("TakePhoto_URI"));
        assertEquals("FRONT", page.getParam("TakePhoto_Direction"));
        assertEquals("Y", page.getParam("TakePhoto_EDIT"));
        assertEquals("INTERNAL", page.getParam("TARGET_STORAGE"));

        // wnTakePhoto uses its file name as given, and this call expects EXTERNAL storage, where
        // wn2MediaCamera with saveAlbum N expected INTERNAL.
        host.media.wnTakePhoto("/trip", "onPhoto", "p.jpg");
        assertEquals(61448, nextScreen(host).getIntExtra(Controller.EXTRA_CODE, 0));
        assertEquals(HANDLER.g_strPhotoForNative + "trip/p.jpg", page.getParam("TakePhoto_URI"));
        assertEquals("EXTERNAL", page.getParam("TARGET_STORAGE"));
    }

    @Test
    public void movieOpensTheVideoCamera() throws Exception {
        MediaExample.Host host = host();
        host.media.wn2MediaCamera(camera("/clips", "VIDEO", "N"));
        assertEquals(61449, nextScreen(host).getIntExtra(Controller.EXTRA_CODE, 0));
        Parameters page = host.getParameters();
        assertEquals("onShot", page.getParam("TakeMovie_Callback"));
        // For video the file name gets .mp4 and goes under the video folder instead of the photo
        // folder.
        assertEquals(HANDLER.g_strVideoForNative + "clips/shot.mp4", page.getParam("TakeMovie_URI"));
        assertEquals("FRONT", page.getParam("TakeMovie_Direction"));
        assertEquals("INTERNAL", page.getParam("TARGET_STORAGE"));

        // saveAlbum Y switches the video's target storage to EXTERNAL.
        host.media.wn2MediaCamera(camera("/clips", "VIDEO", "Y"));
        nextScreen(host);
        assertEquals("EXTERNAL", page.getParam("TARGET_STORAGE"));

        host.media.wnTakeMovie("/clips", "onMovie", "m", "YES");
        assertEquals(61449, nextScreen(host).getIntExtra(Controller.EXTRA_CODE, 0));
        assertEquals("onMovie", page.getParam("TakeMovie_Callback"));
        // wnTakeMovie with "YES" as its fourth argument expects INTERNAL storage.
        assertEquals("INTERNAL", page.getParam("TARGET_STORAGE"));
    }

    @Test
    public void cameraRefusesTheAssetAndResourceAreas() throws Exception {
        MediaExample.Host host = host();
        for (String path : new String[] { "app://www/img", "/res/img" }) {
            JSONObject answer = new JSONObject(host.media.wn2MediaCamera(camera(path, "PHOTO", "N")));
            assertEquals("FAIL", answer.getString("status"));
        }
        // No screen may be started for either refused path.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
