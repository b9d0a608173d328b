/*
 * Replays a script of calls against a UnityActivity launched by Robolectric, with a local ads
 * server behind GetOpen, and prints each call with its return value. run owns the server and the
 * lifecycle. call matches each line to a declared method by name and converts its words to that
 * method's parameter types.
 */
package com.yy.yy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import adsserver.AdsServer;

/**
 * The start: Android (here Robolectric) launches UnityActivity, and this class plays the game's
 * part, calling the activity's methods by name from the file that -Dcalls names. One call a line:
 * the method name, then its arguments separated by spaces, the last one taking the rest of the
 * line; a Context parameter gets the activity. "pause" and "resume" drive the lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        // Sends the log output to stdout, so log lines appear between the printed calls.
        ShadowLog.stream = System.out;
        HttpServer adsServer = AdsServer.start(Paths.get(AdsServer.TABLE));
        Config.ADS_SERVER = "http://127.0.0.1:" + adsServer.getAddress().getPort();
        try {
            ActivityController<UnityActivity> controller =
                    Robolectric.buildActivity(UnityActivity.class).create().start().resume();
            // The script path comes from the calls system property and defaults to calls.txt in
            // the working directory.
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.equals("pause")) {
                    controller.pause();
                } else if (line.equals("resume")) {
                    controller.resume();
                } else {
                    System.out.println("< " + call(controller.get(), line));
                }
                // Runs the tasks posted to the main looper after each line, so callbacks that a
                // call queued finish before the next line starts.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            adsServer.stop(0);
        }
    }

    private static Object call(UnityActivity activity, String line) throws Exception {
        // words[0] is the method name and words[1] holds the rest of the line, so a method with
        // any non-Context parameter needs at least one argument word.
        String[] words = line.split(" ", 2);
        // Uses the first method with a matching name that getDeclaredMethods returns, and that
        // order is not fixed, so overloads are not told apart.
        for (Method method : UnityActivity.class.getDeclaredMethods()) {
            if (!method.getName().equals(words[0])) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            int textCount = 0;
            for (Class<?> type : types) {
                textCount += type == Context.class ? 0 : 1;
            }
            // The split limit of textCount lets the last parameter take the rest of the line. For
            // parameters (int, float, String, String), the text "3 6 60 diamonds Diamonds" gives
            // 3, 6.0, "60" and "diamonds Diamonds".
            String[] texts = textCount == 0 ? new String[0] : words[1].split(" ", textCount);
            Object[] args = new Object[types.length];
            // t moves forward only over non-Context parameters, so a Context parameter uses up no
            // word.
            for (int i = 0, t = 0; i < types.length; i++) {
                if (types[i] == Context.class) {
                    args[i] = activity;
                } else if (types[i] == int.class) {
                    args[i] = Integer.parseInt(texts[t++]);
                } else if (types[i] == float.class) {
                    args[i] = Float.parseFloat(texts[t++]);
                } else {
                    args[i] = texts[t++];
                }
            }
            // Needed for private methods, which getDeclaredMethods also returns.
            method.setAccessible(true);
            return method.invoke(activity, args);
        }
        throw new NoSuchMethodException(words[0]);
    }
}
