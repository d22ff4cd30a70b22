package m.client.library.addon.media;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m.client.android.library.core.common.DataHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.control.Controller;
import m.client.android.library.core.model.NetReqOptions;
import m.client.android.library.core.view.AbstractActivity;
import mediastore.MediaStoreProvider;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The start. The framework that loads the add-on can't be had, so this does the host's part and no
 * more: under Robolectric it opens a host screen with a WebView, builds WNInterfaceMedia on it as
 * the framework does, registers the media store stand-in, and calls the wn* methods given in
 * -Dcalls in order, with their string arguments, as the bridge would. For each call it prints what
 * the method returned, each javascript: URL the WebView was given, and each screen opened; an
 * add-on screen that was opened is launched. It is no test: surefire runs it only when named.
 *
 * mvn -q test -Dtest=MediaExample -Dstorage=DIR -Dcalls='[["wn2MediaGet","{\"path\":\"/tmp/a.png\"}"]]'
 */
@RunWith(RobolectricTestRunner.class)
public class MediaExample {

    /** The framework's screen that shows the page and joins the add-on to its WebView. */
    public static class Host extends AbstractActivity {

        /**
         * Every URL the add-on loads into the page, in order. report() prints it and clears it
         * after each call, so each call shows only its own URLs.
         */
        public final List<String> urls = new ArrayList<>();
        public WNInterfaceMedia media;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // loadUrl is overridden so each javascript: URL is recorded before the WebView gets
            // it.
            WebView webView = new WebView(this) {
                @Override
                public void loadUrl(String url) {
                    urls.add(url);
                    super.loadUrl(url);
                }
            };
            setContentView(webView);
            // Built on the same WebView that was just set as the content, as the framework joins
            // the add-on to its page.
            media = new WNInterfaceMedia(this, webView);
        }

        @Override
        public void onApplicationWillTerminate() {
        }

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

    /** Registers the media store stand-in and opens the host screen. */
    public static Host open() {
        // Registered before the screen is built, so the "media" authority resolves by the time any
        // wn* call queries it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void run() throws Exception {
        Host host = open();
        // With no -Dcalls the list is empty and nothing runs. Each entry is [name, arg...]. Every
        // argument is read with getString, so only String parameters can be passed.
        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        for (int i = 0; i < calls.length(); i++) {
            JSONArray call = calls.getJSONArray(i);
            // An empty entry gives a length of -1 here and throws NegativeArraySizeException.
            Object[] args = new Object[call.length() - 1];
            for (int a = 0; a < args.length; a++) {
                args[a] = call.getString(a + 1);
            }
            System.out.println("call: " + call.getString(0) + Arrays.toString(args));
            Method method = find(call.getString(0), args.length);
            try {
                Object returned = method.invoke(host.media, args);
                // void methods return null through invoke, so a result is printed only for
                // non-void ones.
                if (method.getReturnType() != void.class) {
                    System.out.println("  returned: " + returned);
                }
            } catch (java.lang.reflect.InvocationTargetException e) {
                System.out.println("  threw: " + e.getCause());
            }
            report(host);
        }
    }

    /**
     * getMethods covers public methods only, inherited ones included. An overload with the same
     * name and count but any non-String parameter is skipped.
     */
    private static Method find(String name, int count) throws NoSuchMethodException {
        for (Method method : WNInterfaceMedia.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count
                    && Arrays.stream(method.getParameterTypes()).allMatch(String.class::equals)) {
                return method;
            }
        }
        throw new NoSuchMethodException(name + " with " + count + " string arguments");
    }

    /** Prints the page URLs and the screens that the last call gave, and launches the add-on's screens. */
    private static void report(Host host) throws Exception {
        // Work posted to the main looper, such as a deferred loadUrl, runs first so its URLs are
        // seen below.
        shadowOf(Looper.getMainLooper()).idle();
        for (String url : host.urls) {
            System.out.println("  page: " + url);
        }
        host.urls.clear();
        IntentForResult started;
        // Drains only the activities started for a result. Each one is taken once.
        while ((started = shadowOf(host).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            // An intent with no component is the framework's own screen, told apart by
            // Controller.EXTRA_CODE, or 0 when the extra is absent.
            String screen = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : "framework screen " + intent.getIntExtra(Controller.EXTRA_CODE, 0);
            System.out.println("  screen: " + screen + " (request " + started.requestCode + ") params "
                    + intent.getSerializableExtra(Parameters.EXTRA) + ", host params " + host.getParameters());
            if (intent.getComponent() != null) {
                // Only add-on screens with a component are launched. Class.forName needs that
                // class on the run's classpath.
                Robolectric.buildActivity(Class.forName(screen).asSubclass(android.app.Activity.class), intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("  launched: " + screen);
            }
        }
    }
}
