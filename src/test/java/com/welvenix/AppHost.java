package com.welvenix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvenix.Activity.MainActivity;
import com.welvenix.zuke.AppTestSupport;

import org.junit.Test;

/**
 * The host for the README's start command: starts the backend stand-in, launches the app from its
 * launcher activity under Robolectric, lets the splash pass and prints what the main screen shows.
 */
public class AppHost extends AppTestSupport {

    @Test
    public void start() throws Exception {
        MainActivity main = StartupActivityTest.launch();
        System.out.println("backend stand-in: " + SERVER.baseUrl());
        System.out.println("MainActivity shows:");
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
