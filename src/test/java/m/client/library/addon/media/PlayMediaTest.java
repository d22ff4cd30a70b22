/*
 * Drives MediaPlayActivity with Robolectric shadows. A play call first turns the page's path into
 * a URL in the screen's Parameters. The test then launches that screen and checks the player's
 * URI, the loading dialog, the menu timer, the full-screen toggle, the restore after rotation and
 * the cancel button. Audio files and web playback are checked only up to the screen code and URL
 * that the call requests.
 */
package m.client.library.addon.media;

import static m.client.library.addon.media.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;

import m.client.android.library.core.control.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayMediaTest {

    private static <T extends View> T view(MediaPlayActivity screen, String id) {
        // Looks the id up by resource name at run time.
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    private static ShadowVideoView video(MediaPlayActivity screen) {
        return shadowOf((CustomVideoView) view(screen, "customVideoView"));
    }

    @Test
    public void videoPlaysOnThePlayerScreen() throws Exception {
        MediaExample.Host host = host();
        host.media.wn2MediaPlay("{\"path\":\"doc://movies/a.mp4\",\"playType\":\"NATIVE\"}");
        Intent intent = nextScreen(host);
        assertEquals(MediaPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("file://" + HANDLER.getInternalFilesDir() + "/movies/a.mp4", param(intent, "url"));

        MediaPlayActivity screen = launch(MediaPlayActivity.class, intent).get();
        assertEquals("file://" + HANDLER.getInternalFilesDir() + "/movies/a.mp4", video(screen).getVideoURIString());
        // The loading dialog is showing while the video has not yet prepared.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // ShadowVideoView never prepares a video by itself, so the test calls the screen's
        // listener by hand.
        video(screen).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ShadowVideoView.START, video(screen).getCurrentVideoState());

        // A touch shows the menu for 3 s.
        View menu = view(screen, "menuLayout");
        assertEquals(View.GONE, menu.getVisibility());
        // Arguments are downTime 0, eventTime 0, a press, x 5, y 5 and metaState 0.
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Moves the paused looper's clock forward 3000 ms. That runs the delayed task that hides
        // the menu again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, menu.getVisibility());

        // Full screen removes the action bar, sets FLAG_FULLSCREEN and swaps which of the two
        // buttons is visible. originscreenBtn undoes all three.
        view(screen, "fullscreenBtn").performClick();
        assertNull(screen.getActionBar());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, view(screen, "fullscreenBtn").getVisibility());
        assertEquals(View.VISIBLE, view(screen, "originscreenBtn").getVisibility());
        view(screen, "originscreenBtn").performClick();
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, view(screen, "fullscreenBtn").getVisibility());
        assertEquals(View.GONE, view(screen, "originscreenBtn").getVisibility());

        view(screen, "cancelBtn").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterARotationThePlayerSeeksToTheSavedPositionAndStaysPaused() throws Exception {
        MediaExample.Host host = host();
        // An https URL is not a local scheme, so it reaches the screen unchanged.
        host.media.wn2ShowVideo("https://example.com/a.mp4", "NATIVE");
        Intent intent = nextScreen(host);
        assertEquals("https://example.com/a.mp4", param(intent, "url"));
        ActivityController<MediaPlayActivity> controller = launch(MediaPlayActivity.class, intent);
        ((CustomVideoView) view(controller.get(), "customVideoView")).seekTo(4200);

        // recreate saves the instance state, destroys the screen and builds a new one from the
        // saved state, as a rotation does.
        MediaPlayActivity rotated = controller.recreate().get();
        video(rotated).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(4200, ((CustomVideoView) view(rotated, "customVideoView")).getCurrentPosition());
        // After the seek to the 4200 ms saved before rotation, the new screen stays paused rather
        // than starting as a fresh launch does.
        assertEquals(ShadowVideoView.PAUSE, video(rotated).getCurrentVideoState());
    }

    @Test
    public void audioOpensThePlayerByItsOwnCode() throws Exception {
        MediaExample.Host host = host();
        host.media.wn2MediaPlay("{\"path\":\"ext://audio/a.m4a\",\"playType\":\"NATIVE\"}");
        Intent intent = nextScreen(host);
        // The Controller stub sends both 61451 and 61464 to MediaPlayActivity, so audio reaches
        // the same player under its own code.
        assertEquals(61464, intent.getIntExtra(Controller.EXTRA_CODE, 0));
        assertEquals("file://" + HANDLER.getExternalFilesDir() + "/audio/a.m4a", param(intent, "url"));
    }

    @Test
    public void webPlaybackOpensTheBrowserWithEncodedQuery() throws Exception {
        MediaExample.Host host = host();
        host.media.wn2MediaPlay("{\"path\":\"www.example.com/watch?v=a b&t=1\",\"playType\":\"YOUTUBE\"}");
        Intent intent = nextScreen(host);
        assertEquals(61452, intent.getIntExtra(Controller.EXTRA_CODE, 0));
        assertEquals("http://www.example.com/watch?v=a+b&t=1", param(intent, "url"));
    }
}
