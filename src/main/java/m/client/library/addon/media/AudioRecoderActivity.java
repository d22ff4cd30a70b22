/*
 * Records audio with AudioRecorder from start, stop and cancel buttons whose ids are looked up by
 * resource name at runtime. The menu view's child 0 is shown while idle and child 1 while
 * recording, and every handler keeps those two in step. Stopping hands the recorded path to
 * MediaScanner, which scans it and then returns the path and content URI as the result before
 * finishing. Backing out while recording stops the recorder, deletes the file and walks up its
 * parent folders, and sets RESULT_CANCELED.
 */
package m.client.library.addon.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.DataHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.model.NetReqOptions;
import m.client.android.library.core.utils.AudioRecorder;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.AbstractActivity;

/**
 * 음성을 녹음 한다.
 *
 */
public class AudioRecoderActivity extends AbstractActivity {

    private AudioRecorder mRecorder;
    private String mRecordingPath;

    /**
     * These stay 0 until initID fills them from resources; getIdentifier also returns 0 for a name
     * it cannot find.
     */
    private int LAYOUT_RECORDER  = 0;
    private int ID_MENU          = 0;
    private int ID_START         = 0;
    private int ID_STOP          = 0;
    private int ID_CANCEL        = 0;
    private String mPath = null;
    private String mFileName = null;
    /**
     * The "Y" default is replaced in onCreate by the "overwrite" parameter, even when that
     * parameter is absent.
     */
    private String mOverwrite = "Y";

    private ViewGroup mMenu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since LAYOUT_RECORDER is still 0 until this call.
        initID(this);

        // Android only accepts window feature requests before content is set, so this has to stay
        // ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LAYOUT_RECORDER);

        mMenu = findViewById(ID_MENU);
        Log.d("onScanCompleted", "voice::onCreate: "  );

        mMenu.getChildAt(0).setVisibility(View.VISIBLE);
        mMenu.getChildAt(1).setVisibility(View.GONE);

        // The path, file name and overwrite flag come from the launch parameters and are handed
        // unchanged to AudioRecorder.
        mPath = (String)mParams.getParam("path");
        mFileName = (String)mParams.getParam("FileName");
        mOverwrite = (String)mParams.getParam("overwrite");

        mRecorder = new AudioRecorder(AudioRecoderActivity.this, mPath, mFileName, mOverwrite);


        findViewById(ID_START).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The returned path is kept for the later scan or deletion; the menu switches
                    // to its recording child only if start did not throw.
                    mRecordingPath = mRecorder.start();
                    mMenu.getChildAt(0).setVisibility(View.GONE);
                    mMenu.getChildAt(1).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    PLog.printTrace(e);
                }

            }
        });

        findViewById(ID_STOP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    actionStop();
                } catch (IOException e) {
                    PLog.printTrace(e);
                }

            }
        });
        findViewById(ID_CANCEL).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel shares the back-key path, so an active recording is stopped and removed
                // the same way.
                onBackPressed();
            }
        });

    }

    /**
     * Stops the recorder, then starts the scan that ends the activity once it completes.
     */
    private void actionStop() throws IOException {
        mRecorder.stop();

        // 미디어 스캐닝으로 미디어 가져오기
        new MediaScanner(AudioRecoderActivity.this, mRecordingPath);
        // The scanner keeps its own copy of the path, so clearing it here does not affect the
        // scan.
        mRecordingPath = null;

        mMenu.getChildAt(0).setVisibility(View.VISIBLE);
        mMenu.getChildAt(1).setVisibility(View.GONE);
    }

    /**
     * Resolves the layout and view ids by name in the app's own package.
     */
    private void initID(Context context) {
        Resources res = context.getResources();
        String pkgName = context.getPackageName(); // 프로젝트 패키지명

        LAYOUT_RECORDER  = res.getIdentifier("addon_media_audiorecorder",         "layout",pkgName);
        ID_MENU          = res.getIdentifier("menu",         "id",pkgName);
        ID_START         = res.getIdentifier("start",        "id",pkgName);
        ID_STOP          = res.getIdentifier("stop",         "id",pkgName);
        ID_CANCEL        = res.getIdentifier("cancel",       "id",pkgName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        File file = null;
        // Cleanup runs only while a recording is in progress; when idle, the activity just backs
        // out.
        if (mRecorder.isRecording()) {

            try {
                mRecorder.stop();
                file = new File(mRecordingPath);

                // The stop directory is the shared recording root string without its last
                // character.
                String strDir = CommonLibHandler.getInstance().g_strRecForNative.substring(0, CommonLibHandler.getInstance().g_strRecForNative.length() - 1);

                // Deletes the file, then each parent folder in turn, until the path matches that
                // stop directory. A folder that still holds files is not removed by File.delete.
                while (!strDir.equals(file.getPath())) {

                    file.delete();
                    file = file.getParentFile();
                }
            } catch (IOException e) {
                PLog.printTrace(e);
            }

        }
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Connects in its constructor, scans the path once the connection is up, and on completion
     * disconnects, shows a toast and returns the result.
     */
    class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient{

        private MediaScannerConnection mMediaScannerConnection;
        private String mPath;
        private Context mContext = null;

        public MediaScanner(Context cxt, String url) {

            this.mPath = url;
            mContext = cxt;
            mMediaScannerConnection = new MediaScannerConnection(cxt, this);
            mMediaScannerConnection.connect();
        }

        /*
         * 미디어 스캐닝 유무 관련 메소드
         */
        @Override
        public void onMediaScannerConnected() {
            mMediaScannerConnection.scanFile(mPath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {

            mMediaScannerConnection.disconnect();

            ((Activity) mContext).runOnUiThread(new Runnable() {  //must include this to run on UI thread
                @Override
                public void run() {
                    Toast.makeText(mContext, CommonLibUtil.getResourceString(mContext, "mp_addon_audiorecoder_save_complete"), Toast.LENGTH_SHORT).show();
                }
            });
            Log.d("onScanCompleted", "voice::path: " + path + "  uri:: " + uri );

            Intent data = new Intent();
            data.putExtra("TakeVoice_PATH", path);
            // A failed scan can give a null URI; the extra is then stored as null instead of
            // calling toString on it.
            data.putExtra("TakeVoice_URI", uri == null ? null : uri.toString());
            ((Activity) mContext).setResult(Activity.RESULT_OK, data);
            ((Activity) mContext).finish();
        }
    }

    /*
     * Common Interface 메소드
     */
    @Override
    public void onApplicationWillTerminate() {

    }

    /**
     * The remaining overrides satisfy the base activity's interface and do nothing here.
     */
    @Override
    public void onFinishedCaptureView() {

    }

    @Override
    public void onRestoreActivity(Parameters params) {

    }

    @Override
    public void handlingError(String callerServerName, String trCode, String errCode, String errMessage, NetReqOptions netReqOpt) {

    }

    @Override
    public void requestData(String stTrCode, String otherInfos,
                            DataHandler dhSendData, NetReqOptions netReqOptions) {

    }

    @Override
    public void responseData(int nDataType, String stTrCode,
                             String otherInfos, String dhRecvData, NetReqOptions netReqOpt) {

    }
}
