package com.obrinia.baomanyi;

import android.app.Activity;

import org.junit.Test;

/**
 * The README's start command: opens the launcher MainActivity against the stand-in backend and
 * prints what the screen shows. Its name keeps it out of the plain test run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity main = start(MainActivity.class);
        waitFor(() -> true);
        System.out.println("=== " + main.getClass().getSimpleName() + " ===");
        for (String t : texts(main.getWindow().getDecorView())) {
            System.out.println(t);
        }
    }
}
