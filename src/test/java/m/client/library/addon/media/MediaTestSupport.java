/*
 * Shared helpers for the Robolectric tests in this package. host() empties both storage roots of
 * the singleton CommonLibHandler and then opens the host through MediaExample.open. The other
 * helpers read what a call left behind: the last URL the host's WebView recorded, parsed as the
 * callback's JSON, the next screen Intent and its Parameters. launch, idle and await run the main
 * looper so that posted and background work finishes before a test asserts on it.
 */
package m.client.library.addon.media;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.Parameters;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: the host as the start opens it, on empty media folders. */
final class MediaTestSupport {

    static final CommonLibHandler HANDLER = CommonLibHandler.getInstance();

    static MediaExample.Host host() {
        // HANDLER is one instance per JVM, so files written by an earlier test in the same run
        // would stay in these folders unless they are wiped here.
        delete(new File(HANDLER.getExternalFilesDir()));
        delete(new File(HANDLER.getInternalFilesDir()));
        return MediaExample.open();
    }

    static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // This runs after the children are gone because File.delete fails on a folder that is not
        // empty. A path that does not exist just makes delete return false.
        file.delete();
    }

    /** A PNG whose pixel (x, y) is pixel(x, y). */
    static File png(String path, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // PNG is lossless and ignores the quality 100, so reading the file back gives
                // exactly pixel(x, y) at each point.
                bitmap.setPixel(x, y, pixel(x, y));
            }
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static int pixel(int x, int y) {
        // For example, (2, 3) gives rgb(12, 24, 100). Each channel stays within 0..255 only while
        // x ≤ 42 and y ≤ 31, so width 43 and height 32 are the largest sizes that keep this true.
        return Color.rgb(x * 6, y * 8, 100);
    }

    /** The JSON that the page's callback got last, from "javascript:callback( {...})". */
    static JSONObject lastCallback(MediaExample.Host host) throws Exception {
        String url = lastUrl(host);
        // The text runs from the first '{' through the last '}', so nested objects stay whole. For
        // "javascript:callback( {\"a\":{\"b\":1}})" it gives {"a":{"b":1}}. A URL with no '{'
        // makes substring throw.
        return new JSONObject(url.substring(url.indexOf('{'), url.lastIndexOf('}') + 1));
    }

    static String lastUrl(MediaExample.Host host) {
        // Draining the looper first lets the loadUrl calls the host has posted land in host.urls.
        // With no URL recorded, get(-1) throws.
        idle();
        return host.urls.get(host.urls.size() - 1);
    }

    /** The screen that the last call opened. */
    static Intent nextScreen(MediaExample.Host host) {
        // getNextStartedActivity removes the Intent it returns, so each call yields the next
        // screen in order. The picker test relies on this to check one call after another.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("a screen opened", intent);
        return intent;
    }

    static Object param(Intent screen, String name) {
        // Reads the Parameters that the Controller stub stored under Parameters.EXTRA. A missing
        // extra throws NullPointerException.
        return ((Parameters) screen.getSerializableExtra(Parameters.EXTRA)).getParam(name);
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        // setup() drives create, start, resume and visible. The idle that follows runs what the
        // screen posted during those steps.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: media scans complete on a background thread. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // It tries at most 200 times, 25 ms apart, which is about 5 s in all. On timeout it
        // returns without failing, so the caller's next assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }
}
