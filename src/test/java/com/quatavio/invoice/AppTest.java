/*
 * Base for the app's Robolectric tests: each runs with native graphics and a reset of Parse
 * afterwards, and helpers act on real views and read what Robolectric recorded. Parse does network
 * work on background threads and reports back on the main looper. Tests therefore call await to
 * keep idling that looper until a condition holds, while click idles it once for effects that need
 * no server.
 */
package com.quatavio.invoice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.parse.ParseObject;
import com.parse.ParseTestReset;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the app runs with its own Application against the Parse Server started by stubs/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Runs after every test so no signed-in user or Parse setup carries into the next.
     */
    @After
    public void resetParse() throws Exception {
        ParseTestReset.reset();
    }

    /** Runs the main looper, where Parse's callbacks arrive, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 seconds away; the condition is checked before each idle and the test
        // fails with "timed out" once the deadline has passed.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives Parse's background threads time between idles.
            Thread.sleep(10);
        }
    }

    static String unique(String prefix) {
        // nanoTime makes a new suffix per call, so names do not clash with records left on the
        // server.
        return prefix + System.nanoTime();
    }

    /** Signs up (and so signs in) a new user on the server. */
    static ParseUser signUp(String password) throws Exception {
        ParseUser user = new ParseUser();
        String name = unique("user");
        user.setUsername(name);
        user.setPassword(password);
        user.setEmail(name + "@example.com");
        user.signUp();
        return user;
    }

    /**
     * Fields alternate name and value, e.g. ("user_id", id, "job_name", "Roof repair"); an odd
     * count throws on the last name, and save blocks until the server stores it.
     */
    static ParseObject save(String className, Object... fields) throws Exception {
        ParseObject object = new ParseObject(className);
        for (int i = 0; i < fields.length; i += 2) {
            object.put((String) fields[i], fields[i + 1]);
        }
        object.save();
        return object;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the click runs work the click posted, such as showing a dialog, before the
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowApplication shadowOfApp() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    static Intent nextStarted() {
        // Takes the next recorded started intent off Robolectric's list, or gives null when none
        // is left.
        return shadowOfApp().getNextStartedActivity();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
