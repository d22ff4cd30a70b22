package m.client.library.addon.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * 미디어 스캐너에 파일을 등록하여 앨범에 보이게 한다.
 * The scan runs in the background; the file is in the media store once it completes.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection mMediaScannerConnection;
    private String mPath;

    /**
     * The application context keeps the connection from holding on to the calling screen.
     */
    private MediaScanner(Context context) {
        mMediaScannerConnection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    public static MediaScanner newInstance(Context context) {
        return new MediaScanner(context);
    }

    /**
     * mPath is read only once the connection is up, so a second call before then replaces the
     * first path.
     */
    public void mediaScanning(String path) {
        mPath = path;
        mMediaScannerConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mMediaScannerConnection.scanFile(mPath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects after the first completed scan. Each connect serves one file.
        mMediaScannerConnection.disconnect();
        Log.d("MediaScanner", "path: " + path + "  uri: " + uri);
    }
}
