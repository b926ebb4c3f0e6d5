/*
 * Reacts to phone-state broadcasts. On ringing it resolves the caller into an IncomingCallDejta
 * and starts SerwisCoGadaKtoDzwoni with the name and contact flag as extras. On idle or off-hook
 * it stops that same service, so the announcement ends once the call is answered or dropped.
 */
package cyrovio.dev.oglaszaczpolaczenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import fr.cyrovio.dev.callernamespeaker.Keys;

public class MachinaRejestrujacaPolaczenie extends BroadcastReceiver {
	
	Intent serwisOglaszajacyKtoDzwoni;
	private String dzwoniacyNumer;
	private IncomingCallDejta danePolaczeniaPrzychodzacego;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)){
				
				this.dzwoniacyNumer = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				// A withheld number comes without the extra and is announced as an unknown number.
				if (dzwoniacyNumer == null) dzwoniacyNumer = "";
				this.danePolaczeniaPrzychodzacego = new IncomingCallDejta(dzwoniacyNumer, false);
			    // The lookup updates danePolaczeniaPrzychodzacego in place, so its returned value
			    // can be ignored.
			    this.danePolaczeniaPrzychodzacego.dopasujKontaktDoNumeru(context, dzwoniacyNumer, danePolaczeniaPrzychodzacego);
			    
			    serwisOglaszajacyKtoDzwoni = new Intent(context, SerwisCoGadaKtoDzwoni.class);
			    // Carries either the contact name or the grouped number, with a flag so the
			    // service can tell the two apart.
			    serwisOglaszajacyKtoDzwoni.putExtra(Keys.KLUCZ_NAZWA_KONTAKTU,danePolaczeniaPrzychodzacego.getNazwaAutoraPolaczenia() );
			    serwisOglaszajacyKtoDzwoni.putExtra(Keys.KLUCZ_NUMER_W_KONTAKTACH,danePolaczeniaPrzychodzacego.isCzyNumerJestWKontaktach());
			   
			    context.startService(serwisOglaszajacyKtoDzwoni);
			  
				
				
		}else if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)
				|| intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
			// stopService matches by component, so a fresh intent for the same class stops the
			// running instance.
			serwisOglaszajacyKtoDzwoni = new Intent(context,SerwisCoGadaKtoDzwoni.class);
			context.stopService(serwisOglaszajacyKtoDzwoni);
			
		}
	

	}


}
