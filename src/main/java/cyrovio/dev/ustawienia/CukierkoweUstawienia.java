/*
 * Shows the speaker settings screen loaded from the preferencje XML and keeps the summaries of its
 * pitch, speed and volume bars in line with the stored values. onCreate loads the screen, finds
 * the three bars by their preference keys, writes each summary once, then sets the bar ranges and
 * attaches seek bar listeners. The activity registers itself for shared preference changes, so
 * each later change rewrites all three summaries from the default shared preferences. Pitch and
 * speed summaries show the stored int shifted by minWartosc, while volume is shown as stored.
 */
package cyrovio.dev.ustawienia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import fr.cyrovio.dev.callernamespeaker.Keys;
import fr.cyrovio.dev.callernamespeaker.R;

public class CukierkoweUstawienia extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
    /**
     * These three fields stay null until inicjalizujPaski runs, so every later method relies on
     * onCreate having called it first.
     */
    PasekRegulacjiDoPreferensow pasekRegulacjiSpidki;
    PasekRegulacjiDoPreferensow pasekRegulacjiPiczki;
    PasekRegulacjiDoGlosnosci pasekRegulacjiDzwieku;
    //dla pasków wysokości tonu i szybkości mowy jest poniżej opisane:
    int krokPrzejscia = 1;
    /**
     * Together with minWartosc and krokPrzejscia this gives the pitch and speed bars (10 - (-10))
     * / 1 = 20 steps.
     */
    int maxWartosc = 10;
    /**
     * Added to stored pitch and speed in the summaries, so stored 0 shows as the bottom of this
     * range.
     */
    int minWartosc = -10;
    //dla paska do regulacji głośności jest poniżej opisane:
    int krokPrzejsciaDzwiek = 1;
    /**
     * With minVolume and krokPrzejsciaDzwiek this gives the volume bar (15 - 0) / 1 = 15 steps;
     * the volume summary is not shifted.
     */
    int maxVolume = 15;
    int minVolume = 0;

    //przygotowuje do wyświetlenia danego okna preferencji, przy czym musi działać jako aktywność (activity)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen must be loaded before inicjalizujPaski, because findPreference only searches
        // preferences already added to this screen and would return null otherwise.
        addPreferencesFromResource(R.xml.preferencje);
        inicjalizujPaski();

        //sprawdź wartość wyrażaną przez paski preferencji od razu po ich utworzeniu:
        int zasiegPiczki = PreferenceManager.getDefaultSharedPreferences(this).getInt(Keys.KEY_PITCZ_DLA_SPIKERA, 11);
        // With nothing stored the default 11 gives 11 + (-10) = 1 in the summary; a stored 15
        // would show as 5.
        int koncowaWartoscPiczki = zasiegPiczki + minWartosc;
        // The summary text comes from resources, and its $1 placeholder is replaced with the
        // shifted number.
        pasekRegulacjiPiczki.setSummary(getString(R.string.preferencje_pitch_podsumowanko).replace("$1", ("" + koncowaWartoscPiczki)));
        //sprawdź wartość wyrażaną przez paski preferencji od razu po ich utworzeniu>>>>
        int zasiegSpidki = PreferenceManager.getDefaultSharedPreferences(this).getInt(Keys.KEY_SPEED_DLA_SPIKERA, 11);
        int koncowaWartoscSpidki = zasiegSpidki + minWartosc;
        pasekRegulacjiSpidki.setSummary(getString(R.string.preferencje_speed_podsumowanko).replace("$1", ("" + koncowaWartoscSpidki)));
        //sprawdź wartość wyrażaną przez paski preferencji od razu po ich utworzeniu>>>>
        int zasiegDzwieku = PreferenceManager.getDefaultSharedPreferences(this).getInt(Keys.KEY_GLOSNOSC_DLA_SPIKERA, 15);
        // Volume falls back to 15 and its value goes into the summary as stored.
        pasekRegulacjiDzwieku.setSummary(getString(R.string.preferencje_volume_podsumowanko).replace("$1", ("" + zasiegDzwieku)));
        ustawProgresBaryNaPoczatku();
        ustawPasekRegulacjiSpidki();
        pasekRegulacjiPiczki.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //nie używane
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //nie używane
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //nie używane
            }
        });
        pasekRegulacjiDzwieku.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //nie używane
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //nie używane
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //nie używane
            }
        });
    }
    private void inicjalizujPaski() {
        pasekRegulacjiPiczki = (PasekRegulacjiDoPreferensow)findPreference(Keys.KEY_PITCZ_DLA_SPIKERA);
        // Registers this activity so onSharedPreferenceChanged runs on later edits; the same call
        // is made again after each lookup, with the same listener each time.
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        pasekRegulacjiSpidki = (PasekRegulacjiDoPreferensow)findPreference(Keys.KEY_SPEED_DLA_SPIKERA);
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        pasekRegulacjiDzwieku = (PasekRegulacjiDoGlosnosci)findPreference(Keys.KEY_GLOSNOSC_DLA_SPIKERA);
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    /**
     * Ignores both the key that changed and the SharedPreferences passed in. It re-reads all three
     * values from the default preferences and rewrites every summary, using the same defaults and
     * the same minWartosc shift as onCreate, so each edit refreshes all three bars at once.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        int zasiegSpidki = PreferenceManager.getDefaultSharedPreferences(this).getInt(Keys.KEY_SPEED_DLA_SPIKERA, 11);
        int wartoscSpidki = zasiegSpidki + minWartosc;
        pasekRegulacjiSpidki.setSummary(getString(R.string.preferencje_speed_podsumowanko).replace("$1", "" + wartoscSpidki));
        int zasiegPiczki = PreferenceManager.getDefaultSharedPreferences(this).getInt(Keys.KEY_PITCZ_DLA_SPIKERA, 11);
        int wartoscPiczki = zasiegPiczki + minWartosc;
        pasekRegulacjiPiczki.setSummary(getString(R.string.preferencje_pitch_podsumowanko).replace("$1", "" + wartoscPiczki));
        int zasiegDzwieku = PreferenceManager.getDefaultSharedPreferences(this).getInt(Keys.KEY_GLOSNOSC_DLA_SPIKERA, 15);
        pasekRegulacjiDzwieku.setSummary(getString(R.string.preferencje_volume_podsumowanko).replace("$1", "" + zasiegDzwieku));
    }

    void ustawProgresBaryNaPoczatku(){
        // Pitch and speed get max 20 and start at progress 1, which is the step size rather than
        // the stored value; volume gets max 15 and also starts at progress 1.
        pasekRegulacjiPiczki.setMax((maxWartosc-minWartosc)/ krokPrzejscia);
        pasekRegulacjiPiczki.setProgress(krokPrzejscia);
        pasekRegulacjiSpidki.setMax((maxWartosc-minWartosc)/ krokPrzejscia);
        pasekRegulacjiSpidki.setProgress(krokPrzejscia);
        pasekRegulacjiDzwieku.setMax((maxVolume-minVolume)/krokPrzejsciaDzwiek);
        pasekRegulacjiDzwieku.setProgress(krokPrzejsciaDzwiek);
    }
    void ustawPasekRegulacjiSpidki(){
        pasekRegulacjiSpidki.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //nie używane
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //nie używane
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //nie używane
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

    }

}
