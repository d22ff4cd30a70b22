/*
 * Drives AudioRecoderActivity, which the Controller stub opens for code 61450. A record call
 * passes the folder, the file name and the callback. Start creates the .m4a under
 * g_strRecForNative plus that folder. Stop finishes with RESULT_OK and the file's path, plus a
 * media-store URI when one is found. Back finishes with RESULT_CANCELED and removes the file and
 * the folders it emptied. Scheme links and resource paths are refused before any screen opens.
 */
package m.client.library.addon.media;

import static m.client.library.addon.media.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {

    private static View view(Activity screen, String id) {
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    @Test
    public void recordingIsSavedScannedAndHandedBack() throws Exception {
        MediaExample.Host host = host();
        // An empty file name arrives at the screen as "sample_1".
        host.media.wnTakeVoice("/memo", "", "onVoice");
        Intent intent = nextScreen(host);
        assertEquals("/memo", param(intent, "path"));
        assertEquals("sample_1", param(intent, "FileName"));
        assertEquals("onVoice", host.getParameters().getParam("TakeVoice_Callback"));

        AudioRecoderActivity screen = launch(AudioRecoderActivity.class, intent).get();
        ViewGroup menu = (ViewGroup) view(screen, "menu");
        view(screen, "start").performClick();
        // Starting hides the menu's first child and shows its second.
        assertEquals(View.GONE, menu.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, menu.getChildAt(1).getVisibility());
        // In the AudioRecorder stub, new File(folder, "/memo") resolves to voice/memo, so the file
        // is voice/memo/sample_1.m4a. It exists as soon as start opens its output stream.
        File recorded = new File(HANDLER.g_strRecForNative + "memo/sample_1.m4a");
        assertTrue(recorded.exists());

        view(screen, "stop").performClick();
        // The media scan finishes on a background thread, and the screen finishes only after it.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(recorded.getPath(), result.getStringExtra("TakeVoice_PATH"));
        assertTrue(result.getStringExtra("TakeVoice_URI").startsWith("content://media/external/audio/media/"));
        assertEquals("The recording has been saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordingThatTheMediaStoreDoesNotIndexIsStillHandedBack() throws Exception {
        // Unlike host(), this wipes only the recording folder and skips MediaExample.open.
        delete(new File(HANDLER.g_strRecForNative));
        MediaExample.Host host = Robolectric.buildActivity(MediaExample.Host.class).setup().get(); // no media store
        host.media.wnTakeVoice("/memo", "plain", "onVoice");
        AudioRecoderActivity screen = launch(AudioRecoderActivity.class, nextScreen(host)).get();
        view(screen, "start").performClick();
        view(screen, "stop").performClick();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(HANDLER.g_strRecForNative + "memo/plain.m4a", result.getStringExtra("TakeVoice_PATH"));
        // The path still comes back, but without a media-store URI.
        assertNull(result.getStringExtra("TakeVoice_URI"));
    }

    @Test
    public void backWhileRecordingDeletesTheFileAndItsEmptiedFolders() throws Exception {
        MediaExample.Host host = host();
        // The "/a/b" path makes two folder levels that did not exist before. With overwrite "Y"
        // the stub keeps the name note.m4a even if that file exists.
        host.media.wn2MediaRecord("{\"path\":\"/a/b\",\"filename\":\"note\",\"overwrite\":\"Y\",\"callback\":\"onVoice\"}");
        AudioRecoderActivity screen = launch(AudioRecoderActivity.class, nextScreen(host)).get();
        view(screen, "start").performClick();
        assertTrue(new File(HANDLER.g_strRecForNative + "a/b/note.m4a").exists());

        view(screen, "cancel").performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // Both a/b and a were left empty, so both are removed. The recording root itself stays, as
        // the next line checks.
        assertFalse(new File(HANDLER.g_strRecForNative + "a").exists());
        assertTrue(new File(HANDLER.g_strRecForNative).isDirectory());
    }

    @Test
    public void recordRefusesLinksAndResourceAreas() throws Exception {
        MediaExample.Host host = host();
        // This covers three scheme links (ext, media, app) and a path under /res. Each must be
        // answered with status FAIL.
        for (String path : new String[] { "ext://voice", "media://voice", "app://voice", "/res/voice" }) {
            String answer = host.media.wn2MediaRecord("{\"path\":\"" + path + "\",\"filename\":\"n\",\"overwrite\":\"Y\",\"callback\":\"cb\"}");
            assertEquals(path, "FAIL", new JSONObject(answer).getString("status"));
        }
        // Nothing is left in the started-activity queue, so none of the four calls opened a
        // screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
