/*
 * Drives one screen of the app headlessly: it resolves an Intent either from the package manager's
 * launch intent or from a class name under the app's package, then builds and fully sets up that
 * activity. It then alternates advancing the paused main looper with real sleeps, so that network
 * replies arriving on background threads reach the main thread and get handled. Finally it walks
 * the decor view tree for visible text and draws that view into a bitmap using native graphics.
 */
package com.vallaria.aflam_anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part under Robolectric. Creates the Application from the manifest,
 * starts the launcher activity (or the one named by -Dactivity=), lets the main looper run while
 * network replies arrive, prints the texts on screen and writes target/screen.png. Not a test:
 * surefire's default includes skip it; the README's start command runs it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The property takes a name relative to the package: -Dactivity=VideoActivity starts
        // <package>.VideoActivity, and an empty value means the launcher activity.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, context.getPackageName() + "." + name);
        // Fails with an exception if the package has no launcher entry, since the intent is then
        // null, or if the named class is not an Activity, through asSubclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // setup alone does not give the window focus; this call does, so focus-dependent code runs
        // as it would on a device.
        controller.windowFocusChanged(true);
        // 40 rounds of 100 ms of looper time plus a 100 ms sleep give replies about 4 s of both to
        // arrive and be handled.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }

        View screen = controller.get().getWindow().getDecorView();
        System.out.println("Screen: " + type.getSimpleName());
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory, so a target folder must already
        // exist there.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
    }

    private static void printTexts(View view) {
        // isShown checks the view and all of its ancestors, so hidden branches are skipped as a
        // whole.
        if (!view.isShown())
            return;
        // Non-empty text wins; otherwise, including for a TextView with empty text, a content
        // description is printed in brackets, so image-only views still appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        else if (view.getContentDescription() != null)
            System.out.println("  [" + view.getContentDescription() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
