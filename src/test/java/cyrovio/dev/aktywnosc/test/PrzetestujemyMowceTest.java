/*
 * Drives the speaker test screen under Robolectric. Preferences written before the screen opens,
 * or changed while its settings screen is open, decide the language, pitch, rate and volume the
 * screen uses. Each test opens the screen from the main screen and fires the shadow engine's init
 * callback by hand. It then clicks the test button and reads back the spoken text and the
 * parameters the engine was given.
 */
package cyrovio.dev.aktywnosc.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import cyrovio.dev.ustawienia.CukierkoweUstawienia;
import fr.cyrovio.dev.callernamespeaker.R;
import fr.cyrovio.dev.callernamespeaker.Telefon;

@RunWith(RobolectricTestRunner.class)
public class PrzetestujemyMowceTest {
    SharedPreferences ustawienia = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Opens the speaker test from the main screen, by its button or its label. */
    static PrzetestujemyMowce otworz(int widok) {
        // The main screen starts an activity of its own while opening; draining it here makes the
        // next read return the intent started by the click.
        Activity ekran = Telefon.ekranGlowny();
        shadowOf(ekran).getNextStartedActivity();
        ekran.findViewById(widok).performClick();
        // setup() runs create, start and resume, so the returned screen has already created its
        // engine.
        return Robolectric.buildActivity(PrzetestujemyMowce.class, shadowOf(ekran).getNextStartedActivity()).setup().get();
    }

    /** The engine's pitch and rate as set for the next utterance, times 100. */
    static int parametr(TextToSpeech spiker, String nazwa) {
        // TextToSpeech.setPitch and setSpeechRate store the value times 100 as an int under
        // "pitch" and "rate" in this private Bundle, so 500 means a pitch of 5.0.
        return ((Bundle) ReflectionHelpers.getField(spiker, "mParams")).getInt(nazwa);
    }

    @Test
    public void gotowySpikerMowiTekstZUstawieniamiIGlosnoscia() {
        // The asserts below expect the stored value less 10, times 100: pitch 15 gives 500, speed
        // 13 gives 300, and "pol" gives the Polish locale with country PL.
        ustawienia.edit().putInt("kluczPiczDlaSpikerka", 15).putInt("kluczSpeedDlaSpikerka", 13)
                .putString("kluczJezykiDlaSpikerka", "pol").putInt("kluczGlosnoscDlaSpikerka", 7).commit();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pl", "PL"));
        PrzetestujemyMowce test = otworz(R.id.iBTestowanieSpikera);
        Button przycisk = (Button) test.findViewById(R.id.btnTestujSpikera);
        // The button stays disabled until the engine reports itself ready.
        assertFalse(przycisk.isEnabled());
        // A stored volume of 7 is expected to set the music stream to 9 as soon as the screen
        // opens, before the engine is ready.
        assertEquals(9, ((AudioManager) test.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));

        TextToSpeech spiker = test.textToSpeech;
        // The shadow engine is never initialised on its own, so the test calls the init listener
        // with SUCCESS.
        shadowOf(spiker).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(przycisk.isEnabled());
        // After a successful init the screen speaks the sample text from its resources.
        assertEquals(test.getString(R.string.test_text), shadowOf(spiker).getLastSpokenText());

        ((EditText) test.findViewById(R.id.textToSpeak)).setText("Dzien dobry");
        przycisk.performClick();
        assertEquals("Dzien dobry", shadowOf(spiker).getLastSpokenText());
        assertEquals(500, parametr(spiker, "pitch"));
        assertEquals(300, parametr(spiker, "rate"));
        assertEquals(new Locale("pl", "PL"), shadowOf(spiker).getCurrentLanguage());
    }

    @Test
    public void opisOtwieraDialogAMenuUstawieniaCzytanePoPowrocie() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        PrzetestujemyMowce test = otworz(R.id.tVTestowanieSpikera);
        // The description label opens the app's own dialog, whose positive button closes it.
        test.findViewById(R.id.tVdescription).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Test TTS", ((TextView) dialog.findViewById(R.id.dialogTytul)).getText().toString());
        dialog.findViewById(R.id.dialogPrzyciskTak).performClick();
        assertFalse(dialog.isShowing());

        ShadowActivity cien = shadowOf(test);
        // Settings is opened for a result; preferences changed while it is open are expected to
        // apply once that result arrives.
        cien.clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult ustawieniaIntent = cien.getNextStartedActivityForResult();
        assertEquals(CukierkoweUstawienia.class.getName(), ustawieniaIntent.intent.getComponent().getClassName());
        ustawienia.edit().putInt("kluczPiczDlaSpikerka", 18).putString("kluczJezykiDlaSpikerka", "dutch").commit();
        // After this result the asserts expect the new pitch 18 to give 800 and "dutch" to give
        // the nl_NL locale.
        cien.receiveResult(ustawieniaIntent.intent, Activity.RESULT_OK, new Intent());

        // Init is fired on the screen's current engine so that the click reaches a ready engine.
        shadowOf(test.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        test.findViewById(R.id.btnTestujSpikera).performClick();
        assertEquals(800, parametr(test.textToSpeech, "pitch"));
        assertEquals(new Locale("nl", "NL"), shadowOf(test.textToSpeech).getCurrentLanguage());
    }
}
