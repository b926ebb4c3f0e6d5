/*
 * Launches the app's launcher activity under Robolectric while a local ad server acts as the HTTP
 * proxy. It waits until the icon has been served and a dialog exists, stops the server, then
 * prints every text on the screen and the title of each dialog still open.
 */
package fr.cyrovio.dev.callernamespeaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import serwerreklam.SerwerReklam;

/**
 * The app's start, not a test: launches the launcher activity from the manifest in the host, as
 * the phone's launcher would, and prints what the screen shows. README: mvn -q test -Dtest=StartAplikacji
 */
@RunWith(RobolectricTestRunner.class)
public class StartAplikacji {

    @Test
    public void start() throws Exception {
        // The server and proxy go up before the activity starts, so its requests reach the server.
        SerwerReklam serwer = Telefon.serwerReklam();
        Telefon.sieci(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> ekran = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity aktywnosc = Robolectric.buildActivity(ekran, launcher).setup().get();
        // czekaj returns false after about ten seconds; that result is ignored, so the screen is
        // printed either way.
        Telefon.czekaj(() -> serwer.wydane.contains("ikonka.png") && ShadowDialog.getLatestDialog() != null);
        serwer.zatrzymaj();

        System.out.println("Screen " + ekran.getSimpleName() + ":");
        wypisz(aktywnosc.findViewById(android.R.id.content));
        // Shown dialogs can include ones already dismissed, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        }
    }

    /**
     * Depth-first walk that prints TextViews in child order.
     */
    private static void wypisz(View widok) {
        if (widok instanceof TextView) System.out.println("  " + ((TextView) widok).getText());
        if (widok instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) widok).getChildCount(); i++) wypisz(((ViewGroup) widok).getChildAt(i));
        }
    }
}
