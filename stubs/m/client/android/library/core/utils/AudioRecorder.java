/*
 * Stand-in for the host framework's AudioRecorder: records the microphone with
 * android.media.MediaRecorder into an .m4a file in the folder "path" under the recording folder.
 */
package m.client.android.library.core.utils;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import m.client.android.library.core.common.CommonLibHandler;

public class AudioRecorder {

    private final Activity activity;
    private final String path;
    private final String fileName;
    private final String overwrite;

    private MediaRecorder recorder;
    private FileOutputStream out;

    public AudioRecorder(Activity activity, String path, String fileName, String overwrite) {
        this.activity = activity;
        this.path = path == null ? "" : path;
        this.fileName = fileName;
        this.overwrite = overwrite;
    }

    /** Starts recording and returns the path of the file it records into. */
    public String start() throws IOException {
        File folder = new File(CommonLibHandler.getInstance().g_strRecForNative, path);
        folder.mkdirs();
        String file = CommonLibUtil.numbered(new File(folder, fileName + ".m4a").getPath(), overwrite);
        out = new FileOutputStream(file);
        recorder = new MediaRecorder(activity);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(out.getFD());
        recorder.prepare();
        recorder.start();
        return file;
    }

    public void stop() throws IOException {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            out.close();
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }
}
