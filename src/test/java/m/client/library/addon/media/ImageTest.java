package m.client.library.addon.media;

import static m.client.library.addon.media.MediaTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {

    /**
     * The options ask for width 20 with height "auto" and jpg output, so the height must follow
     * the source's ratio.
     */
    private static String optimize(String source, String destination, String overwrite) {
        return "{\"source\":\"" + source + "\",\"destination\":\"" + destination + "\",\"overwrite\":\"" + overwrite + "\","
                + "\"dimension\":{\"width\":\"20\",\"height\":\"auto\"},\"format\":\"jpg\",\"callback\":\"onResize\"}";
    }

    @Test
    public void optimizeResizesKeepingTheRatio() throws Exception {
        MediaExample.Host host = host();
        png(HANDLER.getInternalFilesDir() + "/a.png", 40, 30);
        host.media.wn2MediaOptimize(optimize("doc://a.png", "doc://out/small.jpg", "true"));
        // This test reads the answer from the last page callback; the other tests read the string
        // the call returns.
        JSONObject answer = lastCallback(host);
        assertEquals("SUCCESS", answer.getString("status"));
        assertEquals("/out/small.jpg", answer.getString("path"));
        assertEquals("doc://out/small.jpg", answer.getString("alias"));
        Bitmap resized = BitmapFactory.decodeFile(answer.getString("source"));
        assertEquals(20, resized.getWidth());
        // Scaling 40x30 to width 20 keeps the 4:3 ratio, so the height is 30 * 20 / 40 = 15.
        assertEquals(15, resized.getHeight());
    }

    @Test
    public void optimizeKeepsAnExistingDestinationUnlessOverwriting() throws Exception {
        MediaExample.Host host = host();
        png(HANDLER.getInternalFilesDir() + "/a.png", 40, 30);
        File existing = new File(HANDLER.getInternalFilesDir() + "/keep.jpg");
        Files.write(existing.toPath(), new byte[] { 1, 2, 3 });

        // With overwrite "false" and keep.jpg already present, the old bytes must survive and the
        // image goes to another .jpg path, still 20 wide.
        JSONObject answer = new JSONObject(host.media.wn2MediaOptimize(optimize("doc://a.png", "doc://keep.jpg", "false")));
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(existing.toPath()));
        assertNotEquals(existing.getPath(), answer.getString("source"));
        assertTrue(answer.getString("source").endsWith(".jpg"));
        assertEquals(20, BitmapFactory.decodeFile(answer.getString("source")).getWidth());
    }

    @Test
    public void optimizeFailsOnAMissingSource() throws Exception {
        MediaExample.Host host = host();
        JSONObject answer = new JSONObject(host.media.wn2MediaOptimize(optimize("doc://none.png", "doc://x.jpg", "true")));
        // A source that isn't there answers FAIL in the returned string.
        assertEquals("FAIL", answer.getString("status"));
    }

    @Test
    public void getReadsAFilesMediaInfo() throws Exception {
        MediaExample.Host host = host();
        File image = png(HANDLER.getExternalFilesDir() + "/pics/a.png", 40, 30);
        JSONObject info = new JSONObject(host.media.wn2MediaGet("{\"path\":\"ext://pics/a.png\"}"));
        assertEquals("SUCCESS", info.getString("status"));
        assertEquals("PHOTO", info.getString("type"));
        assertEquals("png", info.getString("format"));
        assertEquals("40", info.getString("pixcelWidth"));
        assertEquals("30", info.getString("pixcelHeight"));
        assertEquals(0, info.getInt("orientation"));
        assertEquals("a.png", info.getString("name"));
        assertEquals(String.valueOf(image.length()), info.getString("size"));
        assertEquals("/pics/a.png", info.getString("path"));
        // Only the length of "created" is checked, 14 characters, because its value depends on
        // when the file was written.
        assertEquals(14, info.getString("created").length());

        // Sixteen zero bytes are enough here: the mp4 extension alone is expected to give type
        // VIDEO and format mp4.
        Files.write(new File(HANDLER.getExternalFilesDir() + "/v.mp4").toPath(), new byte[16]);
        info = new JSONObject(host.media.wn2MediaGet("{\"path\":\"ext://v.mp4\"}"));
        assertEquals("VIDEO", info.getString("type"));
        assertEquals("mp4", info.getString("format"));

        assertEquals("FAIL", new JSONObject(host.media.wn2MediaGet("{\"path\":\"ext://none.png\"}")).getString("status"));
    }

    @Test
    public void pathHelpers() throws Exception {
        assertTrue(WNInterfaceMedia.isUrlScheme("content://media/external/images/media/1"));
        assertFalse(WNInterfaceMedia.isUrlScheme("doc://a.png"));
        MediaExample.Host host = host();
        assertEquals("c.png", host.media.getFileNameFromPath("/a/b/c.png"));
        // A name without a slash comes back unchanged.
        assertEquals("c.png", host.media.getFileNameFromPath("c.png"));
    }
}
