/*
 * Checks the main screen: its labels, and the talker switch, whose icon or label keeps the text,
 * icon, stored flag and call receiver's enabled state in step. When preferences allow, the switch
 * also shows a toast and an ongoing notification. Further tests cover the no-network dialog's
 * three choices, the voice-data check started for a result on opening, the quick-info dialog and
 * the leave-app dialog's three choices.
 */
package fr.cyrovio.dev.callernamespeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cyrovio.dev.oglaszaczpolaczenia.MachinaRejestrujacaPolaczenie;

@RunWith(RobolectricTestRunner.class)
public class MeniWyboruTest {

    /** Button clicks of an AlertDialog reach their listeners through the main looper. */
    static void kliknij(AlertDialog dialog, int przycisk) {
        // AlertDialog buttons post their click to the main looper, so idling it runs the listener
        // before the caller asserts.
        dialog.getButton(przycisk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String tekst(MeniWyboru ekran, int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    /** The talker's label, icon and receiver all show the same state. */
    static void sprawdzGadacza(MeniWyboru ekran, boolean wlaczony) {
        // The label text, the resource the icon's background was created from and the receiver's
        // component setting are all compared against one expected state.
        assertEquals(wlaczony ? "Talker: On" : "Talker: Off", tekst(ekran, R.id.tVMowienieKtoDzwoni));
        assertEquals(wlaczony ? R.drawable.call_on_1 : R.drawable.call_off_1,
                shadowOf(ekran.findViewById(R.id.iBMowienieKtoDzwoni).getBackground()).getCreatedFromResId());
        // The setting must be exactly ENABLED or DISABLED; the DEFAULT state fails either way.
        assertEquals(wlaczony ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                RuntimeEnvironment.getApplication().getPackageManager().getComponentEnabledSetting(
                        new ComponentName(RuntimeEnvironment.getApplication(), MachinaRejestrujacaPolaczenie.class)));
    }

    @Test
    public void startPokazujeEkranIStanGadacza() {
        MeniWyboru ekran = Telefon.ekranGlowny();
        assertEquals("Speaker Test", tekst(ekran, R.id.tVTestowanieSpikera));
        assertEquals("Settings", tekst(ekran, R.id.tVPreferencjeOrazUstawienia));
        assertEquals("Quick Info", tekst(ekran, R.id.tVQuickInfo));
        assertEquals("Leave App", tekst(ekran, R.id.tVLeaveApp));
        // The talker starts off, and a normal start shows no dialog.
        sprawdzGadacza(ekran, false);
        assertNull(ShadowDialog.getLatestDialog());

        // The stored flag is read when the screen is created, so a fresh screen shows the talker
        // on.
        PreferenceManager.getDefaultSharedPreferences(ekran).edit().putBoolean(Keys.KEY_CZY_SERWIS_DZIALA, true).commit();
        ekran = Telefon.ekranGlowny();
        sprawdzGadacza(ekran, true);
    }

    @Test
    public void gadaczWlaczaIWylaczaOdbiornikNotyfikacjeITosty() {
        MeniWyboru ekran = Telefon.ekranGlowny();
        NotificationManager notyfikacje = (NotificationManager) ekran.getSystemService(NotificationManager.class);

        // The icon here and the label further down both toggle the same state.
        ekran.findViewById(R.id.iBMowienieKtoDzwoni).performClick();
        sprawdzGadacza(ekran, true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ekran).getBoolean(Keys.KEY_CZY_SERWIS_DZIALA, false));
        assertEquals("Talker is On", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Found by the id the screen exposes. The notification must be ongoing, and tapping it
        // must open the main screen.
        Notification notyfikacja = shadowOf(notyfikacje).getNotification(ekran.notificationId);
        assertTrue((notyfikacja.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent poTapnieciu = shadowOf(notyfikacja.contentIntent).getSavedIntent();
        assertEquals(MeniWyboru.class.getName(), poTapnieciu.getComponent().getClassName());

        ekran.findViewById(R.id.tVMowienieKtoDzwoni).performClick();
        sprawdzGadacza(ekran, false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ekran).getBoolean(Keys.KEY_CZY_SERWIS_DZIALA, true));
        assertEquals("Talker is Off", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Turning the talker off removes the notification.
        assertEquals(0, shadowOf(notyfikacje).size());
    }

    @Test
    public void gadaczBezNotyfikacjiITostowGdyWylaczone() {
        // With both switches off, toggling still changes the talker but shows neither a
        // notification nor a toast.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Keys.KEY_CZY_ODPALIC_NOTYFIKACJE, false).putBoolean(Keys.KEY_CZY_POKAZYWAC_TOASTY, false).commit();
        MeniWyboru ekran = Telefon.ekranGlowny();
        ekran.findViewById(R.id.iBMowienieKtoDzwoni).performClick();
        sprawdzGadacza(ekran, true);
        assertEquals(0, shadowOf((NotificationManager) ekran.getSystemService(NotificationManager.class)).size());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void bezSieciDialogProponujeWifiZamkniecieIZamkniecieDialogu() {
        // Telefon.sieci(false) is expected to leave the device without a connection, so building
        // the screen shows the dialog.
        Telefon.sieci(false);
        MeniWyboru ekran = Robolectric.buildActivity(MeniWyboru.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection detected!", shadowOf(dialog).getTitle().toString());
        WifiManager wifi = (WifiManager) ekran.getApplicationContext().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(false);

        // The positive choice turns Wi-Fi on.
        kliknij(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(wifi.isWifiEnabled());

        // Each choice is tried on a fresh screen with its own dialog.
        ekran = Robolectric.buildActivity(MeniWyboru.class).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral choice only closes the dialog and keeps the screen open.
        kliknij(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        assertFalse(ekran.isFinishing());

        ekran = Robolectric.buildActivity(MeniWyboru.class).setup().get();
        // The negative choice finishes the screen.
        kliknij(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ekran.isFinishing());
    }

    @Test
    public void sprawdzenieDanychGlosuIOdpowiedz() {
        MeniWyboru ekran = Telefon.ekranGlowny();
        ShadowActivity cien = shadowOf(ekran);
        // startActivityForResult is recorded in both the for-result list and the plain list, so
        // the plain entry is drained too. The null check below then sees only what the result
        // causes.
        ShadowActivity.IntentForResult czek = cien.getNextStartedActivityForResult();
        cien.getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, czek.intent.getAction());
        // Request code 8 is what the screen passes, and its result handler has to match it.
        assertEquals(8, czek.requestCode);

        // A passing check starts nothing, while a failing one starts the voice-data installer.
        cien.receiveResult(czek.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        assertNull(cien.getNextStartedActivity());

        cien.receiveResult(czek.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, new Intent());
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, cien.getNextStartedActivity().getAction());
    }

    @Test
    public void sprawdzenieDanychGlosuWylaczoneWUstawieniach() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Keys.KEY_CZY_ODPALIC_DIALOG_ZE_SPRAWDZENIEM_TTS, false).commit();
        // With the check disabled in preferences, nothing is started for a result.
        assertNull(shadowOf(Telefon.ekranGlowny()).getNextStartedActivityForResult());
    }

    @Test
    public void szybkaInformacjaPokazujeDialogKtoryPrzyciskZamyka() {
        MeniWyboru ekran = Telefon.ekranGlowny();
        // Quick info uses the app's own dialog layout, so its parts are found by the dialog's view
        // ids.
        ekran.findViewById(R.id.iBQuickInfo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Caller Name Speaker", ((TextView) dialog.findViewById(R.id.dialogTytul)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.dialogTresc)).getText().toString().startsWith("To properly use our app"));
        Button przycisk = (Button) dialog.findViewById(R.id.dialogPrzyciskTak);
        assertEquals("Ok, close.", przycisk.getText().toString());

        // The single button closes the dialog.
        przycisk.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wyjscieZAplikacji() {
        MeniWyboru ekran = Telefon.ekranGlowny();
        // Drains what the screen started while opening, so the next read is the rating intent.
        shadowOf(ekran).getNextStartedActivity();
        ekran.findViewById(R.id.tVLeaveApp).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral choice opens the app's store page in a viewer.
        kliknij(dialog, DialogInterface.BUTTON_NEUTRAL);
        Intent ocena = shadowOf(ekran).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ocena.getAction());
        assertTrue(ocena.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        ekran.findViewById(R.id.iBLeaveApp).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative choice only closes the dialog.
        kliknij(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(ekran.isFinishing());

        ekran.findViewById(R.id.iBLeaveApp).performClick();
        // The positive choice finishes the screen.
        kliknij(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ekran.isFinishing());
    }
}
