/*
 * Stand-in for the host framework's screen controller. It opens the add-on's own screens by action
 * code; any other code is one of the framework's screens, for which it only starts an Intent that
 * carries the code and the params.
 */
package m.client.android.library.core.control;

import android.app.Activity;
import android.content.Intent;

import m.client.android.library.core.common.Parameters;
import m.client.library.addon.media.AudioRecoderActivity;
import m.client.library.addon.media.MediaPlayActivity;

public class Controller {

    public static final String ACTION_SCREEN = "m.client.android.library.core.SCREEN";
    public static final String EXTRA_CODE = "code";

    public void actionMoveActivity(int code, int type, Activity caller, String animation, Parameters params) {
        Intent intent;
        if (code == 61450) {
            intent = new Intent(caller, AudioRecoderActivity.class);
        } else if (code == 61451 || code == 61464) {
            intent = new Intent(caller, MediaPlayActivity.class);
        } else {
            intent = new Intent(ACTION_SCREEN);
        }
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(Parameters.EXTRA, params);
        caller.startActivityForResult(intent, code);
    }
}
