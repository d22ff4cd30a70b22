package m.client.library.addon.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * 미디어 스캐너에 파일을 등록하여 앨범에 보이게 한다.
 */
public class MediaScanner implements MediaScannerConnection.OnScanCompletedListener {

    private final Context mContext;

    private MediaScanner(Context context) {
        mContext = context.getApplicationContext();
    }

    public static MediaScanner newInstance(Context context) {
        return new MediaScanner(context);
    }

    /**
     * The scan runs in the background; the file is in the media store once it completes.
     */
    public void mediaScanning(String path) {
        MediaScannerConnection.scanFile(mContext, new String[] { path }, null, this);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("MediaScanner", "path: " + path + "  uri: " + uri);
    }
}
