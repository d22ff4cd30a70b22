/*
 * Stand-in for the host framework's IOUtils: one mapping between the web page's scheme paths and
 * real files. "doc://" is the internal root, "ext://" the external root, "media://" the common
 * media folder (external root + "/media") and "app://" the app's read-only asset area; a path
 * with none of these stays as it is.
 */
package m.client.android.library.core.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.Date;

import m.client.android.library.core.common.CommonLibHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class IOUtils {

    private static final String ASSET_ROOT = "/android_asset";

    private static final String[] SCHEMES = { "media://", "doc://", "ext://", "app://" };

    static String mediaRoot() {
        return CommonLibHandler.getInstance().getExternalFilesDir() + "/media";
    }

    /** The real folder of each scheme, in the order of SCHEMES: the media folder before the external root that holds it. */
    private static String[] roots() {
        CommonLibHandler handler = CommonLibHandler.getInstance();
        return new String[] { mediaRoot(), handler.getInternalFilesDir(), handler.getExternalFilesDir(), ASSET_ROOT };
    }

    public static String getRealPath(Context context, String path) {
        return getFullpathFromSCHEME(path);
    }

    public static String getFullpathFromSCHEME(String path) {
        if (path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        String[] roots = roots();
        for (int i = 0; i < SCHEMES.length; i++) {
            if (path.startsWith(SCHEMES[i])) {
                return roots[i] + "/" + path.substring(SCHEMES[i].length());
            }
        }
        return path;
    }

    /** The part of a real path below its scheme's folder, starting with "/"; other paths as they are. */
    public static String getRelativePathFromFullpath(String fullPath) {
        int i = rootIndex(fullPath);
        return i < 0 ? fullPath : "/" + below(fullPath, roots()[i]);
    }

    /** A real path in its scheme form; other paths as they are. */
    public static String getSchemeFromFullpath(String fullPath) {
        int i = rootIndex(fullPath);
        return i < 0 ? fullPath : SCHEMES[i] + below(fullPath, roots()[i]);
    }

    private static int rootIndex(String fullPath) {
        String[] roots = roots();
        for (int i = 0; i < roots.length; i++) {
            if (fullPath.equals(roots[i]) || fullPath.startsWith(roots[i] + "/")) {
                return i;
            }
        }
        return -1;
    }

    private static String below(String fullPath, String root) {
        return fullPath.length() > root.length() ? fullPath.substring(root.length() + 1) : "";
    }

    public static boolean isMediaLink(String path) {
        return path.startsWith("media://");
    }

    public static boolean isMediaPath(String path) {
        return rootIndex(path) == 0;
    }

    public static boolean isExtLink(String path) {
        return path.startsWith("ext://");
    }

    public static boolean isAssetResource(String fullPath) {
        return fullPath.startsWith(ASSET_ROOT + "/");
    }

    /** created, updated, path, alias, source, name and size of a file, as JSON. */
    public static String getFileInfo(String fullPath) throws IOException, JSONException {
        File file = new File(fullPath);
        BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
        return info(fullPath, file.getName(), attributes.size(),
                attributes.creationTime().toMillis(), attributes.lastModifiedTime().toMillis());
    }

    /** The same fields for a file in the asset area; an asset has no dates. */
    public static String getAssetFileInfo(Context context, String fullPath) throws IOException, JSONException {
        long size = 0;
        try (InputStream in = context.getAssets().open(below(fullPath, ASSET_ROOT))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
            }
        }
        return info(fullPath, new File(fullPath).getName(), size, -1, -1);
    }

    private static String info(String fullPath, String name, long size, long created, long updated) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        JSONObject info = new JSONObject();
        info.put("created", created < 0 ? "" : format.format(new Date(created)));
        info.put("updated", updated < 0 ? "" : format.format(new Date(updated)));
        info.put("path", getRelativePathFromFullpath(fullPath));
        info.put("alias", getSchemeFromFullpath(fullPath));
        info.put("source", fullPath);
        info.put("name", name);
        info.put("size", String.valueOf(size));
        return info.toString();
    }
}
