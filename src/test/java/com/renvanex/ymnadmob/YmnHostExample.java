/*
 * Lets the plug-in be tried by hand without its host. Functions are found through reflection by
 * their YFunction name and invoked on one plug-in. After each call the main looper is idled, and
 * only the result lines that call added are printed.
 */
package com.renvanex.ymnadmob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The start: does the host's part under Robolectric. It inits the plug-in with an activity, then calls the functions
 * named in the system property ymn.calls ("name" or "name=data", split by ';') and prints the results each sent.
 * mvn -q test -Dtest=YmnHostExample -Dymn.calls="ymnadmob_request_banner_ad=ca-app-pub-1234567890123456/1234567890"
 */
@RunWith(RobolectricTestRunner.class)
public class YmnHostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YmnAdMobInterface plugin = new YmnAdMobInterface();
        plugin.onInit(activity);
        System.out.println("plugin " + plugin.getPluginName() + ", id " + plugin.getPluginId() + ", version "
                + plugin.getPluginVersion() + ", sdk " + plugin.getSdkVersion() + ", inited " + plugin.isInited());
        // An unset property or a doubled ';' gives empty entries, and these are skipped.
        for (String call : System.getProperty("ymn.calls", "").split(";")) {
            if (call.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps any later '=' inside the data, so "f=a=b" passes "a=b".
            String[] nameAndData = call.split("=", 2);
            Method function = null;
            // Scans every public method, inherited ones too. If two carry the same YFunction name,
            // the one getMethods lists last wins, and that order is not fixed.
            for (Method method : YmnAdMobInterface.class.getMethods()) {
                YFunction yFunction = method.getAnnotation(YFunction.class);
                if (yFunction != null && yFunction.name().equals(nameAndData[0])) {
                    function = method;
                }
            }
            System.out.println("> " + call);
            if (function == null) {
                System.out.println("  no function is named " + nameAndData[0]);
                continue;
            }
            // Counted before the call, so only the lines this call adds are printed, not those
            // from onInit or from earlier calls.
            int seen = ShadowLog.getLogsForTag(YmnPluginWrapper.RESULT_TAG).size();
            if (function.getParameterCount() == 0) {
                function.invoke(plugin);
            } else {
                // A function with one parameter gets the data, or null when the entry has no '='.
                // A function with more parameters makes invoke throw IllegalArgumentException,
                // which ends the run.
                function.invoke(plugin, nameAndData.length > 1 ? nameAndData[1] : null);
            }
            // Runs the load outcomes that AdService posted, so their lines are printed with the
            // call that started them.
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> results = ShadowLog.getLogsForTag(YmnPluginWrapper.RESULT_TAG);
            for (ShadowLog.LogItem result : results.subList(seen, results.size())) {
                System.out.println("  " + result.msg);
            }
        }
    }
}
