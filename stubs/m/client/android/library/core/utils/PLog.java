/* Stand-in for the host framework's PLog: logs to android.util.Log. */
package m.client.android.library.core.utils;

import android.util.Log;

public class PLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printTrace(Exception e) {
        Log.w("PLog", e);
    }
}
