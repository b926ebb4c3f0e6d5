/*
 * String constants for the app's settings keys. MeniWyboru reads four of them,
 * KEY_CZY_SERWIS_DZIALA, KEY_CZY_ODPALIC_NOTYFIKACJE, KEY_CZY_ODPALIC_DIALOG_ZE_SPRAWDZENIEM_TTS
 * and KEY_CZY_POKAZYWAC_TOASTY, from the default shared preferences, and it writes
 * KEY_CZY_SERWIS_DZIALA. Each constant's string value is the key actually stored, so renaming a
 * constant is harmless, but editing a value loses whatever was saved under the old string.
 */
package fr.cyrovio.dev.callernamespeaker;

public class Keys
{

    public static final String KEY_WLASNY_TEKST_PO_OGLOSZENIU = "kluczTekstPoNazwieKontaktu";
    public static final String KEY_WLASNY_TEKST_PRZED_OGLOSZENIEM ="kluczTekstPrzedNazwaKontaktu";
    public static final String KEY_WLASNY_TEKST_GDY_NUMER_NIE_ZNANY = "kluczMowKtoDzwoniJakNumerNieznanyWlasnyTekst";

    public static final String KEY_OGLASZANIE_GDY_KONTAKT_JEST_NIEZNANY = "kluczMowKtoDzwoniJakNumerNieznany";
    public static final String KEY_OGLASZANIE_W_TRYBIE_CICHYM = "kluczTrybSilent";
    public static final String KEY_OGLASZANIE_W_TRYBIE_WIBRACJE = "kluczTrybVibrate";
    public static final String KEY_OGLASZANIE_W_TRYBIE_NORMALNYM ="kluczTrybNormalny";

    public static final String KEY_CZY_WLASNY_TEKST_GDY_NUMER_NIE_ZNANY ="kluczMowKtoDzwoniJakNumerNieznanyCzyWlasnyTekst";
    public static final String KEY_CZY_WLASNY_TEKST_PRZED_OGLOSZENIEM ="kluczCzyTekstPrzedNazwaKontaktuWlaczony";
    public static final String KEY_CZY_WLASNY_TEKST_PO_OGLOSZENIU ="kluczCzyTekstPoNazwieKontaktuWlaczony";


    public static final String KEY_SPEED_DLA_SPIKERA = "kluczSpeedDlaSpikerka";
    public static final String KEY_PITCZ_DLA_SPIKERA = "kluczPiczDlaSpikerka";
    public static final String KEY_GLOSNOSC_DLA_SPIKERA ="kluczGlosnoscDlaSpikerka";
    public static final String KEY_JEZYKI_DLA_SPIKERA ="kluczJezykiDlaSpikerka";


    public static final String KEY_PRZERWA_PRZED_PRZEMOWIENIEM="kluczCzyPrzerwaPrzedMowieniemKtoDzwoni";
    public static final String KEY_DLUGOSC_PRZERWY_PRZED_MOWIENIEM="kluczDlugoscPrzerwyPrzedMowieniemKtoDzwoni";

    public static final String KEY_PRZERWA_MIEDZY_OGLOSZENIAMI ="kluczPrzerwaMiedzyPowtorzeniami";
    public static final String KEY_POWTARZANIE_OGLOSZENIA ="kluczPowtarzanieOgloszenia";


    public static final String KEY_ILOSC_POWTORZEN_OGLOSZENIA ="kluczIloscPowtorzen";



    /**
     * MeniWyboru reads this and the next key with a default of true, so on a fresh install the
     * startup check and the notification are both on.
     */
    public static final String KEY_CZY_ODPALIC_DIALOG_ZE_SPRAWDZENIEM_TTS = "kluczSprawdzCzyMaszTTS";
    public static final String KEY_CZY_ODPALIC_NOTYFIKACJE ="kluczCzyNotyfikacjaPoWlaczeniu";
    public static final String KEY_CZY_POKAZYWAC_TOASTY ="kluczCzyPokazywacToasty";
    /**
     * MeniWyboru reads this with a default of false, so the call feature starts off until the
     * toggle writes true; the toggle is the only code shown that writes to it.
     */
    public static final String KEY_CZY_SERWIS_DZIALA ="kluczCzySerwisDziala";

    public static final String KLUCZ_NUMER_W_KONTAKTACH = "poi";
    public static final String KLUCZ_NAZWA_KONTAKTU ="cxz";

}
