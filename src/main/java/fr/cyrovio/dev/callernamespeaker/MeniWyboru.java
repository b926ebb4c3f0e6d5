/*
 * Main menu screen of the app. onCreate loads a full-screen ad and a banner ad, wires every button
 * and its label to one click handler, and reads the user's flags from the default shared
 * preferences. It then warns if there is no Wi-Fi or mobile connection and restores the on/off
 * toggle from the saved flag. Last, if the flag allows it, it starts the text-to-speech data
 * check, whose result comes back in onActivityResult. The toggle turns the
 * MachinaRejestrujacaPolaczenie component on or off through PackageManager, saves the new state,
 * and posts or cancels an ongoing notification, so the feature's state lives in the preference, in
 * the component setting and in czySerwisJestWlaczony together.
 */
package fr.cyrovio.dev.callernamespeaker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import cyrovio.dev.aktywnosc.test.PrzetestujemyMowce;
import cyrovio.dev.custom.dialogs.BaseDialog;
import cyrovio.dev.custom.dialogs.CustomDialog;
import cyrovio.dev.mojareklamowamaszyna.OknoReklama;
import cyrovio.dev.oglaszaczpolaczenia.MachinaRejestrujacaPolaczenie;
import cyrovio.dev.ustawienia.CukierkoweUstawienia;

public class MeniWyboru extends Activity implements View.OnClickListener
{
    // TO NAJWAŻNIEJSZE >> BUTTTONY
    ImageButton iBMowienieKtoDzwoni;
    ImageButton iBLeaveApp;
    ImageButton iBPreferencjeOrazUstawienia;
    ImageButton iBTestowanieSpikera;
    ImageButton iBQuickInfo;

    TextView tVLeaveApp;
    TextView tVMowienieKtoDzwoni;
    TextView tVQuickInfo;
    TextView tVTestowanieSpikera;
    TextView tVPreferencjeOrazUstawienia;

    boolean czyNotyfikacjaJestWlaczona;
    SharedPreferences preferencjeUzytkownika;
    NotificationCompat.Builder mBuilder;
    NotificationManager menadzerNotyfikacji;
    /**
     * The same id is used when the notification is posted in uruchomNotyfikacjePrzySerwisie and
     * when it is cancelled in the toggle; the two must stay equal or turning the feature off
     * leaves the notification showing.
     */
    int notificationId = 3061994;
    ConnectivityManager cM;
    LayoutInflater inflater;
    /**
     * Request code passed to startActivityForResult for the TTS check; onActivityResult reacts
     * only to results carrying this code.
     */
    private static final int CZEK_KOD = 8;
    /**
     * In-memory copy of the saved KEY_CZY_SERWIS_DZIALA flag. buttonkiNaPoczatku sets it and
     * operacjeDlaSerwisuMowiacegoKtoDzwoni flips it, so the two must keep it in step with the
     * stored value.
     */
    boolean czySerwisJestWlaczony;
    boolean czyCzekDialogMaBycPokazany;
    boolean czyPokazywacToasty;

    /**
     * Threshold compared with Build.VERSION.SDK_INT in sprawdzInternet: SDK 20 or higher gets the
     * platform AlertDialog, anything lower gets the CustomDialog.
     */
    private static final int LOLIPOP_API_LEVEL  = 20;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glowny_look);
        new OknoReklama(this);
        // Both ad loads run before the views are looked up; baaaneeerrrLoad also assigns mAdView,
        // which onDestroy relies on.
        walInterestitialaZGrubejRoory();
        baaaneeerrrLoad();

        // LAPKA NA NOTYFIKACJE
        menadzerNotyfikacji = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Kept in a field because both custom toast methods inflate their layouts with it.
        inflater = getLayoutInflater();
        // BUTTONOWE SPRZET

        iBMowienieKtoDzwoni = (ImageButton) findViewById(R.id.iBMowienieKtoDzwoni);
        iBLeaveApp = (ImageButton) findViewById(R.id.iBLeaveApp);
        iBPreferencjeOrazUstawienia = (ImageButton) findViewById(R.id.iBPreferencjeOrazUstawienia);
        iBTestowanieSpikera = (ImageButton) findViewById(R.id.iBTestowanieSpikera);
        iBQuickInfo = (ImageButton) findViewById(R.id.iBQuickInfo);

        // TEXTOWY SPRZET
        tVLeaveApp = (TextView) findViewById(R.id.tVLeaveApp);
        tVMowienieKtoDzwoni = (TextView) findViewById(R.id.tVMowienieKtoDzwoni);
        tVQuickInfo = (TextView) findViewById(R.id.tVQuickInfo);
        tVTestowanieSpikera = (TextView) findViewById(R.id.tVTestowanieSpikera);
        tVPreferencjeOrazUstawienia = (TextView) findViewById(R.id.tVPreferencjeOrazUstawienia);



        // WSZYSTKO > USTAWIAM NA PSTRYK
        ustawLisnery();

        // ODPALASZ PREFERENCJE
        wczytajPreferenses();

        // SPRAWDZAMY POLACZENIE Z INTERNETEM
        sprawdzInternet();

        // jESCIE MUSIMY NATYCHMIAST ZASETOWAC Z TUTEJ TRMBY KOLORKI
        buttonkiNaPoczatku();

        // DIALOK ZE SPRAWDZENIEM TTS !
        if (czyCzekDialogMaBycPokazany)
        {
            // Runs after wczytajPreferenses, which sets czyCzekDialogMaBycPokazany (default true),
            // so the check starts on every launch unless the user turned it off.
            sprawdzCzyNaTelefonieJestTTS();
        }

    }

    /**
     * Builds an interstitial ad and requests a load. Its listener shows the ad from onAdLoaded, so
     * it appears as soon as it is ready rather than at a chosen moment.
     */
    private void walInterestitialaZGrubejRoory()
    {
        //ekran pelny zza rogow rury
        final InterstitialAd interstitial = new InterstitialAd(this);


        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest =  new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener()
        {
            public void onAdLoaded() {
                super.onAdLoaded();

                interstitial.show();

            }
        });
    }

    /**
     * Finds the banner view in glowny_look and requests an ad into it. The layout must contain
     * R.id.adView, or mAdView stays null and both this load and onDestroy throw.
     */
    void baaaneeerrrLoad()
    {
        mAdView = (AdView) findViewById(R.id.adView);


        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

    }


    // CUSTOM TOASTY =)))))
    void customToastKiedyOff()
    {
        // Shows a centred, short toast whose whole body is the mycustom_toast_off layout. The
        // inflater field must already be set, which onCreate does before any click can reach this.
        View customToastroot = inflater.inflate(R.layout.mycustom_toast_off, null);
        Toast customtoast = new Toast(MeniWyboru.this);
        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.CENTER, 0, 0);
        customtoast.setDuration(Toast.LENGTH_SHORT);
        customtoast.show();
    }

    // CUSTOM TOASTY =)))))
    void customToastKiedyOn()
    {
        // Same as customToastKiedyOff but with the mycustom_toast_on layout; the toggle calls it
        // when the feature is switched on and czyPokazywacToasty is true.
        View customToastroot = inflater.inflate(R.layout.mycustom_toast_on, null);
        Toast customtoast = new Toast(MeniWyboru.this);
        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.CENTER, 0, 0);
        customtoast.setDuration(Toast.LENGTH_SHORT);
        customtoast.show();
    }

    void sprawdzInternet()
    {
        // Nothing is shown when a connection exists; otherwise the SDK level picks which of the
        // two dialogs warns the user.
        if (sprzawdzCzyTelefonJestPodlaczonyDoNeta() == false)
        {
            if (Build.VERSION.SDK_INT >= LOLIPOP_API_LEVEL)
            {
                pokazDialogOdInterneta();
            }
            else
            {
                pokazCustomowyDialogOdInterneta();
            }


        }
    }

    void pokazCustomowyDialogOdInterneta()
    {
        // The second and third arguments are used as the title and the positive button text;
        // "Close" below becomes the negative button.
        final CustomDialog.Builder customBuilder = new CustomDialog.Builder(this,"No connection!","wifi on");
        Typeface typeFace =Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");

        customBuilder.content("To properly use our app, You have to stay connected to interned, please turn on internet connection to use Caller Name Speaker!");



        customBuilder.negativeText("Close");

        customBuilder.buttonAlignment(BaseDialog.Alignment.RIGHT);

        customBuilder.typeface(typeFace);

        customBuilder.titleTextSize(25);
        customBuilder.contentTextSize(18);
        customBuilder.buttonTextSize(14);
        //nie uzywac titile gravity lepiej uzyc ustaw layour na view i ustwa gravity
        customBuilder.titleAlignment(BaseDialog.Alignment.LEFT);

        customBuilder.titleColor(Color.parseColor("#00BCD4"));
        customBuilder.contentColor(Color.parseColor("#727272"));
        customBuilder.positiveColor(Color.parseColor("#03A9F4"));
        customBuilder.negativeColor(Color.parseColor("#F44336"));
        customBuilder.rightToLeft(false);
        final CustomDialog customDialog = customBuilder.build();
        // setCancelable(false) means back presses and outside taps are ignored, so only the two
        // buttons handle the dialog.
        customDialog.show();
        customDialog.setCancelable(false);
        customDialog.setClickListener(new CustomDialog.ClickListener()
        {


            @Override
            public void onConfirmClick()
            {
                // Only asks WifiManager to enable Wi-Fi and leaves the dialog open; the negative
                // button is the one that dismisses it.
                wlonczSobieWifencje();
            }

            @Override
            public void onCancelClick()
            {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Help dialog opened from either the info button or its label. It uses the same styling as the
     * connection dialog, with a single centred button label passed to the Builder, and both click
     * callbacks are left empty.
     */
    void customowyDialogDoInstrukcjii()
    {
        final CustomDialog.Builder customBuilder = new CustomDialog.Builder(this,"Caller Name Speaker","Ok, close.");
        Typeface typeFace =Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");

        customBuilder.content("To properly use our app, You have to stay connected " +
                "to interned, turn On/Off service, and set custom settings for speaker " +
                "like volume, speed, pitch, language, and lot more options. For test speaker " +
                "settings, simply tap on Speaker Test button, have fun and enjoy out app !");

        customBuilder.buttonAlignment(BaseDialog.Alignment.CENTER);

        customBuilder.typeface(typeFace);

        customBuilder.titleTextSize(25);
        customBuilder.contentTextSize(18);
        customBuilder.buttonTextSize(14);
        //nie uzywac titile gravity lepiej uzyc ustaw layour na view i ustwa gravity
        customBuilder.titleAlignment(BaseDialog.Alignment.LEFT);

        customBuilder.titleColor(Color.parseColor("#00BCD4"));
        customBuilder.contentColor(Color.parseColor("#727272"));
        customBuilder.positiveColor(Color.parseColor("#03A9F4"));
        customBuilder.negativeColor(Color.parseColor("#F44336"));
        customBuilder.rightToLeft(false);
        final CustomDialog customDialog = customBuilder.build();
        customDialog.show();
        customDialog.setCancelable(false);
        customDialog.setClickListener(new CustomDialog.ClickListener()
        {


            @Override
            public void onConfirmClick()
            {

            }

            @Override
            public void onCancelClick()
            {
            }
        });
    }

    /**
     * Restores the toggle from the saved flag, which defaults to false, so a first run shows
     * "Talker: Off". It re-applies the matching component state on every launch, keeping the
     * component in step with the flag. It needs preferencjeUzytkownika, so it must run after
     * wczytajPreferenses, or getBoolean throws a NullPointerException.
     */
    void buttonkiNaPoczatku()
    {
        czySerwisJestWlaczony = preferencjeUzytkownika.getBoolean(Keys.KEY_CZY_SERWIS_DZIALA, false);
        if (czySerwisJestWlaczony == true)
        {

            aktywujBrodcastDoRejestrowaniaKtoTyrka();
            iBMowienieKtoDzwoni.setBackgroundResource(R.drawable.call_on_1);
            tVMowienieKtoDzwoni.setText("Talker: On");

        }
        else
        {
            dezaktywujBrodcastDoRejestrowaniaKtoTyrka();
            iBMowienieKtoDzwoni.setBackgroundResource(R.drawable.call_off_1);
            tVMowienieKtoDzwoni.setText("Talker: Off");
        }
    }


    void sprawdzCzyNaTelefonieJestTTS()
    {
        Intent intentSprawdzajacy = new Intent();
        intentSprawdzajacy.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // The engine answers through onActivityResult with request code CZEK_KOD.
        startActivityForResult(intentSprawdzajacy, CZEK_KOD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Voice data missing: the engine's installer is started.
        if (requestCode == CZEK_KOD && resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
        {
            // Any result other than CHECK_VOICE_DATA_PASS (1) starts the installer; a check the
            // user backs out of returns RESULT_CANCELED (0), so it also opens the install screen.
            startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
        }
    }

    @Override
    protected void onDestroy()
    {
        // The banner is released before the activity tears down. This assumes baaaneeerrrLoad ran
        // in onCreate.
        mAdView.destroy();
        super.onDestroy();
    }

    /**
     * Stores the preferences object in a field that later methods read and write. All three flags
     * default to true, so a fresh install shows the notification, runs the TTS check and shows
     * toasts until the user changes them.
     */
    void wczytajPreferenses()
    {
        preferencjeUzytkownika = PreferenceManager.getDefaultSharedPreferences(this);

        // SPRAWDZAMY DOMYSLNIE :
        // czy ustawic notyfikacje jako wlaczone
        // czy odpalic dialog jako wlaczone
        // czy pokazywac toasty
        czyNotyfikacjaJestWlaczona = preferencjeUzytkownika.getBoolean(Keys.KEY_CZY_ODPALIC_NOTYFIKACJE, true);
        czyCzekDialogMaBycPokazany = preferencjeUzytkownika.getBoolean(Keys.KEY_CZY_ODPALIC_DIALOG_ZE_SPRAWDZENIEM_TTS, true);
        czyPokazywacToasty = preferencjeUzytkownika.getBoolean(Keys.KEY_CZY_POKAZYWAC_TOASTY, true);

    }

    /**
     * Each image button and its text label get this activity as their listener; onClick maps both
     * ids of a pair to the same action, so tapping either one behaves the same.
     */
    void ustawLisnery()
    {
        iBMowienieKtoDzwoni.setOnClickListener(this);
        tVMowienieKtoDzwoni.setOnClickListener(this);

        iBLeaveApp.setOnClickListener(this);
        tVLeaveApp.setOnClickListener(this);

        iBPreferencjeOrazUstawienia.setOnClickListener(this);
        tVPreferencjeOrazUstawienia.setOnClickListener(this);

        iBTestowanieSpikera.setOnClickListener(this);
        tVTestowanieSpikera.setOnClickListener(this);

        iBQuickInfo.setOnClickListener(this);
        tVQuickInfo.setOnClickListener(this);


    }

    //W TYM MODULE SPRAWDZAMY CZY TELEFON MA POLACZENIE WIFI LUB MOBILNE
    @SuppressWarnings("deprecation")
    @SuppressLint("DefaultLocale")
    public boolean sprzawdzCzyTelefonJestPodlaczonyDoNeta()
    {
        // Returns true only when some network whose type name is WIFI or MOBILE, in any case, is
        // both connected and available. Other types are ignored, and a null ConnectivityManager
        // gives false.
        boolean czyPolaczony = false;
        cM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cM != null)
        {
            // getAllNetworkInfo is a deprecated platform call, which is why the method suppresses
            // deprecation warnings.
            NetworkInfo netInfo[] = cM.getAllNetworkInfo();
            // SZUKAMY WIFINKI
            for (NetworkInfo ni : netInfo)
            {
                if (ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected() && ni.isAvailable())
                        czyPolaczony = true;
            }

            return czyPolaczony;
        }
        return czyPolaczony;
    }

    /**
     * Non-cancelable AlertDialog with three choices: enable Wi-Fi, finish this activity, or just
     * close the dialog. The dialog stays open after "Turn Wifi!" only if the platform's default
     * button handling leaves it open.
     */
    void pokazDialogOdInterneta()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MeniWyboru.this);
        alertDialogBuilder.setTitle("No internet connection detected!");

        alertDialogBuilder.setIcon(R.drawable.iko999);

        // set dialog message
        alertDialogBuilder
                .setMessage("To properly use our app, You have to stay connected to interned, please turn on internet connection to use our app!!")
                .setCancelable(false)
                .setPositiveButton("Turn Wifi!", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        wlonczSobieWifencje();

                    }
                })
                .setNegativeButton("Close App.", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        finish();
                    }
                })
                .setNeutralButton("Close Dialog.", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Enables the MachinaRejestrujacaPolaczenie component in the package manager. A component's
     * enabled state is stored by the system, so it lasts after the app closes. DONT_KILL_APP keeps
     * the running process alive while the state changes.
     */
    void aktywujBrodcastDoRejestrowaniaKtoTyrka()
    {
        ComponentName myComponent = new ComponentName(getApplicationContext(), MachinaRejestrujacaPolaczenie.class);
        PackageManager pm = getApplicationContext().getPackageManager();
        pm.setComponentEnabledSetting(myComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    /**
     * Disables the same component with the same flag, so the system stops delivering anything to
     * it until it is enabled again.
     */
    void dezaktywujBrodcastDoRejestrowaniaKtoTyrka()
    {
        ComponentName myComponent = new ComponentName(getApplicationContext(), MachinaRejestrujacaPolaczenie.class);
        PackageManager pm = getApplicationContext().getPackageManager();
        pm.setComponentEnabledSetting(myComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    void wlonczSobieWifencje()
    {
        WifiManager userWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // The boolean result of setWifiEnabled is ignored, so the caller gets no signal if the
        // request is refused.
        userWifi.setWifiEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_settings)
        {
            // The settings item is consumed without any action; other items go to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The empty body never calls super, so the back button does nothing here; the exit button's
     * dialog is the way out through finish().
     */
    @Override
    public void onBackPressed()
    {

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v)
    {
        // Paired cases route each image button and its label to the same method; unknown ids fall
        // to the empty default.
        switch (v.getId())
        {
            case R.id.iBMowienieKtoDzwoni:
                operacjeDlaSerwisuMowiacegoKtoDzwoni();

                break;

            case R.id.tVMowienieKtoDzwoni:
                operacjeDlaSerwisuMowiacegoKtoDzwoni();

                break;

            case R.id.iBTestowanieSpikera:
                startActivity(new Intent(this, PrzetestujemyMowce.class));
                break;


            case R.id.tVTestowanieSpikera:
                startActivity(new Intent(this, PrzetestujemyMowce.class));
                break;


            case R.id.iBPreferencjeOrazUstawienia:
                odpalUstawieniaApki();
                break;


            case R.id.tVPreferencjeOrazUstawienia:
                odpalUstawieniaApki();
                break;

            case R.id.iBQuickInfo:
               customowyDialogDoInstrukcjii();

                break;
            case R.id.tVQuickInfo:
                customowyDialogDoInstrukcjii();

                break;
            case R.id.iBLeaveApp:
                pokazDialogPrzyWyjsciuZApki();


                break;
            case R.id.tVLeaveApp:
                pokazDialogPrzyWyjsciuZApki();

                break;

            default:




                break;
        }

    }

    /**
     * Flips the feature based on czySerwisJestWlaczony. Going on: enable the component, save true,
     * post the notification if czyNotyfikacjaJestWlaczona, and show the on toast. Going off:
     * disable the component, save false, cancel the notification by notificationId, and show the
     * off toast. Cancelling is harmless when no notification was ever posted.
     */
    void operacjeDlaSerwisuMowiacegoKtoDzwoni()
    {
        if (czySerwisJestWlaczony == false)
        {
            iBMowienieKtoDzwoni.setBackgroundResource(R.drawable.call_on_1);
            aktywujBrodcastDoRejestrowaniaKtoTyrka();
            czySerwisJestWlaczony = true;
            // commit() writes synchronously, so the flag is on disk before buttonkiNaPoczatku
            // reads it on the next launch.
            preferencjeUzytkownika.edit().putBoolean(Keys.KEY_CZY_SERWIS_DZIALA, true).commit();
            tVMowienieKtoDzwoni.setText("Talker: On");

            if (czyNotyfikacjaJestWlaczona == true)
            {
                uruchomNotyfikacjePrzySerwisie();
            }

            if (czyPokazywacToasty)
                customToastKiedyOn();
        }
        else
        {
            iBMowienieKtoDzwoni.setBackgroundResource(R.drawable.call_off_1);
            dezaktywujBrodcastDoRejestrowaniaKtoTyrka();

            preferencjeUzytkownika.edit().putBoolean(Keys.KEY_CZY_SERWIS_DZIALA, false).commit();
            czySerwisJestWlaczony = false;
            tVMowienieKtoDzwoni.setText("Talker: Off");
            // onCreate always sets the manager, so this check only matters if getSystemService
            // returned null.
            if (menadzerNotyfikacji != null)
            {
                menadzerNotyfikacji.cancel(notificationId);
            }

            if (czyPokazywacToasty)
            {
                customToastKiedyOff();
            }


        }

    }

    /**
     * Non-cancelable exit dialog: "Quit!" finishes the activity, "No!" cancels the dialog, and the
     * neutral button opens the store page while the activity stays open.
     */
    void pokazDialogPrzyWyjsciuZApki()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MeniWyboru.this);
        alertDialogBuilder.setTitle("Exit app.");

        alertDialogBuilder.setIcon(R.drawable.iko999);

        // set dialog message
        alertDialogBuilder
                .setMessage("Thanks for using our app, we work hard to create best apps, " +
                        "to satisfy our users, if You like that app, please give us 5 stars for support, thanks!")
                .setCancelable(false)
                .setPositiveButton("Quit!", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        finish();

                    }
                })
                .setNegativeButton("No!", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                })
                .setNeutralButton("Rate for support!", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent i = new Intent();

                        i.setAction(Intent.ACTION_VIEW);
                        // ACTION_VIEW with an https URI lets the system choose a handler; with no
                        // app able to open it, startActivity throws ActivityNotFoundException.
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.callernamespeaker"));
                        startActivity(i);



                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    void odpalUstawieniaApki()
    {
      // Opens CukierkoweUstawienia. Flags changed there are re-read only by wczytajPreferenses in
      // onCreate, so this activity keeps its current copies until it is created again.
      startActivity( new Intent(this, CukierkoweUstawienia.class));

    }

    void uruchomNotyfikacjePrzySerwisie()
    {


        // setOngoing(true) keeps the user from swiping it away, so only the toggle's cancel call
        // removes it.
        mBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_noti).setContentTitle("Caller Name Speaker is working !").setContentText("Tap to open.").setOngoing(true);

        Intent resultIntent = new Intent(getApplicationContext(), MeniWyboru.class);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification launches MeniWyboru with the MAIN action and LAUNCHER category.
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any earlier matching PendingIntent and
        // only updates its extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        mBuilder.setContentIntent(resultPendingIntent);


        // Posted under notificationId, so turning the feature on twice replaces the single
        // notification instead of adding a second one.
        menadzerNotyfikacji.notify(notificationId, mBuilder.build());
    }


}
