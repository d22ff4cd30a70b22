package m.client.library.addon.media;

import static m.client.library.addon.media.MediaTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaStorageTest {

    private static int rows(MediaExample.Host host, String path) {
        // The query filters on the _data column, so one row is expected per scanned path.
        try (Cursor cursor = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data = ?", new String[] { path }, null)) {
            return cursor.getCount();
        }
    }

    private static void scan(MediaExample.Host host, File file) {
        host.getContentResolver().call("media", "scan_file", file.getPath(), null);
    }

    @Test
    public void foldersAreListedFromTheStorageThatPrivacyNames() throws Exception {
        MediaExample.Host host = host();
        png(HANDLER.g_strPhotoForNative + "trip/a.png", 2, 2);
        png(HANDLER.g_strPhotoForNative + "trip/b.png", 2, 2);
        // This folder sits under the internal photo root, so it shows up only when privacy selects
        // that storage.
        new File(HANDLER.g_strPhotoForNativeInternal + "secret").mkdirs();

        host.media.wnGetMediaFolderInfo("/", "PHOTO", "onFolders");
        JSONArray folders = lastCallback(host).getJSONArray("mediaFolderInfo");
        // Only trip is listed from the external root, and its count of 2 is the two PNG files in
        // it.
        assertEquals(1, folders.length());
        assertEquals("trip", folders.getJSONObject(0).getString("name"));
        assertEquals(2, folders.getJSONObject(0).getInt("subFileCnt"));

        host.media.wn2MediaGetFoldersInfo("{\"media\":\"PHOTO\",\"path\":\"/\",\"callback\":\"onFolders\",\"privacy\":\"YES\"}");
        folders = lastCallback(host).getJSONArray("mediaFolderInfo");
        assertEquals("secret", folders.getJSONObject(0).getString("name"));
        // The internal secret folder holds no files, so its subFileCnt is 0.
        assertEquals(0, folders.getJSONObject(0).getInt("subFileCnt"));
    }

    @Test
    public void filesAreListedWithTheirMediaStoreRows() throws Exception {
        MediaExample.Host host = host();
        File photo = png(HANDLER.g_strPhotoForNative + "trip/a.png", 4, 3);
        png(HANDLER.g_strPhotoForNative + "trip/sub/c.png", 2, 2);
        // Only a.png gets a media store row; sub/c.png exists only on disk.
        scan(host, photo);

        host.media.wn2MediaInfo("{\"path\":\"/trip\",\"mediaType\":\"PHOTO\",\"callback\":\"onFiles\",\"privacy\":\"NO\"}");
        JSONObject answer = lastCallback(host);
        assertEquals("SUCCESS", answer.getString("status"));
        JSONObject row = answer.getJSONArray("files").getJSONObject(0);
        assertEquals(photo.getPath(), row.getString("source"));
        assertEquals("ext://photo/trip/a.png", row.getString("alias"));
        assertEquals("a.png", row.getString("name"));
        assertEquals(photo.length(), row.getLong("size"));
        assertEquals(0, row.getInt("orientation"));
        // the row, then the sub-folder's file; the file and the sub-folder are not listed again
        assertEquals("sub/c.png", answer.getJSONArray("files").getJSONObject(1).getString("name"));
        assertEquals(2, answer.getJSONArray("files").length());

        host.media.wnGetMediaFilesInfo("/trip", "PHOTO", "onFiles");
        String url = lastUrl(host);
        // The javascript: URL embeds JSON text, and org.json escapes each slash as \/, so the
        // expected path is escaped the same way.
        assertTrue(url.startsWith("javascript:onFiles( 'SUCCESS',{\"mediaFileInfo\":[{\"path\":\"" + photo.getPath().replace("/", "\\/")));
        // Equal first and last positions mean "a.png" appears only once in the whole URL.
        assertEquals(url.indexOf("\"a.png\""), url.lastIndexOf("\"a.png\""));
        assertFalse(url.contains("\"sub\""));
    }

    @Test
    public void anEmptyFolderIsReported() throws Exception {
        MediaExample.Host host = host();
        new File(HANDLER.g_strPhotoForNative + "empty").mkdirs();
        host.media.wn2GetMediaFilesInfo("/empty", "PHOTO", "onFiles");
        JSONObject answer = lastCallback(host);
        // The wn2 variant answers an empty folder with status FAIL and error "Empty.", while
        // wnGetMediaFilesInfo passes 'EMPTY' as the status argument.
        assertEquals("FAIL", answer.getString("status"));
        assertEquals("Empty.", answer.getString("error"));

        host.media.wnGetMediaFilesInfo("/empty", "PHOTO", "onFiles");
        assertTrue(lastUrl(host).startsWith("javascript:onFiles( 'EMPTY',"));
    }

    @Test
    public void removeDeletesFilesAndRowsInsideTheMediaFolderOnly() throws Exception {
        MediaExample.Host host = host();
        File photo = png(HANDLER.g_strPhotoForNative + "trip/a.png", 2, 2);
        File outside = png(HANDLER.getExternalFilesDir() + "/x.png", 2, 2);
        scan(host, photo);
        assertEquals(1, rows(host, photo.getPath()));

        // /../x.png climbs out of the photo folder: the file outside is kept, yet the callback
        // still reports SUCCESS for the whole request.
        host.media.wnRemoveMediaFilesInfo("{\"files\":[\"/trip/a.png\",\"/../x.png\"]}", "PHOTO", "onRemove", "NO");
        assertEquals("javascript:onRemove( 'SUCCESS')", lastUrl(host));
        assertFalse(photo.exists());
        // Deleting the photo also removes its media store row.
        assertEquals(0, rows(host, photo.getPath()));
        assertTrue(outside.exists());

        File folder = png(HANDLER.g_strPhotoForNativeInternal + "old/b.png", 2, 2).getParentFile();
        // Here a whole folder is removed; it sits under the internal photo root, and the options
        // carry no privacy key.
        host.media.wn2MediaRemove("{\"mediaType\":\"PHOTO\",\"removeFiles\":{\"files\":[\"/old\"]},\"callback\":\"onRemove\"}");
        assertEquals("SUCCESS", lastCallback(host).getString("status"));
        assertFalse(folder.exists());

        // Options that aren't JSON answer FAIL through the callback.
        host.media.wn2RemoveMediaFiles("not json", "PHOTO", "onRemove", "NO");
        assertEquals("FAIL", lastCallback(host).getString("status"));
    }

    @Test
    public void albumCopiesTheFileIntoTheMediaFolderAndScansIt() throws Exception {
        MediaExample.Host host = host();
        File source = png(HANDLER.getInternalFilesDir() + "/pic.png", 3, 3);
        host.media.wn2MediaAlbum("{\"path\":\"doc://pic.png\",\"callback\":\"onAlbum\"}");
        JSONObject answer = lastCallback(host);
        assertEquals("SUCCESS", answer.getString("status"));
        assertEquals("media://pic.png", answer.getString("alias"));
        assertEquals("/pic.png", answer.getString("path"));
        File copy = new File(answer.getString("source"));
        assertEquals(source.length(), copy.length());
        // The copy's media store row may appear after the callback, so the test waits with await
        // until the query finds it.
        await(() -> rows(host, copy.getPath()) == 1);
        assertEquals(1, rows(host, copy.getPath()));
    }
}
