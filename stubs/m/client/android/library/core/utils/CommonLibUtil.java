/*
 * Stand-in for the host framework's CommonLibUtil: local paths, action types, string resources by
 * name, and the save paths of new photos, movies and media files.
 */
package m.client.android.library.core.utils;

import android.content.Context;

import java.io.File;

import m.client.android.library.core.common.CommonLibHandler;

public class CommonLibUtil {

    /** A path with no scheme, or with one of the schemes that IOUtils maps to a file. */
    public static boolean isLocalSchema(String url) {
        return !url.contains("://") || !IOUtils.getFullpathFromSCHEME(url).equals(url);
    }

    /** The framework's default screen transition. */
    public static int getActionType(String animation) {
        return 0;
    }

    public static String getResourceString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static String getNameWithNumber(String savePath, String mediaType, String fileName) {
        return getNameWithNumber(savePath, mediaType, fileName, "N");
    }

    /**
     * The full path of fileName in the folder savePath: a scheme path, or a folder of the PHOTO (or
     * else MOVIE) folder. A name without extension gets .jpg or .mp4; unless overwrite is "Y", an
     * existing file's name gets a number.
     */
    public static String getNameWithNumber(String savePath, String mediaType, String fileName, String overwrite) {
        CommonLibHandler handler = CommonLibHandler.getInstance();
        String folder = IOUtils.getFullpathFromSCHEME(savePath);
        if (folder.equals(savePath)) {
            folder = ("PHOTO".equals(mediaType) ? handler.g_strPhotoForNative : handler.g_strVideoForNative) + savePath;
        }
        if (!fileName.contains(".")) {
            fileName += "PHOTO".equals(mediaType) ? ".jpg" : ".mp4";
        }
        return numbered(folder + "/" + fileName, overwrite);
    }

    /** A path in the common media folder, which it makes; numbered as getNameWithNumber does. */
    public static String getMeidaPath(String name, String ext, String overwrite) {
        new File(IOUtils.mediaRoot()).mkdirs();
        return numbered(IOUtils.mediaRoot() + "/" + name + ext, overwrite);
    }

    static String numbered(String path, String overwrite) {
        if ("Y".equals(overwrite) || !new File(path).exists()) {
            return path;
        }
        int dot = path.lastIndexOf('.');
        String base = dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
        String ext = path.substring(base.length());
        String candidate = path;
        for (int n = 1; new File(candidate).exists(); n++) {
            candidate = base + "_" + n + ext;
        }
        return candidate;
    }
}
