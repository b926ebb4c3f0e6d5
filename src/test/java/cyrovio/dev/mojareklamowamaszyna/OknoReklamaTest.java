/*
 * Checks the promotion dialog built from the dialog.xml file that each test's SerwerReklam serves
 * when the main screen starts. The checks cover its title, message and icon, and show that its
 * positive button opens a store page with ACTION_VIEW. They also show that its neutral button
 * stops it from appearing again, and that it is skipped when the promoted package is installed
 * even though the file is still downloaded.
 */
package cyrovio.dev.mojareklamowamaszyna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.cyrovio.dev.callernamespeaker.Telefon;
import serwerreklam.SerwerReklam;

@RunWith(RobolectricTestRunner.class)
public class OknoReklamaTest {
    SerwerReklam serwer;
    Activity ekran;

    @Before
    public void serwer() throws Exception {
        // Each test gets its own server, stopped in zatrzymaj so the next test can start another.
        serwer = Telefon.serwerReklam();
    }

    @After
    public void zatrzymaj() {
        serwer.zatrzymaj();
    }

    /** Starts the main screen and waits for the promotion dialog, or for its time to pass. */
    AlertDialog reklamaPoStarcie() throws Exception {
        // Reset so a dialog left over from an earlier start in the same test is not taken for the
        // new one.
        ShadowAlertDialog.reset();
        // Cleared so the wait below sees a download made by this start, not an earlier one.
        serwer.wydane.clear();
        ekran = Telefon.ekranGlowny();
        // The download is awaited first, so a null result later means no dialog followed it, not
        // that the file had not arrived yet.
        Telefon.czekaj(() -> serwer.wydane.contains("dialog.xml"));
        Telefon.czekaj(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void dialogZSerweraDoInstalacjiIPotemNiePrzypominaj() throws Exception {
        AlertDialog dialog = reklamaPoStarcie();
        assertEquals("Our other app", shadowOf(dialog).getTitle().toString());
        assertEquals("Try our other app: it reads your messages aloud.", shadowOf(dialog).getMessage().toString());
        assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());

        // Drains what the screen started while opening, so the next read is the intent from the
        // click.
        shadowOf(ekran).getNextStartedActivity();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a message on the main looper, so the looper
        // is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(ekran).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.example.otherapp", link.getDataString());

        dialog = reklamaPoStarcie();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the neutral choice, a later start shows no dialog.
        assertNull(reklamaPoStarcie());
    }

    @Test
    public void zainstalowanaPaczkaBezDialogu() throws Exception {
        PackageInfo paczka = new PackageInfo();
        paczka.packageName = "com.example.otherapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(paczka);
        assertNull(reklamaPoStarcie());
        // With the package installed the file is still fetched, but no dialog is built from it.
        assertTrue(serwer.wydane.contains("dialog.xml"));
    }
}
