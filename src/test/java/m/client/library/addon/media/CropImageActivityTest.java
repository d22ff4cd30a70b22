/*
 * Drives CropImageActivity the way the add-on does. open() calls wn2MediaCrop on the host, takes
 * the started intent and its expected request code, and launches the crop screen from that intent.
 * The tests then touch the crop view, press its buttons and read the JSON result the screen set
 * before finishing.
 */
package m.client.library.addon.media;

import static m.client.library.addon.media.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import m.client.library.addon.media.crop.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private static CropImageActivity open(MediaExample.Host host, String source) {
        host.media.wn2MediaCrop("{\"source\":\"" + source + "\",\"destination\":\"doc://crops/c.png\",\"callback\":\"onCrop\"}");
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(61468, started.requestCode);
        return launch(CropImageActivity.class, started.intent).get();
    }

    private static View view(Activity screen, String id) {
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    /**
     * Sends a down, one move and an up, so the view sees a single step of (dx, dy) view pixels and
     * then ends its gesture.
     */
    private static void drag(View view, float fromX, float fromY, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, fromX + dx, fromY + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, fromX + dx, fromY + dy, 0));
    }

    @Test
    public void theMovedFrameIsCroppedToTheDestination() throws Exception {
        MediaExample.Host host = host();
        png(HANDLER.getInternalFilesDir() + "/a.png", 40, 30);
        CropImageActivity screen = open(host, "doc://a.png");
        View frame = view(screen, "cropImageView");
        // This is the same fit-to-view scale as CropImageView.scale(); it turns image pixels into
        // view pixels for the drags.
        float scale = Math.min(frame.getWidth() / 40f, frame.getHeight() / 30f);
        // The view's centre is image point (20,15), which lies inside the starting frame, so the
        // first drag moves the frame rather than resizing it.
        float centreX = frame.getWidth() / 2f, centreY = frame.getHeight() / 2f;

        // The frame starts over the middle half (10,8)-(30,23); move it 5 pixels right, then make it 4 wider.
        drag(frame, centreX, centreY, 5 * scale, 0);
        // The second drag starts on the moved frame's corner, image point (35,22.5), so it
        // resizes: the right edge goes from 35 to 39, and rounding gives the 24x15 crop at (15,8)
        // checked below.
        drag(frame, centreX + 15 * scale, centreY + 7.5f * scale, 4 * scale, 0);
        view(screen, "cropOkBtn").performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONObject result = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra(CropImageActivity.EXTRA_RESULT));
        assertEquals("SUCCESS", result.getString("status"));
        assertEquals("doc://crops/c.png", result.getString("alias"));
        assertEquals("/crops/c.png", result.getString("path"));
        assertEquals("onCrop", result.getString("callback"));
        Bitmap cropped = BitmapFactory.decodeFile(result.getString("source"));
        assertEquals(24, cropped.getWidth());
        assertEquals(15, cropped.getHeight());
        // The crop's top-left and bottom-right pixels must match the source pixels at (15,8) and
        // (38,22).
        assertEquals(pixel(15, 8), cropped.getPixel(0, 0));
        assertEquals(pixel(38, 22), cropped.getPixel(23, 14));
    }

    @Test
    public void aSourceThatCantBeDecodedFinishesWithFail() throws Exception {
        MediaExample.Host host = host();
        // missing.png doesn't exist, so onCreate finishes at once with FAIL and an error, without
        // any button press.
        CropImageActivity screen = open(host, "doc://missing.png");
        assertTrue(screen.isFinishing());
        JSONObject result = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra(CropImageActivity.EXTRA_RESULT));
        assertEquals("FAIL", result.getString("status"));
        assertTrue(result.has("error"));
    }

    @Test
    public void cancelFinishesWithoutAResult() throws Exception {
        MediaExample.Host host = host();
        png(HANDLER.getInternalFilesDir() + "/a.png", 4, 4);
        CropImageActivity screen = open(host, "doc://a.png");
        view(screen, "cropCancelBtn").performClick();
        assertTrue(screen.isFinishing());
        // Cancel leaves RESULT_CANCELED; no result JSON is read, because the cancel path sets
        // none.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
