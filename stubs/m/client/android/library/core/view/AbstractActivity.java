/*
 * Stand-in for the host framework's AbstractActivity, which can't be had here: an Activity whose
 * mParams holds the Parameters that opened it, with the callbacks the add-on's screens override.
 */
package m.client.android.library.core.view;

import android.app.Activity;
import android.os.Bundle;

import m.client.android.library.core.common.DataHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.model.NetReqOptions;

public abstract class AbstractActivity extends Activity {

    protected Parameters mParams = new Parameters();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parameters given = (Parameters) getIntent().getSerializableExtra(Parameters.EXTRA);
        if (given != null) {
            mParams = given;
        }
    }

    public Parameters getParameters() {
        return mParams;
    }

    public abstract void onApplicationWillTerminate();

    public abstract void onFinishedCaptureView();

    public abstract void onRestoreActivity(Parameters params);

    public abstract void handlingError(String callerServerName, String trCode, String errCode, String errMessage, NetReqOptions netReqOpt);

    public abstract void requestData(String stTrCode, String otherInfos, DataHandler dhSendData, NetReqOptions netReqOptions);

    public abstract void responseData(int nDataType, String stTrCode, String otherInfos, String dhRecvData, NetReqOptions netReqOpt);
}
