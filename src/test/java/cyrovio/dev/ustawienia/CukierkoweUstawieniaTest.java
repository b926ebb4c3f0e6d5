/*
 * Checks the settings screen opened from the main screen. Every KEY_ constant in Keys except the
 * service-running flag must have a preference on it. Opening it stores defaults with the types
 * their readers expect, while bars store nothing until moved. Moving a bar stores its int and
 * updates its summary, and a language chosen here reaches both the speaker test screen and the
 * announcement service.
 */
package cyrovio.dev.ustawienia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import cyrovio.dev.aktywnosc.test.PrzetestujemyMowce;
import cyrovio.dev.oglaszaczpolaczenia.SerwisCoGadaKtoDzwoni;
import fr.cyrovio.dev.callernamespeaker.Keys;
import fr.cyrovio.dev.callernamespeaker.Telefon;
import fr.cyrovio.dev.callernamespeaker.R;

@RunWith(RobolectricTestRunner.class)
public class CukierkoweUstawieniaTest {
    SharedPreferences ustawienia = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    static CukierkoweUstawienia otworzZEkranuGlownego() {
        Activity ekran = Telefon.ekranGlowny();
        shadowOf(ekran).getNextStartedActivity();
        // The settings icon is expected to start this screen; the intent it produced is then used
        // to build it.
        ekran.findViewById(R.id.iBPreferencjeOrazUstawienia).performClick();
        Intent intent = shadowOf(ekran).getNextStartedActivity();
        return Robolectric.buildActivity(CukierkoweUstawienia.class, intent).setup().get();
    }

    @Test
    public void kazdeUstawienieZKluczaPodTypemJegoCzytelnikow() throws Exception {
        CukierkoweUstawienia ekran = otworzZEkranuGlownego();
        // Only public fields are listed, each read as static with get(null); a public field in
        // Keys that is not a String would make the cast fail.
        for (Field pole : Keys.class.getFields()) {
            String klucz = (String) pole.get(null);
            // The service-running flag lives in preferences but has no entry on this screen, so it
            // is skipped.
            if (pole.getName().startsWith("KEY_") && !klucz.equals(Keys.KEY_CZY_SERWIS_DZIALA)) {
                // The key itself is the failure message, naming the missing preference.
                assertNotNull(klucz, ekran.findPreference(klucz));
            }
        }
        // The defaults stored on opening have the types and values their readers take.
        Map<String, ?> zapisane = ustawienia.getAll();
        assertEquals(Boolean.TRUE, zapisane.get(Keys.KEY_OGLASZANIE_W_TRYBIE_CICHYM));
        assertEquals(Boolean.FALSE, zapisane.get(Keys.KEY_POWTARZANIE_OGLOSZENIA));
        assertEquals("", zapisane.get(Keys.KEY_WLASNY_TEKST_PRZED_OGLOSZENIEM));
        // Values picked from lists are stored as strings such as "100", so readers must use
        // getString and parse them.
        assertEquals("100", zapisane.get(Keys.KEY_DLUGOSC_PRZERWY_PRZED_MOWIENIEM));
        assertEquals("545", zapisane.get(Keys.KEY_PRZERWA_MIEDZY_OGLOSZENIAMI));
        assertEquals("1", zapisane.get(Keys.KEY_ILOSC_POWTORZEN_OGLOSZENIA));
        assertEquals("def", zapisane.get(Keys.KEY_JEZYKI_DLA_SPIKERA));
        // Bars persist only when the user moves them, so the pitch key is absent after opening.
        assertFalse("bars store only when moved", zapisane.containsKey(Keys.KEY_PITCZ_DLA_SPIKERA));
        assertTrue(ekran.findPreference(Keys.KEY_SPEED_DLA_SPIKERA) instanceof PasekRegulacjiDoPreferensow);
        assertTrue(ekran.findPreference(Keys.KEY_GLOSNOSC_DLA_SPIKERA) instanceof PasekRegulacjiDoGlosnosci);
    }

    @Test
    public void przesunietyPasekZapisujeLiczbeIPodsumowanie() {
        ustawienia.edit().putInt(Keys.KEY_GLOSNOSC_DLA_SPIKERA, 7).commit();
        CukierkoweUstawienia ekran = otworzZEkranuGlownego();
        assertEquals("Volume: 7", ekran.pasekRegulacjiDzwieku.getSummary().toString());
        // With no stored pitch the summary reads "Pitch: 1" while the bar sits at 11; the summary
        // shows the progress less 10.
        assertEquals("Pitch: 1", ekran.pasekRegulacjiPiczki.getSummary().toString());

        // getView builds and binds the row, which is when the preference finds its SeekBar and
        // sets its progress.
        SeekBar pasek = (SeekBar) ((LinearLayout) ekran.pasekRegulacjiPiczki.getView(null, ekran.getListView())).findViewById(R.id.pasekRegulacji);
        assertEquals(11, pasek.getProgress());
        // A D-pad key moves the bar as a user would, so fromUser is true and the new value is
        // persisted: 11 becomes 12, and the summary becomes "Pitch: 2".
        pasek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(12, ustawienia.getInt(Keys.KEY_PITCZ_DLA_SPIKERA, 0));
        assertEquals("Pitch: 2", ekran.pasekRegulacjiPiczki.getSummary().toString());
    }

    @Test
    public void wybranyJezykTrafiaDoTestuIDoSerwisu() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        ((ListPreference) otworzZEkranuGlownego().findPreference(Keys.KEY_JEZYKI_DLA_SPIKERA)).setValue("ger");

        // Built directly rather than from the main screen, so the stored language alone decides
        // its voice.
        PrzetestujemyMowce test = Robolectric.buildActivity(PrzetestujemyMowce.class).setup().get();
        TextToSpeech spiker = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(spiker).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.GERMANY, shadowOf(spiker).getCurrentLanguage());

        Intent polaczenie = new Intent().putExtra("cxz", "Jan").putExtra("poi", true);
        Robolectric.buildService(SerwisCoGadaKtoDzwoni.class, polaczenie).create().startCommand(0, 1);
        // The service's engine is now the most recently created one.
        TextToSpeech spikerSerwisu = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(spikerSerwisu).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Both engines end up with Locale.GERMANY from the same stored "ger".
        assertEquals(Locale.GERMANY, shadowOf(spikerSerwisu).getCurrentLanguage());
    }
}
