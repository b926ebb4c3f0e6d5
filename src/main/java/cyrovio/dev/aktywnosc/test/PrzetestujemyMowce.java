/*
 * Screen for trying out the text-to-speech speaker: the user types text and hears it spoken with
 * the pitch, rate, language and volume saved in the default SharedPreferences. onCreate wires the
 * views, starts the TextToSpeech engine, loads the settings and sets the music stream volume. The
 * engine reports back through onInit, which applies the saved language and, if it is usable,
 * enables the button and speaks the current text once. Later taps on the button speak again. The
 * options menu opens the settings screen, and on return the settings are reloaded so the next
 * utterance uses them. A banner ad and an interstitial ad, shown as soon as it loads, are
 * requested on creation.
 */
package cyrovio.dev.aktywnosc.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import fr.cyrovio.dev.callernamespeaker.Keys;
import fr.cyrovio.dev.callernamespeaker.R;

import java.util.Locale;
import java.util.Random;

import cyrovio.dev.custom.dialogs.BaseDialog;
import cyrovio.dev.custom.dialogs.CustomDialog;
import cyrovio.dev.ustawienia.CukierkoweUstawienia;

/**
 * Implements both listener interfaces so the activity itself handles clicks on the button and the
 * description view and receives the engine's init callback.
 */
public class PrzetestujemyMowce extends Activity implements View.OnClickListener,
        TextToSpeech.OnInitListener {

    TextToSpeech textToSpeech;
    EditText textToSpeak;
    Button speakButton;
    TextView descriptionView;
    private AdView adView;
    AudioManager audioManager;
    SharedPreferences preferences;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to know the
     * settings screen has closed.
     */
    private static final int RESULT_SETTINGS = 1;
    /**
     * Raw volume from preferences (default 15), rounded to a multiple of 3 by setInitialVolume
     * before use.
     */
    int volumeLevel;
    /**
     * Short language code such as "ger" or "pol". It defaults to "def", and both language methods
     * map it to a Locale.
     */
    String selectedLanguageCode;
    /**
     * Stored preference value minus 10, so the default preference 11 gives a pitch of 1.
     */
    int pitch;
    /**
     * Also stored minus 10: the default preference 12 gives a rate of 2.
     */
    int speechRate;
    private static final String TAG = "SPEECH_TEST: ";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lejaut_do_testow);
        setUpInterstitialAd();
        loadBannerAd();
        speakButton = (Button) findViewById(R.id.btnTestujSpikera);
        textToSpeak = (EditText) findViewById(R.id.textToSpeak);
        descriptionView = (TextView) findViewById(R.id.tVdescription);
        textToSpeak.setSelection(0);
        speakButton.setOnClickListener(this);
        descriptionView.setOnClickListener(this);
        // The constructor returns before the engine is ready. Speaking is started from onInit,
        // which reads selectedLanguageCode as set by loadSettings.
        textToSpeech = new TextToSpeech(this, this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        loadBanner();
        launchInterstitial();
        // loadSettings must run before setInitialVolume, which reads the volumeLevel it fills in.
        loadSettings();
        setInitialVolume();
        // Colors only the description view, not the speak button.
        pickRandomButtonColor();
    }


    void loadBannerAd() {
        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setUpInterstitialAd() {
        // Create the interstitial.
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);

        // Show the interstitial as soon as it is loaded
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.show();
            }
        });
    }

    protected void showCustomDialog() {

        // The two strings are the dialog title and its button label.
        final CustomDialog.Builder customBuilder = new CustomDialog.Builder(this,
                "Test TTS", "Ok");
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        customBuilder.content("Just simply enter the text below, customize speed, language, pitch, volume for TTS Speaker, and test it !");
        customBuilder.buttonAlignment(BaseDialog.Alignment.CENTER);
        customBuilder.typeface(typeFace);
        customBuilder.titleTextSize(25);
        customBuilder.contentTextSize(18);
        customBuilder.buttonTextSize(14);
        customBuilder.titleAlignment(BaseDialog.Alignment.LEFT);
        customBuilder.titleColor(Color.parseColor("#00BCD4"));
        customBuilder.contentColor(Color.parseColor("#727272"));
        customBuilder.positiveColor(Color.parseColor("#03A9F4"));
        customBuilder.negativeColor(Color.parseColor("#F44336"));
        customBuilder.rightToLeft(false);

        final CustomDialog customDialog = customBuilder.build();
        customDialog.show();
        // With cancel disabled, back and outside taps do not close the dialog. It closes only
        // through dismiss in onCancelClick.
        customDialog.setCancelable(false);
        customDialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onCancelClick() {
                customDialog.dismiss();
            }
        });
    }

    void pickRandomButtonColor() {
        Random rnd = new Random();
        // nextInt(colors.length) returns 0 to 5 for the six entries, so the index is always valid.
        int randomNumber = rnd.nextInt(colors.length);
        String color = colors[randomNumber];
        descriptionView.setBackgroundColor(Color.parseColor(color));
    }

    private void setInitialVolume() {
        // rounds the saved volume up to a step of 3 and applies it
        // AudioManager.STREAM_MUSIC =3;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Example: a saved 7 falls in the 6 to 9 band and becomes 9, while 15 stays 15. Values
        // below 0 or above 15 match no branch and pass through unchanged.
        if (volumeLevel == 0) volumeLevel = 0;
        else if (volumeLevel > 0 && volumeLevel <= 3) volumeLevel = 3;
        else if (volumeLevel > 3 && volumeLevel <= 6) volumeLevel = 6;
        else if (volumeLevel > 6 && volumeLevel <= 9) volumeLevel = 9;
        else if (volumeLevel > 9 && volumeLevel <= 12) volumeLevel = 12;
        else if (volumeLevel > 12 && volumeLevel <= 15) volumeLevel = 15;
        // Flags 0 sets the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /*
    *
    * sprawdzamy jaka opcja została kliknięta metodą getItemId()
    * po kliknięciu action_settings przejdziemy do klasy CukierkoweUstawienia
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                Intent settingActivity = new Intent(this,
                        CukierkoweUstawienia.class);
                startActivityForResult(settingActivity, RESULT_SETTINGS);
                break;
        }
        // Reports every item as handled, including ids the switch does not match.
        return true;
    }

    /*
    *
    * po powrocie z ustawień wywołujemy metodę loadSettings()
    *
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SETTINGS:
                // Only the fields are refreshed. speakText reads pitch, rate and language on each
                // call, so the next utterance uses the new values.
                loadSettings();
                break;

        }

    }

    protected void loadSettings() {
        //tutaj za pomocą PreferenceManager.getDefaultSharedPreferences(this);
        //wskazujemy głowny plik ,z którego do czytowania plików z SharedPreferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        volumeLevel = preferences.getInt(Keys.KEY_GLOSNOSC_DLA_SPIKERA, 15);
        selectedLanguageCode = preferences.getString(Keys.KEY_JEZYKI_DLA_SPIKERA, "def");
        // Both getInt calls require integer preferences. The subtraction turns the stored 10-based
        // value into the multiplier passed to the engine.
        pitch = preferences.getInt(Keys.KEY_PITCZ_DLA_SPIKERA, 11) - 10;
        speechRate = preferences.getInt(Keys.KEY_SPEED_DLA_SPIKERA, 12) - 10;
        Log.i(TAG, pitch + " " + speechRate);
    }

    void speakText() {
        String text = textToSpeak.getText().toString();
        // Pitch, rate and language are reapplied before every utterance rather than once, so
        // changes made in settings take effect without recreating the engine.
        textToSpeech.setPitch(pitch);
        textToSpeech.setSpeechRate(speechRate);
        setSpeechLanguage();
        // QUEUE_FLUSH drops anything still playing or queued, so a repeated tap restarts speech
        // instead of appending to it.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    void setSpeechLanguage() {

        // "def" and any unrecognised code both fall back to the device's default locale.
        if (selectedLanguageCode.equals("def")) {
            textToSpeech.setLanguage(Locale.getDefault());
        } else if (selectedLanguageCode.equals("ger")) {
            textToSpeech.setLanguage(Locale.GERMANY);
        } else if (selectedLanguageCode.equals("enguk")) {
            textToSpeech.setLanguage(Locale.UK);
        } else if (selectedLanguageCode.equals("engus")) {
            textToSpeech.setLanguage(Locale.US);
        } else if (selectedLanguageCode.equals("spa")) {
            textToSpeech.setLanguage(new Locale("es", "ES"));
        } else if (selectedLanguageCode.equals("fra")) {
            textToSpeech.setLanguage(Locale.FRANCE);
        } else if (selectedLanguageCode.equals("ita")) {
            textToSpeech.setLanguage(Locale.ITALY);
        } else if (selectedLanguageCode.equals("dutch")) {
            textToSpeech.setLanguage(new Locale("nl", "NL"));
        } else if (selectedLanguageCode.equals("port")) {
            textToSpeech.setLanguage(new Locale("pt", "PT"));
        } else if (selectedLanguageCode.equals("pol")) {
            textToSpeech.setLanguage(new Locale("pl", "PL"));
        } else if (selectedLanguageCode.equals("hindi")) {
            textToSpeech.setLanguage(new Locale("hi", "IN"));
        } else {
            textToSpeech.setLanguage(Locale.getDefault());
        }
    }

    /**
     * Uses the same code-to-Locale mapping as setSpeechLanguage, but returns setLanguage's status
     * so onInit can tell whether the language is missing or unsupported.
     */
    int applySavedLanguage() {
        int result = 0;

        if (selectedLanguageCode.equals("def")) {
            result = textToSpeech.setLanguage(Locale.getDefault());
        } else if (selectedLanguageCode.equals("ger")) {
            result = textToSpeech.setLanguage(Locale.GERMANY);
        } else if (selectedLanguageCode.equals("enguk")) {
            result = textToSpeech.setLanguage(Locale.UK);
        } else if (selectedLanguageCode.equals("engus")) {
            result = textToSpeech.setLanguage(Locale.US);
        } else if (selectedLanguageCode.equals("spa")) {
            result = textToSpeech.setLanguage(new Locale("es", "ES"));
        } else if (selectedLanguageCode.equals("fra")) {
            result = textToSpeech.setLanguage(Locale.FRANCE);
        } else if (selectedLanguageCode.equals("ita")) {
            result = textToSpeech.setLanguage(Locale.ITALY);
        } else if (selectedLanguageCode.equals("dutch")) {
            result = textToSpeech.setLanguage(new Locale("nl", "NL"));
        } else if (selectedLanguageCode.equals("port")) {
            result = textToSpeech.setLanguage(new Locale("pt", "PT"));
        } else if (selectedLanguageCode.equals("pol")) {
            result = textToSpeech.setLanguage(new Locale("pl", "PL"));
        } else if (selectedLanguageCode.equals("hindi")) {
            result = textToSpeech.setLanguage(new Locale("hi", "IN"));
        } else {
            result = textToSpeech.setLanguage(Locale.getDefault());
        }
        return result;
    }

    /**
     * Candidate background colors for the description view, picked at random in
     * pickRandomButtonColor.
     */
    String[] colors = {"#00BCD4", "#009688", "#03A9F4", "#F44336", "#448AFF", "#9C27B0"};


    @Override
    public void onInit(int status) {
        // If initialisation fails, nothing is changed and nothing is spoken.
        if (status == TextToSpeech.SUCCESS) {
            int result = applySavedLanguage();
            // On a missing or unsupported language the button is not enabled here and no text is
            // spoken.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                // language not supported
            } else {
                // The button is enabled only once the engine is ready with a usable language. The
                // text already in the field is then spoken immediately.
                speakButton.setEnabled(true);
                speakText();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The ids match the two views that registered this listener in onCreate.
        switch (view.getId()) {
            case R.id.btnTestujSpikera:
                speakText();
                break;
            case R.id.tVdescription:
                showCustomDialog();
                break;
        }
    }

    private void launchInterstitial() {
    }

    protected void loadBanner() {
    }


    @Override
    public void onDestroy() {
        // Don't forget to shutdown!
        if (textToSpeech != null) {
            // stop ends any current utterance before shutdown releases the engine's resources.
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        // Releases the banner ad loaded in loadBannerAd.
        adView.destroy();
        super.onDestroy();
    }


}
