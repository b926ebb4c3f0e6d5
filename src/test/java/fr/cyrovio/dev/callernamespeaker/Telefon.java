package fr.cyrovio.dev.callernamespeaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import serwerreklam.SerwerReklam;

/** The phone around the app, as the tests and the start need it from the host. */
public class Telefon {

    /**
     * The host's networks carry no type names, which a phone always gives; WIFI and MOBILE are
     * named here, and both are connected or both not.
     */
    public static void sieci(boolean polaczone) {
        ConnectivityManager cM = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : cM.getAllNetworkInfo()) {
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(ni).setConnectionStatus(polaczone);
        }
    }

    /** Starts the main screen on a phone that is online. */
    public static MeniWyboru ekranGlowny() {
        sieci(true);
        return Robolectric.buildActivity(MeniWyboru.class).setup().get();
    }

    /** Starts the ad-server stand-in from stubs/ and sends the app's HTTP through it. */
    public static SerwerReklam serwerReklam() throws IOException {
        SerwerReklam serwer = new SerwerReklam(new File("stubs/serwer-reklam/dane"));
        serwer.ustawJakoProxy();
        return serwer;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean czekaj(BooleanSupplier warunek) throws InterruptedException {
        for (int i = 0; i < 200 && !warunek.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return warunek.getAsBoolean();
    }
}
