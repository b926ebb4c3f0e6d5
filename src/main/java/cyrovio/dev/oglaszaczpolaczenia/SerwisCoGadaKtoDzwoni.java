/*
 * Announces an incoming caller by text-to-speech from a started service, using a caller name and a
 * contact flag passed as intent extras. onCreate starts the speech engine and saves the media
 * volume. onStartCommand reads the extras, loads the settings (which also set the media volume)
 * and records the ringer mode. The engine's onInit then picks the language and goes through
 * operacjeDotyczaceMowienia, the ringer-mode check and an optional delay to gadajRazemZPrzerwami.
 * Each finished announcement reports to onUtteranceCompleted, which queues repeats, and onDestroy
 * undoes the ringer and volume changes.
 */
package cyrovio.dev.oglaszaczpolaczenia;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

import fr.cyrovio.dev.callernamespeaker.Keys;

/**
 * Serves as its own engine-init and utterance-completion listener, so both callbacks land on this
 * instance and share its fields.
 */
public class SerwisCoGadaKtoDzwoni extends Service implements

TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener{

	String nazwaAutoraPolaczeniaPrzychodzacego;
	
	/**
	 * Holds "zwykly", "wibra" or "cichy" as set by sprawdzTrybDzwonka; the announce paths and
	 * onDestroy compare against these exact strings.
	 */
	String wJakimTrybieDzwonkaJestTelefon;
	
	boolean  czyGadacGdyTrybNormalny;
	boolean  czyGadacGdyTrybCichy;
	boolean  czyGadacGdyTrybWibracje;
	
	TextToSpeech spikerCoUmieMowicKtoDzwoni;
	SharedPreferences preferencjeUzytkownika;
	/**
	 * Handler and runnable of the most recent delayed start; only the last pair is kept, and
	 * onDestroy cancels that one.
	 */
	Handler  opozniaczDlaSpikera;
	/**
	 * Copies of the texts given to krzyczGlosnoKtoDzwoniOglaszajacTekstNaStarcie, read by the
	 * delayed runnables when they fire.
	 */
	String glownyTekst;
	String tekstPrzed;
	String tekstPo;
	Runnable watekRanejblDlaSpikera;
	
	AudioManager mojAudioMenadzer;
	
	/**
	 * True for a saved contact; picks the contact or unknown-number path both at start and on each
	 * repeat.
	 */
	boolean czyNumerJestWKontaktach;
	
	/**
	 * Speech params attached only to the trailing silence of each announcement; its utterance ID
	 * is what makes the engine call onUtteranceCompleted once per announcement.
	 */
	HashMap<String, String> haszMapaDoPrzemowien;
	
	/**
	 * Total announcements wanted when repeating is on; onUtteranceCompleted turns it into the
	 * limit granica.
	 */
	int iloscPowtorzenPrzemowienia;
	boolean czyPowtarzacOgloszenia;
	
	String gadkaPrzedNieznanymNumerem;
	boolean czyGadacWlasnyTekstGdyNieznanyNumerDzwoni;
	
	boolean czyPrzerwaPrzedGadaniem;
	int przerwaPrzedMowieniem;
	String jezykSpikera;
	
	/**
	 * Milliseconds of silence queued after each of the three text parts.
	 */
	int przerwaMiedzyPrzemowieniami;
	boolean czyGadacGdyNumerNieznany;
	/**
	 * Passed wherever a prefix or suffix part is left out.
	 */
	String pustyTekst = "";
	/**
	 * Pitch and rate are kept as ints; the default 1 becomes the factor 1.0 when widened to float
	 * for the engine.
	 */
	int piczSpikera;
	int spidSpikera;
	int wyniczekDopasowaniaJezyka;
	
	/**
	 * Repeats done after the first announcement; zero means the first one has not been queued yet,
	 * which is what lets the speak methods queue it.
	 */
	int iloscOdbytychPrzemowien = 0;
	int glosnoscSpikera = 0;
	/**
	 * Media volume read in onCreate before the settings change it; onDestroy sets it back.
	 */
	int glosnoscPrzedSpikerem;
	
	
	/**
	 * Reads the call data and settings on each start; onInit reads these fields, so the speech
	 * path relies on them being set before the engine reports ready.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent must carry both extras: the text announced as the caller and whether
		// the number is a saved contact.
		nazwaAutoraPolaczeniaPrzychodzacego = intent.getExtras().getString(Keys.KLUCZ_NAZWA_KONTAKTU);
		czyNumerJestWKontaktach = intent.getExtras().getBoolean(Keys.KLUCZ_NUMER_W_KONTAKTACH);
		wczytajUstawieniaZPreferencji();
		sprawdzTrybDzwonka();
		// Not restarted after the process is killed: a restart would bring no intent and no call.
		return START_NOT_STICKY;
	}

	String tekstPrzedPrzemowieniem;
	String tekstPoPrzemowieniu;
	
	boolean czyGadacSufiksy;
	boolean czyGadacPrefiksy;
	/**
	 * Set only by onUtteranceCompleted; once true it lets the speak methods queue a repeat even
	 * though the counter is no longer zero.
	 */
	boolean czySpikerZakonczylGadke;
	
	/**
	 * Counter limit below which a repeat is queued, recomputed on every completion.
	 */
	int granica;
	
	@Override
	public void onCreate() {
		// Creating the engine starts its asynchronous setup, whose result arrives in onInit.
		spikerCoUmieMowicKtoDzwoni = new TextToSpeech(this,  this);
		haszMapaDoPrzemowien = new HashMap<String, String>();
		mojAudioMenadzer = 
				(AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
		// Captured before wczytajUstawieniaZPreferencji overwrites this volume, so onDestroy can
		// return to it.
		glosnoscPrzedSpikerem = mojAudioMenadzer.getStreamVolume(AudioManager.STREAM_MUSIC);
				super.onCreate();
	}
	
	/**
	 * Maps the current ringer mode to the mode string; a mode outside the three cases leaves the
	 * previous value in place.
	 */
	protected void sprawdzTrybDzwonka(){
		switch (mojAudioMenadzer.getRingerMode()) {
	             
		        case AudioManager.RINGER_MODE_SILENT:
		        	wJakimTrybieDzwonkaJestTelefon = "cichy";
		            break;
		        case AudioManager.RINGER_MODE_VIBRATE:
		        	wJakimTrybieDzwonkaJestTelefon = "wibra";
		            break;
		        case AudioManager.RINGER_MODE_NORMAL:
		        	wJakimTrybieDzwonkaJestTelefon = "zwykly";
		            break;
		    }
	}
	
	/**
	 * Reads every setting once per start; delay, repeat count and pause are stored as strings and
	 * parsed with Integer.parseInt.
	 */
	protected void wczytajUstawieniaZPreferencji(){
		preferencjeUzytkownika = PreferenceManager.getDefaultSharedPreferences(this);
		
		jezykSpikera = preferencjeUzytkownika.getString(Keys.KEY_JEZYKI_DLA_SPIKERA, "def");
		
		czyGadacGdyTrybNormalny = preferencjeUzytkownika.getBoolean( Keys.KEY_OGLASZANIE_W_TRYBIE_NORMALNYM, true );
		czyGadacGdyTrybCichy = preferencjeUzytkownika.getBoolean( Keys.KEY_OGLASZANIE_W_TRYBIE_CICHYM, true );
		czyGadacGdyTrybWibracje = preferencjeUzytkownika.getBoolean( Keys.KEY_OGLASZANIE_W_TRYBIE_WIBRACJE, true ); 
		
		// Delay in ms before the first announcement, used only when the flag is on; default 100.
		czyPrzerwaPrzedGadaniem = preferencjeUzytkownika.getBoolean(Keys.KEY_PRZERWA_PRZED_PRZEMOWIENIEM, false);
		przerwaPrzedMowieniem = Integer.parseInt(preferencjeUzytkownika.getString(Keys.KEY_DLUGOSC_PRZERWY_PRZED_MOWIENIEM, "100"));
		
		czyGadacGdyNumerNieznany = preferencjeUzytkownika.getBoolean(Keys.KEY_OGLASZANIE_GDY_KONTAKT_JEST_NIEZNANY, true);
		czyGadacWlasnyTekstGdyNieznanyNumerDzwoni = preferencjeUzytkownika.getBoolean(Keys.KEY_CZY_WLASNY_TEKST_GDY_NUMER_NIE_ZNANY, false);
		gadkaPrzedNieznanymNumerem = preferencjeUzytkownika.getString(Keys.KEY_WLASNY_TEKST_GDY_NUMER_NIE_ZNANY, "");
		
		czyPowtarzacOgloszenia = preferencjeUzytkownika.getBoolean(Keys.KEY_POWTARZANIE_OGLOSZENIA, false);
		// With repeating on, the default 1 still gives a single announcement, because granica
		// becomes 0.
		iloscPowtorzenPrzemowienia = Integer.parseInt(preferencjeUzytkownika.getString(Keys.KEY_ILOSC_POWTORZEN_OGLOSZENIA, "1"));
		
		czyGadacSufiksy = preferencjeUzytkownika.getBoolean(Keys.KEY_CZY_WLASNY_TEKST_PO_OGLOSZENIU, false);
		czyGadacPrefiksy = preferencjeUzytkownika.getBoolean(Keys.KEY_CZY_WLASNY_TEKST_PRZED_OGLOSZENIEM, false);
		
		tekstPoPrzemowieniu = preferencjeUzytkownika.getString(Keys.KEY_WLASNY_TEKST_PO_OGLOSZENIU, "");
		tekstPrzedPrzemowieniem =  preferencjeUzytkownika.getString(Keys.KEY_WLASNY_TEKST_PRZED_OGLOSZENIEM, "");
		
		// Default of 545 ms of silence after each part.
		przerwaMiedzyPrzemowieniami = Integer.parseInt(preferencjeUzytkownika.getString(Keys.KEY_PRZERWA_MIEDZY_OGLOSZENIAMI, "545"));
		
		piczSpikera = preferencjeUzytkownika.getInt(Keys.KEY_PITCZ_DLA_SPIKERA, 1);
		spidSpikera = preferencjeUzytkownika.getInt(Keys.KEY_SPEED_DLA_SPIKERA, 1);
		
		// Default 15, before the rounding below.
		glosnoscSpikera = preferencjeUzytkownika.getInt(Keys.KEY_GLOSNOSC_DLA_SPIKERA, 15);
		
		//zaokraglenie glosnosci w gore do wielokrotnosci 3
		 if(glosnoscSpikera > 12 && glosnoscSpikera <=15) glosnoscSpikera = 15;
		else if(glosnoscSpikera > 9 && glosnoscSpikera <= 12) glosnoscSpikera = 12;
		else if(glosnoscSpikera > 6 && glosnoscSpikera <=9 ) glosnoscSpikera = 9;
		else if(glosnoscSpikera > 3 && glosnoscSpikera <=6 ) glosnoscSpikera = 6;
		else if(glosnoscSpikera > 0 && glosnoscSpikera <=3) glosnoscSpikera = 3;
		else if(glosnoscSpikera == 0) glosnoscSpikera = 0;
		 
		// Applied on every start. The rounding above maps 10 to 12 and 1 to 3; values above 15 or
		// below 0 pass unchanged. onDestroy puts back the volume seen in onCreate.
		mojAudioMenadzer.setStreamVolume(AudioManager.STREAM_MUSIC, glosnoscSpikera, 0);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Nothing is spoken unless the engine starts; a missing-data or unsupported-language result
	 * also skips the announcement, though the completion listener is still registered.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = ustawOdpowiedniJezykNaPodstawiePreferencji();
			
			spikerCoUmieMowicKtoDzwoni.setOnUtteranceCompletedListener(this); 
			
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
            	operacjeDotyczaceMowienia();
            }
    }
}

	/**
	 * Announces the bare name. While the counter is zero the first check queues the first
	 * announcement; later calls from onUtteranceCompleted have a nonzero counter and the flag set,
	 * so only the second check queues, one announcement per call.
	 */
	void oglaszajKtoDzwoni( String teksciorekDoOglaszania ){
		
		// Re-putting the same keys replaces earlier values, so the map never grows.
		haszMapaDoPrzemowien.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
		haszMapaDoPrzemowien.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE");

	    if(iloscOdbytychPrzemowien == 0) gadajRazemZPrzerwami( pustyTekst, teksciorekDoOglaszania, pustyTekst);
		
	    if( czyPowtarzacOgloszenia && czySpikerZakonczylGadke == true ){
	    	
	    	gadajRazemZPrzerwami( pustyTekst, teksciorekDoOglaszania, pustyTekst);
	    }
	}
	
	/**
	 * Returns the engine's setLanguage result so onInit can tell whether speech is possible.
	 */
	int ustawOdpowiedniJezykNaPodstawiePreferencji(){
		
		wyniczekDopasowaniaJezyka = 0;
		
		// The codes are the ones the language list stores; any value not listed falls to the
		// default branch and uses the device locale.
		switch(jezykSpikera){
		
			case "def":
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(Locale.getDefault());
				break;
				
			case "engus":
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(Locale.US);
				break;
				
			case "enguk":
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(Locale.UK);
				break;	
				
			case "ger":
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(Locale.GERMANY);
				break;
				
			case "spa":
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(new Locale("es","ES"));
				break;
				
			case "dutch":
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(new Locale("nl","NL"));
				break;
			
			case "port":
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(new Locale("pt","PT"));
				break;
				
			case "pol":
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(new Locale("pl","PL"));
				break;
			
			case "fra":
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(Locale.FRANCE);
				break;

			case "ita":
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(Locale.ITALY);
				break;
				
			case "hindi":
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(new Locale("hi","IN"));
				break;
				
			default:
				wyniczekDopasowaniaJezyka = spikerCoUmieMowicKtoDzwoni.setLanguage(Locale.getDefault());
				break;
		}
		
		return wyniczekDopasowaniaJezyka;
	}

	/**
	 * Speaks the name with extra texts only if the recorded ringer mode is enabled in settings; a
	 * disabled mode announces nothing. In vibrate and silent modes the ringer is first switched to
	 * normal. With the delay setting on, the announcement runs from a Handler after
	 * przerwaPrzedMowieniem ms, 100 by default.
	 */
	void krzyczGlosnoKtoDzwoniOglaszajacTekstNaStarcie(String mTekstPrzed,final String mGlownyTekst,final String mTekstPo ){
		
		// The runnables below read these fields when they fire.
		tekstPrzed = mTekstPrzed;
		glownyTekst = mGlownyTekst;
		tekstPo = mTekstPo;
		
		if( wJakimTrybieDzwonkaJestTelefon.equals("zwykly") && czyGadacGdyTrybNormalny == true ) {
			
			if( czyPrzerwaPrzedGadaniem == true ){
				opozniaczDlaSpikera = new Handler();
				
				watekRanejblDlaSpikera = new Runnable(){
					public void run() {
						oglaszajKtoDzwoniRazemZeWszystkimiDodatkami(tekstPrzed, glownyTekst, tekstPo);
					}
				};
				opozniaczDlaSpikera.postDelayed(watekRanejblDlaSpikera, przerwaPrzedMowieniem );
			}else{
				oglaszajKtoDzwoniRazemZeWszystkimiDodatkami(tekstPrzed, glownyTekst, tekstPo);
			}
		}
		else if( wJakimTrybieDzwonkaJestTelefon.equals("wibra") && czyGadacGdyTrybWibracje == true ) {
			
			// Switched before speaking; onDestroy returns it to vibrate.
			mojAudioMenadzer.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				if( czyPrzerwaPrzedGadaniem == true ){
					opozniaczDlaSpikera = new Handler();
					
					watekRanejblDlaSpikera = new Runnable(){
						public void run() {
							oglaszajKtoDzwoniRazemZeWszystkimiDodatkami(tekstPrzed, glownyTekst, tekstPo);
						}
					};
					opozniaczDlaSpikera.postDelayed(watekRanejblDlaSpikera, przerwaPrzedMowieniem );
				}else{
					oglaszajKtoDzwoniRazemZeWszystkimiDodatkami(tekstPrzed, glownyTekst, tekstPo);
				}

		}
		else if( wJakimTrybieDzwonkaJestTelefon.equals("cichy") && czyGadacGdyTrybCichy == true ){
				mojAudioMenadzer.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				if( czyPrzerwaPrzedGadaniem == true ){
					opozniaczDlaSpikera = new Handler();
					
					watekRanejblDlaSpikera = new Runnable(){
						public void run() {
							oglaszajKtoDzwoniRazemZeWszystkimiDodatkami(tekstPrzed, glownyTekst, tekstPo);
						}
					};
					opozniaczDlaSpikera.postDelayed(watekRanejblDlaSpikera, przerwaPrzedMowieniem );
				}else{
					oglaszajKtoDzwoniRazemZeWszystkimiDodatkami(tekstPrzed, glownyTekst, tekstPo);
				}
		}
	}
	
	/**
	 * Chooses the texts that go with the name. An unknown number is announced only when that
	 * setting is on: the custom unknown-number text becomes the prefix with no suffix, otherwise
	 * both stored prefix and suffix texts are passed if either flag is on. A contact gets only the
	 * enabled parts; with neither, the bare name is used.
	 */
	void operacjeDotyczaceMowienia(){
			
		if(czyGadacGdyNumerNieznany == true  && czyNumerJestWKontaktach == false ){
				
			if( czyGadacWlasnyTekstGdyNieznanyNumerDzwoni == true ){	
				krzyczGlosnoKtoDzwoniOglaszajacTekstNaStarcie(gadkaPrzedNieznanymNumerem, nazwaAutoraPolaczeniaPrzychodzacego,  pustyTekst);
					
			}else if( czyGadacPrefiksy == false && czyGadacSufiksy == false  ){
				oglaszajWszemIWobecTekst();
		
			}else{		
				krzyczGlosnoKtoDzwoniOglaszajacTekstNaStarcie(tekstPrzedPrzemowieniem, nazwaAutoraPolaczeniaPrzychodzacego,  tekstPoPrzemowieniu);
			}
		}
		else if (czyNumerJestWKontaktach == true ){
			
			if(czyGadacPrefiksy == true && czyGadacSufiksy == true ){
				krzyczGlosnoKtoDzwoniOglaszajacTekstNaStarcie(tekstPrzedPrzemowieniem, nazwaAutoraPolaczeniaPrzychodzacego,  tekstPoPrzemowieniu);
				
			}else if(czyGadacPrefiksy == true && czyGadacSufiksy == false ){
				krzyczGlosnoKtoDzwoniOglaszajacTekstNaStarcie(tekstPrzedPrzemowieniem, nazwaAutoraPolaczeniaPrzychodzacego,  pustyTekst);
			}else if( czyGadacPrefiksy == false && czyGadacSufiksy == true ){
				krzyczGlosnoKtoDzwoniOglaszajacTekstNaStarcie( pustyTekst, nazwaAutoraPolaczeniaPrzychodzacego,  tekstPoPrzemowieniu);
			}else{
				oglaszajWszemIWobecTekst();
			}
		}				
	}

	/**
	 * Same mode check, ringer switch and optional delay as
	 * krzyczGlosnoKtoDzwoniOglaszajacTekstNaStarcie, but it ends in oglaszajKtoDzwoni with the
	 * bare name.
	 */
	void oglaszajWszemIWobecTekst(){
		
		if( wJakimTrybieDzwonkaJestTelefon.equals("zwykly") && czyGadacGdyTrybNormalny == true ) {
			
			if( czyPrzerwaPrzedGadaniem == true ){
				opozniaczDlaSpikera = new Handler();
				
				watekRanejblDlaSpikera = new Runnable(){
					public void run() {
						oglaszajKtoDzwoni(nazwaAutoraPolaczeniaPrzychodzacego);
					}
				};
				opozniaczDlaSpikera.postDelayed(watekRanejblDlaSpikera, przerwaPrzedMowieniem );
			}else{
				oglaszajKtoDzwoni(nazwaAutoraPolaczeniaPrzychodzacego);
			}
		}
		else if( wJakimTrybieDzwonkaJestTelefon.equals("wibra") && czyGadacGdyTrybWibracje == true ) {
			
			mojAudioMenadzer.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				if( czyPrzerwaPrzedGadaniem == true ){
					opozniaczDlaSpikera = new Handler();
					
					watekRanejblDlaSpikera = new Runnable(){
						public void run() {
							oglaszajKtoDzwoni(nazwaAutoraPolaczeniaPrzychodzacego);
						}
					};
					opozniaczDlaSpikera.postDelayed(watekRanejblDlaSpikera, przerwaPrzedMowieniem );
				}else{
					oglaszajKtoDzwoni(nazwaAutoraPolaczeniaPrzychodzacego);
				}

		}
		else if( wJakimTrybieDzwonkaJestTelefon.equals("cichy") && czyGadacGdyTrybCichy == true ){
				mojAudioMenadzer.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				if( czyPrzerwaPrzedGadaniem == true ){
					opozniaczDlaSpikera = new Handler();
					
					watekRanejblDlaSpikera = new Runnable(){
						public void run() {
							oglaszajKtoDzwoni(nazwaAutoraPolaczeniaPrzychodzacego);
						}
					};
					opozniaczDlaSpikera.postDelayed(watekRanejblDlaSpikera, przerwaPrzedMowieniem );
				}else{
					oglaszajKtoDzwoni(nazwaAutoraPolaczeniaPrzychodzacego);
				}
		}
	}
	
	/**
	 * Queues six items in order: prefix, silence, name, silence, suffix, silence. QUEUE_ADD
	 * appends behind anything already queued instead of flushing it. Only the last silence carries
	 * the params map, so the completion callback comes after the whole sequence; pitch and rate
	 * are reapplied each time.
	 */
	void gadajRazemZPrzerwami(String przedMowa, String glownaMowa, String poMowa){
		
		spikerCoUmieMowicKtoDzwoni.setPitch( piczSpikera );
		spikerCoUmieMowicKtoDzwoni.setSpeechRate( spidSpikera );
		
		spikerCoUmieMowicKtoDzwoni.speak (przedMowa, TextToSpeech.QUEUE_ADD, null);
		spikerCoUmieMowicKtoDzwoni.playSilence(przerwaMiedzyPrzemowieniami, TextToSpeech.QUEUE_ADD, null);
		spikerCoUmieMowicKtoDzwoni.speak (glownaMowa, TextToSpeech.QUEUE_ADD, null);
		spikerCoUmieMowicKtoDzwoni.playSilence(przerwaMiedzyPrzemowieniami, TextToSpeech.QUEUE_ADD, null);
		spikerCoUmieMowicKtoDzwoni.speak (poMowa, TextToSpeech.QUEUE_ADD, null);
		spikerCoUmieMowicKtoDzwoni.playSilence(przerwaMiedzyPrzemowieniami, TextToSpeech.QUEUE_ADD, haszMapaDoPrzemowien);
		
	}	
	
	/**
	 * Same gating as oglaszajKtoDzwoni, but passes the given prefix and suffix through.
	 */
	void oglaszajKtoDzwoniRazemZeWszystkimiDodatkami(String preText, String teksciorekDoOglaszania, String poText){
		
		haszMapaDoPrzemowien.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
		haszMapaDoPrzemowien.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE");

	    if(iloscOdbytychPrzemowien == 0) gadajRazemZPrzerwami( preText, teksciorekDoOglaszania, poText);
		
	    if( czyPowtarzacOgloszenia && czySpikerZakonczylGadke == true ){
	    	
	    	gadajRazemZPrzerwami( preText, teksciorekDoOglaszania, poText);
	    }

	}
	
	/**
	 * Runs after each announcement's trailing silence. granica is the repeat count minus one when
	 * repeating, else 0, and a new announcement is queued while the counter is below it. Example:
	 * count 3 gives granica 2; completions at counter 0 and 1 queue announcements two and three,
	 * and at 2 it stops, three in all. Repeats skip the ringer-mode check and start delay.
	 */
	@Override
	public void onUtteranceCompleted(String utteranceId) {
		
		if( czyPowtarzacOgloszenia  ) granica = iloscPowtorzenPrzemowienia - 1; //jak ustawisz 0 to jest jak nie ma powtarzać
		else granica = 0;
		
		if( iloscOdbytychPrzemowien < granica ){
			czySpikerZakonczylGadke = true;
			iloscOdbytychPrzemowien++;
			
			// The first two branches cover unknown numbers; the later ones are reached only for
			// contacts.
			if(czyGadacWlasnyTekstGdyNieznanyNumerDzwoni == true && czyNumerJestWKontaktach == false ){	
				
				oglaszajKtoDzwoniRazemZeWszystkimiDodatkami( gadkaPrzedNieznanymNumerem , nazwaAutoraPolaczeniaPrzychodzacego, pustyTekst );
				
			}else if( czyGadacWlasnyTekstGdyNieznanyNumerDzwoni == false && czyNumerJestWKontaktach == false ){
				
				if( czyGadacPrefiksy == false && czyGadacSufiksy == false ) oglaszajKtoDzwoniRazemZeWszystkimiDodatkami( "" , nazwaAutoraPolaczeniaPrzychodzacego, pustyTekst );
				else oglaszajKtoDzwoniRazemZeWszystkimiDodatkami( tekstPrzedPrzemowieniem , nazwaAutoraPolaczeniaPrzychodzacego, tekstPoPrzemowieniu );

			}else if(czyGadacSufiksy == true && czyGadacPrefiksy == true ){
				
				oglaszajKtoDzwoniRazemZeWszystkimiDodatkami(tekstPrzedPrzemowieniem, nazwaAutoraPolaczeniaPrzychodzacego,  tekstPoPrzemowieniu);	
				
			}
			else if( czyGadacSufiksy == false && czyGadacPrefiksy == true ){
				
				oglaszajKtoDzwoniRazemZeWszystkimiDodatkami(tekstPrzedPrzemowieniem, nazwaAutoraPolaczeniaPrzychodzacego, pustyTekst);
				
			}	
			else if(czyGadacSufiksy == true && czyGadacPrefiksy == false){
				
				oglaszajKtoDzwoniRazemZeWszystkimiDodatkami(  "", nazwaAutoraPolaczeniaPrzychodzacego,   tekstPoPrzemowieniu);
				
			}else{
				
			oglaszajKtoDzwoni( nazwaAutoraPolaczeniaPrzychodzacego );	
		}
		}	
	}

	/**
	 * Stops speech and any delayed start, then undoes the ringer switch using the mode recorded at
	 * start, restoring vibrate or silent and leaving normal alone, and puts back the saved media
	 * volume.
	 */
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		if (spikerCoUmieMowicKtoDzwoni != null) {
			spikerCoUmieMowicKtoDzwoni.stop();
			spikerCoUmieMowicKtoDzwoni.shutdown();
	    }
		
		if(opozniaczDlaSpikera != null ) opozniaczDlaSpikera.removeCallbacks(watekRanejblDlaSpikera);
		
		if( wJakimTrybieDzwonkaJestTelefon.equals("wibra") ) mojAudioMenadzer.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		else if( wJakimTrybieDzwonkaJestTelefon.equals("cichy") )mojAudioMenadzer.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		mojAudioMenadzer.setStreamVolume(AudioManager.STREAM_MUSIC, glosnoscPrzedSpikerem, 0);
	}
}
