/*
 * Launches the activity the manifest marks as launcher, draws its window into a fixed 480 by 800
 * bitmap and lists the visible texts, so the first screen can be inspected without a device. The
 * contacts provider is registered first, so any contacts query made by the started screen has a
 * provider to reach.
 */
package com.nortero.contacttoexcel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.ContactsProviderStandIn;

/**
 * The README's start command, not part of the test run: starts the manifest's launcher activity
 * under Robolectric, as Android would, saves the screen to target/screen.png and prints its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The class is taken from the launch intent, so the manifest decides which screen starts.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();

        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out explicitly at 480 by 800, so the drawing has a
        // size whatever the test display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the test run.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + cls.getSimpleName() + ", screen saved to " + file.getAbsolutePath());
        System.out.println("Title: " + activity.getTitle());
        print(root);
    }

    private static void print(View view) {
        // A view that isn't VISIBLE is skipped with all its children, so hidden layouts don't
        // print.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Buttons are TextViews too, so their labels print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
