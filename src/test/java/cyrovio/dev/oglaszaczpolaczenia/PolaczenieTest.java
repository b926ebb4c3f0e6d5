/*
 * Exercises the call announcer. A phone-state broadcast starts SerwisCoGadaKtoDzwoni with the
 * caller's name or formatted number, and idle or offhook states stop it. Started directly, the
 * service speaks rounds of three texts (before-name text, name, after-name text) set by the stored
 * preferences. Contacts queries go to a stub that knows one number, and speech is read from the
 * shadow engine, whose init callback the tests fire themselves.
 */
package cyrovio.dev.oglaszaczpolaczenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PolaczenieTest {
    Application aplikacja;
    SharedPreferences ustawienia;

    /** The phone's contacts: one saved number, answered as the contacts provider answers a lookup. */
    @Before
    public void kontakty() {
        aplikacja = RuntimeEnvironment.getApplication();
        ustawienia = PreferenceManager.getDefaultSharedPreferences(aplikacja);
        // The shadow engine reports only registered locales as available, so the default one is
        // added for the service to use.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        // Registered under the contacts authority, so every contacts query in this test reaches
        // this stub.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] kolumny, String s, String[] a, String p) {
                // addRow needs exactly one value per requested column, so the stub only fits a
                // query for two columns, with the name placed in the first.
                MatrixCursor kursor = new MatrixCursor(kolumny);
                // Only the last path segment is compared; any other number returns an empty
                // cursor, which the receiver treats as an unknown caller.
                if (uri.getLastPathSegment().equals("500100200")) {
                    kursor.addRow(new Object[] {"Jan Kowalski", 7});
                }
                return kursor;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    void zadzwon(String stan, String numer) {
        Intent polaczenie = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, stan).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, numer);
        aplikacja.sendBroadcast(polaczenie);
        // The broadcast is delivered on the main looper, so idling runs the receiver before the
        // test reads started services.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the service as the receiver does, and lets the engine report itself ready. */
    ServiceController<SerwisCoGadaKtoDzwoni> oglos(String nazwa, boolean znany) {
        // The extras mirror what the first test reads back from the receiver: cxz holds the text
        // to speak and poi whether the caller is a saved contact.
        Intent intent = new Intent(aplikacja, SerwisCoGadaKtoDzwoni.class).putExtra("cxz", nazwa).putExtra("poi", znany);
        ServiceController<SerwisCoGadaKtoDzwoni> serwis = Robolectric.buildService(SerwisCoGadaKtoDzwoni.class, intent).create().startCommand(0, 1);
        // Reporting the engine ready is what starts the first round of speech.
        shadowOf(serwis.get().spikerCoUmieMowicKtoDzwoni).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return serwis;
    }

    List<String> powiedziane(ServiceController<SerwisCoGadaKtoDzwoni> serwis) {
        // Every text the engine was asked to speak, in order, with empty strings included.
        return shadowOf(serwis.get().spikerCoUmieMowicKtoDzwoni).getSpokenTextList();
    }

    @Test
    public void dzwonekOdZapisanegoKontaktuUruchamiaSerwisZNazwa() {
        zadzwon(TelephonyManager.EXTRA_STATE_RINGING, "500100200");
        Intent start = shadowOf(aplikacja).getNextStartedService();
        assertEquals(SerwisCoGadaKtoDzwoni.class.getName(), start.getComponent().getClassName());
        assertEquals("Jan Kowalski", start.getStringExtra("cxz"));
        assertTrue(start.getBooleanExtra("poi", false));

        zadzwon(TelephonyManager.EXTRA_STATE_RINGING, "600123456");
        start = shadowOf(aplikacja).getNextStartedService();
        // An unknown number is spoken in groups of three digits with a trailing space, so
        // "600123456" becomes "600-123-456 ".
        assertEquals("600-123-456 ", start.getStringExtra("cxz"));
        assertFalse(start.getBooleanExtra("poi", true));

        // A call with no number still starts the service, with an empty text and poi false.
        zadzwon(TelephonyManager.EXTRA_STATE_RINGING, null);
        start = shadowOf(aplikacja).getNextStartedService();
        assertEquals("", start.getStringExtra("cxz"));
        assertFalse(start.getBooleanExtra("poi", true));

        // Both the idle and the offhook state stop the service.
        zadzwon(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(SerwisCoGadaKtoDzwoni.class.getName(), shadowOf(aplikacja).getNextStoppedService().getComponent().getClassName());
        zadzwon(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertEquals(SerwisCoGadaKtoDzwoni.class.getName(), shadowOf(aplikacja).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void nieznanyNumerWGrupachZWlasnymTekstemAlboWcale() {
        // With this switch on, the custom text takes the place of the empty before-text for
        // callers who are not saved contacts.
        ustawienia.edit().putBoolean("kluczMowKtoDzwoniJakNumerNieznanyCzyWlasnyTekst", true)
                .putString("kluczMowKtoDzwoniJakNumerNieznanyWlasnyTekst", "Unknown number").commit();
        assertEquals(Arrays.asList("Unknown number", "600-123-456 ", ""), powiedziane(oglos("600-123-456 ", false)));

        ustawienia.edit().putBoolean("kluczMowKtoDzwoniJakNumerNieznanyCzyWlasnyTekst", false).commit();
        assertEquals(Arrays.asList("", "600-123-456 ", ""), powiedziane(oglos("600-123-456 ", false)));

        // Preferences carry over within a test; turning this switch off alone makes unknown
        // numbers silent.
        ustawienia.edit().putBoolean("kluczMowKtoDzwoniJakNumerNieznany", false).commit();
        assertEquals(Collections.emptyList(), powiedziane(oglos("600-123-456 ", false)));
    }

    @Test
    public void tekstyPrzedIPoNazwieKontaktu() {
        ustawienia.edit().putBoolean("kluczCzyTekstPrzedNazwaKontaktuWlaczony", true).putString("kluczTekstPrzedNazwaKontaktu", "Call from")
                .putBoolean("kluczCzyTekstPoNazwieKontaktuWlaczony", true).putString("kluczTekstPoNazwieKontaktu", "is calling").commit();
        assertEquals(Arrays.asList("Call from", "Jan Kowalski", "is calling"), powiedziane(oglos("Jan Kowalski", true)));

        // A switched-off text becomes an empty string rather than being dropped, so each round
        // stays three texts long.
        ustawienia.edit().putBoolean("kluczCzyTekstPrzedNazwaKontaktuWlaczony", false).commit();
        assertEquals(Arrays.asList("", "Jan Kowalski", "is calling"), powiedziane(oglos("Jan Kowalski", true)));
    }

    @Test
    public void holenderskiGlosISerwisNieWznawianyBezPolaczenia() {
        ustawienia.edit().putString("kluczJezykiDlaSpikerka", "dutch").commit();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("nl", "NL"));
        ServiceController<SerwisCoGadaKtoDzwoni> serwis = oglos("Jan Kowalski", true);
        assertEquals(new Locale("nl", "NL"), shadowOf(serwis.get().spikerCoUmieMowicKtoDzwoni).getCurrentLanguage());
        assertEquals(Arrays.asList("", "Jan Kowalski", ""), powiedziane(serwis));

        // A repeated start returns START_NOT_STICKY, so the system will not restart the service
        // after killing it.
        assertEquals(Service.START_NOT_STICKY, serwis.get().onStartCommand(new Intent().putExtra("cxz", "Jan Kowalski"), 0, 2));
    }

    @Test
    public void cichyTelefonPodnoszonyDoMowieniaPoOpoznieniuIPrzywracany() {
        // The pause length is stored as the string "700" (milliseconds), while the volume is an
        // int.
        ustawienia.edit().putBoolean("kluczCzyPrzerwaPrzedMowieniemKtoDzwoni", true)
                .putString("kluczDlugoscPrzerwyPrzedMowieniemKtoDzwoni", "700").putInt("kluczGlosnoscDlaSpikerka", 7).commit();
        AudioManager audio = (AudioManager) aplikacja.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        ServiceController<SerwisCoGadaKtoDzwoni> serwis = oglos("Jan Kowalski", true);
        // The silent ringer is switched to normal and the music stream set to 9 before anything is
        // spoken.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(Collections.emptyList(), powiedziane(serwis));
        // Speech begins only after the main looper has advanced by the 700 ms pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(Arrays.asList("", "Jan Kowalski", ""), powiedziane(serwis));

        // Destroying the service restores the silent ringer it found and shuts its engine down.
        serwis.destroy();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(shadowOf(serwis.get().spikerCoUmieMowicKtoDzwoni).isShutdown());
    }

    @Test
    public void powtorzeniaKonczaSiePoUstawionejLiczbieRund() {
        // The repeat count is stored as the string "3".
        ustawienia.edit().putBoolean("kluczPowtarzanieOgloszenia", true).putString("kluczIloscPowtorzen", "3").commit();
        ServiceController<SerwisCoGadaKtoDzwoni> serwis = oglos("Jan Kowalski", true);
        // Four completion callbacks, more than the rounds still due, show that the count caps the
        // rounds.
        for (int i = 0; i < 4; i++) {
            serwis.get().onUtteranceCompleted("SOME MESSAGE");
        }
        // 9 texts are 3 rounds of 3, with the name appearing once per round.
        assertEquals(9, powiedziane(serwis).size());
        assertEquals(3, Collections.frequency(powiedziane(serwis), "Jan Kowalski"));
    }
}
