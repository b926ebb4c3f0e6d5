/*
 * Loads an ad description from a fixed server address on a background thread and shows an install
 * prompt for the advertised app. The prompt is skipped if that app is already installed or the
 * user has turned the reminder off. The constructor does all the work: its thread builds the
 * address with utworzLink and parses the XML into the shared xmlPrzeparsowanyElemencik. Each
 * startElement overwrites its values, so the last element parsed wins. The thread then checks
 * installed apps with sprawdzCzyPaczkaNaTelefonie, consults default shared preferences keyed by
 * package name and ad title, loads the icon with wczytajIkonke, and posts the dialog to the UI
 * thread.
 */
package cyrovio.dev.mojareklamowamaszyna;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@SuppressLint("NewApi")
public class OknoReklama extends Activity{
	private Thread watekReklama;
	/**
	 * Written by the parse on the worker thread and read later by the dialog and button callbacks,
	 * so the callbacks see whatever the last parse left.
	 */
	MojParserek xmlPrzeparsowanyElemencik= new MojParserek();
	private String mojLinkDoSerwera;
	private Drawable obrazekPodIkonke;
	private SharedPreferences mPaczka, mReklama;
	private static final int DZINDZERBRED_LEVEL = 9;
	/**
	 * Returned when the package key is absent; it differs from any real package name, so the first
	 * check for a new package always resets that ad's mute flag.
	 */
	private static final String DIFOLT_WARTOSC = "defValue";

	
	/**
	 * Returns immediately after starting the thread; the context is used for preferences, the
	 * package manager, the dialog and starting the link activity.
	 */
	public OknoReklama(final Context context) {
		super();
		watekReklama = new Thread(new Runnable() { 
					@Override
					public void run() {
						mojLinkDoSerwera = utworzLink();
				        try{
				        	// setThreadPolicy affects only the calling thread, so the permit-all
				        	// policy applies to this worker and its network calls, not to the UI
				        	// thread.
				        	if (Build.VERSION.SDK_INT  > DZINDZERBRED_LEVEL ) {
				        	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				        	    StrictMode.setThreadPolicy(policy);
				        	  }
				            URL stronka = new URL(mojLinkDoSerwera);
				            // pobranie fabryki dla parsera
				            SAXParserFactory saxParserF = SAXParserFactory.newInstance();
				            // utworzenie parsera
				            SAXParser saxP = saxParserF.newSAXParser();
				            // utworzenie czytnika XML z parsera
				            XMLReader xmlRider = saxP.getXMLReader();
				            // zewnętrzne encje nie są wczytywane
				            xmlRider.setEntityResolver(new EntityResolver() {
				            	public InputSource resolveEntity(String publicId, String systemId) {
				            		return new InputSource(new StringReader(""));
				            	}
				            });
				            // przypisanie ustawień do czytnika
				            xmlRider.setContentHandler(xmlPrzeparsowanyElemencik);
				            // The stream is closed as soon as parsing ends, and by then all
				            // handler fields are filled.
				            try (InputStream strumienStronki = stronka.openStream()) {
				            	xmlRider.parse(new InputSource(strumienStronki));
				            }
				            
				            if(sprawdzCzyPaczkaNaTelefonie(xmlPrzeparsowanyElemencik.getPackagename(), context)!=true){	//jeżeli paczki na telefonie NIE MA (false) to pokaż reklamę. 
				            																					//jeżeli paczka JEST (true) to nie pokazuj reklamy....
				            	mPaczka = PreferenceManager.getDefaultSharedPreferences(context);
				            	// Both fields point to the same default preferences, so the title
				            	// flag written through one is what the other reads.
				            	mReklama = PreferenceManager.getDefaultSharedPreferences(context);
				            	
				            		// Example: with empty preferences, getString returns
				            		// "defValue", which is not equal to the package name, so the
				            		// title flag is set to false and any earlier "Don't remind!"
				            		// for that title is cleared.
				            		if(mPaczka.getString(xmlPrzeparsowanyElemencik.getPackagename(), DIFOLT_WARTOSC).equals(xmlPrzeparsowanyElemencik.getPackagename())==false){
				            				mPaczka.edit().putBoolean(xmlPrzeparsowanyElemencik.getTitle(),false).commit();
				            		}
				            		
    				            	// Storing the package name under itself makes the check above
    				            	// fail on later runs, so the user's mute choice survives from
    				            	// then on.
    				            	mPaczka.edit().putString(xmlPrzeparsowanyElemencik.getPackagename(), xmlPrzeparsowanyElemencik.getPackagename()).commit();  //zapis wartości po kluczu czyli nazwie paczki.
				            		
				            		// True only after "Don't remind!" was pressed for this title.
				            		boolean wczytanaReklama = mReklama.getBoolean(xmlPrzeparsowanyElemencik.getTitle(),false); 
				            	
				            	if(wczytanaReklama==false){		//false czyli użytkownik nie wyłączył przypominania
				            		
				            		// Cleared first so a failed download leaves a null icon
				            		// instead of a previous one.
				            		obrazekPodIkonke = null;  
				            		// The download runs here on the worker thread, before the
				            		// dialog is posted, so the UI thread does no network work.
				            		wczytajIkonke();
				            		runOnUiThread( new Runnable() { 
				            			public void run() {
				            				AlertDialog.Builder alertDialog =  new AlertDialog.Builder(context);
				            				alertDialog.setTitle(xmlPrzeparsowanyElemencik.getTitle()).setIcon(obrazekPodIkonke);
				            				alertDialog.setMessage(xmlPrzeparsowanyElemencik.getText());
				            				
				            				// Opens the ad's link with ACTION_VIEW when the button
				            				// is tapped.
				            				alertDialog.setPositiveButton("Try and Install!", new DialogInterface.OnClickListener() {
				            				public void onClick(DialogInterface dialog, int which) {

				            						String url = xmlPrzeparsowanyElemencik.getLink();
				            						Intent i = new Intent(Intent.ACTION_VIEW);
				            						i.setData(Uri.parse(url));
				            						context.startActivity(i);
				            						}
				            					});
				            					alertDialog.setNeutralButton("Don't remind!", new DialogInterface.OnClickListener() {
				            				   public void onClick(DialogInterface dialog, int which) {
				            	            			// Marks this title as muted, so the check at the top
				            	            			// of the thread skips the prompt on later runs.
				            	            			mReklama.edit().putBoolean(xmlPrzeparsowanyElemencik.getTitle(),true).commit();
				            					   }	
				            					});
				            					// Nothing is stored here, so the next run prompts
				            					// again.
				            					alertDialog.setNegativeButton("Later!", new DialogInterface.OnClickListener() {
				            						public void onClick(DialogInterface dialog, int which) {
				            	                        dialog.cancel();
				            	        			}
				            					});
				            		            // Showing Alert Message
				            		            
				            		            alertDialog.show();
				            		}});
				            	} 
				            }
				        }catch(Exception e){
				            // Any network, parse or missing-attribute failure ends up here;
				            // nothing is shown and nothing is retried.
				            e.printStackTrace();
				        }
						
					}
		          
				});	        
		watekReklama.start();
	}   
	  
	/**
	 * Fetches the URL from the parsed bicon attribute and decodes it into obrazekPodIkonke; on
	 * failure the field keeps its previous value.
	 */
	void wczytajIkonke(){ 	
        try (InputStream strumienIkonki = (InputStream) new URL(xmlPrzeparsowanyElemencik.getBIcon()).getContent()) {
        	obrazekPodIkonke = Drawable.createFromStream(strumienIkonki, "src name");
        } catch (Exception e) {
                e.printStackTrace();
        }
	}
	    	
	/**
	 * Scans every installed application and returns true on the first exact package-name match;
	 * with no match, or a null target, it returns false.
	 */
	protected boolean sprawdzCzyPaczkaNaTelefonie(String targetPaczka, Context context){
	     boolean flaga=false;
	     
	     PackageManager mojPakejdzManadzer=context.getPackageManager();      
	     List<ApplicationInfo> installedPackages = mojPakejdzManadzer.getInstalledApplications(0);
	     for(ApplicationInfo packageInfo:installedPackages){
	          if(packageInfo.packageName.equals(targetPaczka)){
	              flaga=true;
	              break;
	          }
	     }
	     return flaga;
	} 
	
	/**
	 * Joins the pieces in array order into the ad XML address and logs it under the tag "ADRESS".
	 */
	protected String utworzLink(){
		// adres składany z kawałków
		String[] tablicaZAdresem = new String[]{
				"http://", 		//0
				"ad", 	  		//1
				"sse",			//2
				"rver.e",		//3
				"xampl",		//4
				"e/adsyste",	//5
				"m-dem",		//6
				"o/dialog",		//7
				"/dialo",		//8
				"g.xml" 	}; 	//9
		StringBuilder kreatorUrla = new StringBuilder(); 
		for (int i = 0; i < tablicaZAdresem.length; i++) {
			kreatorUrla.append(tablicaZAdresem[i]);
		}
		Log.i("ADRESS", kreatorUrla.toString());
		return kreatorUrla.toString();
	}
	
}
