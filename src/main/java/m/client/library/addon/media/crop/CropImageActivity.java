/*
 * Crop screen: onCreate reads the request's JSON options, resolves source and destination to real
 * paths, decodes the source and shows it in CropImageView. OK writes the image under the view's
 * frame to the destination; Cancel closes with RESULT_CANCELED and no data. The OK path and every
 * failure go through finishWithResult, which returns a JSON string under EXTRA_RESULT with
 * RESULT_OK. mDestination and mCallback are filled in onCreate and read only when saving or
 * answering, so a failure before they are set leaves them at their empty defaults.
 */
package m.client.library.addon.media.crop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import m.client.android.library.core.common.DataHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.model.NetReqOptions;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.AbstractActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 이미지의 원하는 영역을 잘라 저장한다.
 * 옵션("req-json-object"): source, destination(확장자 png/jpg로 형식 결정), callback
 * 결과("res-json-object"): status, path, alias, source, callback (실패 시 status FAIL, error)
 */
public class CropImageActivity extends AbstractActivity {

    /**
     * Key of the result extra; the caller parses its JSON text for status and, on success, for
     * path, alias and source.
     */
    public static final String EXTRA_RESULT = "res-json-object";

    private CropImageView mCropImageView;
    private Bitmap mBitmap;

    private String mDestination = "";
    private String mCallback = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        String pkgName = getPackageName();
        setContentView(res.getIdentifier("addon_media_crop", "layout", pkgName));
        mCropImageView = findViewById(res.getIdentifier("cropImageView", "id", pkgName));

        String source = "";
        try {
            JSONObject mediaOption = new JSONObject(getIntent().getStringExtra("req-json-object"));
            source = mediaOption.optString("source", "");
            mDestination = IOUtils.getRealPath(this, mediaOption.optString("destination", ""));
            mCallback = mediaOption.optString("callback", "");
            String sourcePath = IOUtils.getRealPath(this, source);
            // A missing file and a file BitmapFactory can't decode both leave mBitmap null. So
            // does any exception while parsing the options, since the catch below only logs it.
            mBitmap = new File(sourcePath).isFile() ? BitmapFactory.decodeFile(sourcePath) : null;
        } catch (Exception e) {
            PLog.printTrace(e);
        }

        // Failure stops here, before the view gets an image or the buttons get listeners, and
        // answers FAIL with the source as given.
        if (mBitmap == null) {
            finishWithResult("FAIL", "Can't decode the image: " + source);
            return;
        }
        mCropImageView.setImageBitmap(mBitmap);

        findViewById(res.getIdentifier("cropOkBtn", "id", pkgName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCroppedImage();
            }
        });
        findViewById(res.getIdentifier("cropCancelBtn", "id", pkgName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * 영역 안의 이미지를 destination에 저장한다.
     */
    private void saveCroppedImage() {
        Rect frame = mCropImageView.getCropRect();
        // getCropRect is in image pixels, and CropImageView keeps the frame inside the bitmap, so
        // these bounds fit; a frame of (15,8)-(39,23) gives a 24x15 crop.
        Bitmap cropped = Bitmap.createBitmap(mBitmap, frame.left, frame.top, frame.width(), frame.height());
        String lower = mDestination.toLowerCase();
        // The extension picks the format without regard to case: "c.JPG" or "c.jpeg" gives JPEG,
        // while "c.png", "c.webp" or no extension gives PNG.
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;

        // Missing parent folders are made first so FileOutputStream can create the file; a bare
        // file name has no parent and skips this.
        File parent = new File(mDestination).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(mDestination)) {
            cropped.compress(format, 100, out);
        } catch (IOException e) {
            PLog.printTrace(e);
            // A write failure answers FAIL with the exception message instead of a path.
            finishWithResult("FAIL", "Can't save the image: " + e.getMessage());
            return;
        }
        finishWithResult("SUCCESS", null);
    }

    private void finishWithResult(String status, String error) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            if (error != null) {
                result.put("error", error);
            } else {
                result.put("path", IOUtils.getRelativePathFromFullpath(mDestination));
                result.put("alias", IOUtils.getSchemeFromFullpath(mDestination));
                result.put("source", mDestination);
            }
            result.put("callback", mCallback);
        } catch (JSONException e) {
            PLog.printTrace(e);
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result.toString()));
        finish();
    }

    /*
     * Common Interface 메소드
     */
    @Override
    public void onApplicationWillTerminate() {
    }

    /**
     * These AbstractActivity callbacks have empty bodies, so the framework's error, data and
     * restore notifications do nothing on this screen.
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
    public void requestData(String stTrCode, String otherInfos, DataHandler dhSendData, NetReqOptions netReqOptions) {
    }

    @Override
    public void responseData(int nDataType, String stTrCode, String otherInfos, String dhRecvData, NetReqOptions netReqOpt) {
    }
}
