/* Stand-in for the host framework's FileIoUtil: copies and removes files. */
package m.client.android.library.core.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileIoUtil {

    /** Copies src to dst, making dst's folder; an existing dst is replaced only when overwrite is "YES" or "Y". */
    public static void copyFile(String src, String dst, String overwrite) throws IOException {
        File target = new File(dst);
        if (target.exists() && !"YES".equals(overwrite) && !"Y".equals(overwrite)) {
            throw new IOException(dst + " exists");
        }
        target.getParentFile().mkdirs();
        Files.copy(new File(src).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static boolean removeFile(String path) {
        return new File(path).delete();
    }
}
