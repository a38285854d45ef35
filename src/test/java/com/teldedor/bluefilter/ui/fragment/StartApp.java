package com.teldedor.bluefilter.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldedor.bluefilter.core.MainService;
import com.teldedor.bluefilter.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import ads.banner.ConsentManager;

/**
 * Starts the app in Robolectric as Android does, prints the texts on the screen and writes
 * target/screen.png: mvn test -Dtest=StartApp. Its start() is the tests' way in, too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static MainService service;

    /**
     * Robolectric has created the Application. Android's part of the fragment's bindService is
     * done here: MainService is created and its binder registered. Then the launcher activity is
     * brought to the screen.
     */
    static ActivityController<MainActivity> start() throws Exception {
        // A new process starts with no consent status cached.
        Field cached = ConsentManager.class.getDeclaredField("currentStatus");
        cached.setAccessible(true);
        cached.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MainService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class), service.onBind(null));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Android's part of startService: hands each started intent to MainService.
     */
    static void deliverStartedIntents() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
    }

    static MainFragment fragment(ActivityController<MainActivity> controller) {
        return (MainFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void show() throws Exception {
        View screen = start().get().getWindow().getDecorView();
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
