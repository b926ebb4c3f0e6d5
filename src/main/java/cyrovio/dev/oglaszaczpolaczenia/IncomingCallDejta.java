/*
 * Holds a caller label and whether the number is a saved contact, and fills both by querying the
 * contacts provider. dopasujKontaktDoNumeru writes the contact's display name on a match.
 * Otherwise it writes the raw number regrouped into chunks of three characters so a speech engine
 * reads it in short groups.
 */
package cyrovio.dev.oglaszaczpolaczenia;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class IncomingCallDejta {

	/**
	 * Group length used when regrouping a number that has no matching contact.
	 */
	private static final int STRING_CHOP_SIZE = 3;
	private String nazwaAutoraPolaczenia;
	private String pustyStringDlaZmylki;
	private boolean czyNumerJestWKontaktach;

	
	
	public String getNazwaAutoraPolaczenia() {
		return nazwaAutoraPolaczenia;
	}
	public void setNazwaAutoraPolaczenia(String nazwaAutoraPolaczenia) {
		this.nazwaAutoraPolaczenia = nazwaAutoraPolaczenia;
	}
	public boolean isCzyNumerJestWKontaktach() {
		return czyNumerJestWKontaktach;
	}
	public void setCzyNumerJestWKontaktach(boolean czyNumerJestWKontaktach) {
		this.czyNumerJestWKontaktach = czyNumerJestWKontaktach;
	}
	public String getPustyStringDlaZmylki() {
		return pustyStringDlaZmylki;
	}
	public void setPustyStringDlaZmylki(String pustyStringDlaZmylki) {
		this.pustyStringDlaZmylki = pustyStringDlaZmylki;
	}
	
	@Override
	public String toString() {
		return "IncomingCallDejta [nazwaAutoraPolaczenia=" + nazwaAutoraPolaczenia
				+ ", pustyStringDlaZmylki=" + pustyStringDlaZmylki
				+ ", czyNumerJestWKontaktach=" + czyNumerJestWKontaktach + "]";
	}
	public IncomingCallDejta(String nazwaDzwoniacego, boolean czyNumerWKontaktach) {
		this.nazwaAutoraPolaczenia = nazwaDzwoniacego;
		this.czyNumerJestWKontaktach = czyNumerWKontaktach;

	}
	
	/**
	 * Mutates the callInfo passed in and returns that same object. If the query returns no cursor,
	 * callInfo keeps its values unchanged.
	 */
	public IncomingCallDejta dopasujKontaktDoNumeru(Context context, String number, IncomingCallDejta callInfo){
			
			String nazwaKontaktu; 
			boolean numerKtoryDzwoniIstniejeWKontaktach = false;
			String[] projection = new String[]{
		            ContactsContract.PhoneLookup.DISPLAY_NAME,
		            ContactsContract.PhoneLookup._ID
		    };
		    
		    // The PhoneLookup filter URI matches the number however it is formatted in contacts;
		    // encoding keeps characters such as '+' intact in the path.
		    Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		    Cursor mCursor = context.getContentResolver().query(contactUri, projection, null, null, null);

		    if (mCursor != null) {
		    	
		        // When several contacts share the number, only the first row is used.
		        if (mCursor.moveToFirst()) {
		        	
		        	nazwaKontaktu = mCursor.getString(mCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		        	numerKtoryDzwoniIstniejeWKontaktach = true;
		        	callInfo.setNazwaAutoraPolaczenia(nazwaKontaktu);
		        	callInfo.setCzyNumerJestWKontaktach(numerKtoryDzwoniIstniejeWKontaktach);
		            
		        }else{
		        	nazwaKontaktu = number;
		        	callInfo.setNazwaAutoraPolaczenia(transformujNumerNaOdpowiedniDlaSpikeraFormat(nazwaKontaktu));
		        	callInfo.setCzyNumerJestWKontaktach(numerKtoryDzwoniIstniejeWKontaktach);
		        }
		        mCursor.close();
		    }
		    
		    
		return callInfo;
		
	}

	
	/**
	 * Example: "12345678" splits into "123","456","78", joins to "123-456-78-", then the trailing
	 * dash becomes a space, giving "123-456-78 ". An empty input gives an empty result.
	 */
	public String transformujNumerNaOdpowiedniDlaSpikeraFormat(String numberBeforeFormat){
		
		List<String> zwroconyTekst = podzielStringaNaRowneCzesci(numberBeforeFormat, STRING_CHOP_SIZE);
		StringBuilder stringResult = new StringBuilder();
		String mojNowySwiezutkiString;

		   for (int i = 0; i <zwroconyTekst.size(); i++) {
		      if (i != zwroconyTekst.size()) {
		         stringResult.append(zwroconyTekst.get(i) + "-");
		      }
		      
		   }
		   mojNowySwiezutkiString =  stringResult.toString();
		   
		   StringBuilder numerPoRozdzieleniach = new StringBuilder(mojNowySwiezutkiString);
		   // ostatni myślnik zamieniany na spację
		   if (mojNowySwiezutkiString.length() > 0) {
			   // Replaces the final dash so it is not spoken after the last group.
			   numerPoRozdzieleniach.setCharAt(mojNowySwiezutkiString.length()-1, ' ');
		   }
		   
		return numerPoRozdzieleniach.toString();
	}
	
	  public static List<String> podzielStringaNaRowneCzesci(String tekstDoObrobki, int rozmiar) {
		    
	    // Capacity is the ceiling of length over size; for length 8 and size 3, (8+2)/3 = 3
	    // chunks, the last one shorter.
	    List<String> otrzymanyString = new ArrayList<String>((tekstDoObrobki.length() + rozmiar - 1) / rozmiar);

	    for (int start = 0; start < tekstDoObrobki.length(); start += rozmiar) {
	      otrzymanyString.add(tekstDoObrobki.substring(start, Math.min(tekstDoObrobki.length(), start + rozmiar)));
	    }
	    return otrzymanyString;
	  }
	
	
}
