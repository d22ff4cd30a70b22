/*
 * Stand-in for the host framework's CommonLibHandler: the shared camera, the controller, and the
 * media folders. The plain folders lie under one external root and the ...Internal ones under one
 * internal root: DIR/external and DIR/internal, where DIR is the system property "storage"
 * (by default a folder in java.io.tmpdir).
 */
package m.client.android.library.core.common;

import android.hardware.Camera;

import java.io.File;

import m.client.android.library.core.control.Controller;

public class CommonLibHandler {

    public static Camera camera;

    private static CommonLibHandler instance;

    private final String externalRoot;
    private final String internalRoot;
    private final Controller controller = new Controller();

    public final String g_strPhotoForNative;
    public final String g_strVideoForNative;
    public final String g_strRecForNative;
    public final String g_strPhotoForNativeInternal;
    public final String g_strVideoForNativeInternal;
    public final String g_strRecForNativeInternal;

    private CommonLibHandler() {
        File storage = new File(System.getProperty("storage", new File(System.getProperty("java.io.tmpdir"), "wnmedia").getPath()));
        externalRoot = new File(storage, "external").getAbsolutePath();
        internalRoot = new File(storage, "internal").getAbsolutePath();
        g_strPhotoForNative = externalRoot + "/photo/";
        g_strVideoForNative = externalRoot + "/video/";
        g_strRecForNative = externalRoot + "/voice/";
        g_strPhotoForNativeInternal = internalRoot + "/photo/";
        g_strVideoForNativeInternal = internalRoot + "/video/";
        g_strRecForNativeInternal = internalRoot + "/voice/";
    }

    public static synchronized CommonLibHandler getInstance() {
        if (instance == null) {
            instance = new CommonLibHandler();
        }
        return instance;
    }

    public Controller getController() {
        return controller;
    }

    public String getExternalFilesDir() {
        return externalRoot;
    }

    public String getInternalFilesDir() {
        return internalRoot;
    }
}
