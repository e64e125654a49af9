/*
 * A Robolectric test that resolves the app's launcher activity through the package manager and
 * builds it through setup. It prints the activity's name, the latest toast, the web view's last
 * URL and the class behind each of four JavaScript bridges. It finishes with an indented tree of
 * the content views.
 */
package rendavik.cs.com.rendavik;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does (README: mvn -q test -Dtest=AppLauncher): Robolectric launches the
 * manifest's launcher activity with the shipped h5game.properties, and this prints what the screen then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest's launcher entry, so this test follows whichever
        // activity is declared there.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, resume and making the activity visible, as a real launch
        // would.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        System.out.println("Started " + main.getName());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        WebView webView = activity.findViewById(R.id.webview);
        // The web view is absent when start-up stops early, for example with no game id, and then
        // only the view tree is printed.
        if (webView != null) {
            // The Tencent view wraps a system WebView, whose shadow records loaded URLs and
            // registered interfaces.
            ShadowWebView page = shadowOf((android.webkit.WebView) webView.getView());
            System.out.println("X5 WebView loaded " + page.getLastLoadedUrl());
            for (String bridge : new String[]{"AndroidUtils", "PrtScFun", "QQPay", "DownloadGame"}) {
                // A bridge that was never added makes getJavascriptInterface return null, and this
                // line then throws.
                System.out.println("Bridge " + bridge + " -> " + page.getJavascriptInterface(bridge).getClass().getName());
            }
        }
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " @id/" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id + (view.getVisibility() == View.VISIBLE ? " shown" : " hidden"));
        // Each line shows depth as indentation, the class, the @id entry name and shown or hidden.
        // Children of the web view are not walked.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
