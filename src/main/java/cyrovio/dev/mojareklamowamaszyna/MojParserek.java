package cyrovio.dev.mojareklamowamaszyna;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MojParserek extends DefaultHandler{

	private String 
		
		mText = null,		//wartość tego atrybutu.. 
		mTitle= null,	//wartość tego atrybutu...
		mPackageName = null,	//wartość tego atrybutu...
		mDialog = null;		//wartość tego atrybutu...
	
		private String bicon = null,	//wartość tego atrybutu... 
		shared = null,		//wartość tego atrybutu...
		smart = null,
		link = null;	//wartość tego atrybutu..
		
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
	      
	    		mText = attributes.getValue("text"); // pobranie wartości o nazwie attributeName
	    		mTitle = attributes.getValue("title"); // pobranie wartości o nazwie attributeName
	    		bicon = attributes.getValue("bicon"); // pobranie wartości o nazwie attributeName
	    		mDialog = attributes.getValue("dialog"); // pobranie wartości o nazwie attributeName
	    	    mPackageName = attributes.getValue("package"); // pobranie wartości o nazwie attributeName
	    	    shared = attributes.getValue("sharedp"); // pobranie wartości o nazwie attributeName
	    	    link = attributes.getValue("link"); // pobranie wartości o nazwie attributeName
	    	    smart = attributes.getValue("smart");
	    
	}
	
	public String getTitle() {
		return mTitle;
	}

	public String getShared() {
		return shared;
	}
	
	public String getBIcon() {
		return bicon;
	}
	
	public String getText() {
		return mText;
	}
	
	public String getPackagename() {
		return mPackageName;
	}

	public String getLink() {
		return link;
	}

	public boolean getDialog() {
		return mDialog.equals("true");
	}

	public boolean getSmart() {
		return smart.equals("true");
	}
	
}
