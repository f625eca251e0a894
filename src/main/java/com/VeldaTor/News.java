/*
 * Downloads a news feed when the screen is created, parses it with a SAX handler into four
 * parallel lists of titles, short texts, image links and full texts, and shows them in a list. The
 * handler's callbacks write into the activity's lists and buffers, and the adapter and click
 * listener read those same lists, so parsing must finish in onCreate before the adapter is set.
 * Each row's image is fetched from its link while the row is drawn. Tapping a row passes that
 * entry's four values in a Bundle to ShowNewsDescription.
 */
package com.VeldaTor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class News extends Activity implements AdapterView.OnItemClickListener{
	
	// values read from the news feed
    List<String> news_title=new ArrayList<String>();
    /**
     * Entries are added in document order, one per matching element, so index i of each list
     * belongs to the same item only when every item has all four elements; the lists can differ in
     * length, which is why every reader checks the index first.
     */
    List<String> news_text=new ArrayList<String>();
    List<String> news_image=new ArrayList<String>();
    List<String> news_complete_text=new ArrayList<String>();
    
    /**
     * The text buffers start as a single space, so the first short text and the first full text
     * keep a leading space; after each end tag the buffers restart from an empty string.
     */
    String currentValueText =" ";
    String currentValueComText=" ";
    String currentValueTitle="";
    String currentValueImage="";
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.mainlist);
	    
	    // Any failure below is only printed, so the list then shows whatever entries were parsed
	    // before it, or none at all.
	    try {
	        URL rssUrl = new URL("http://feeds.app.example/native_app/xml/news.xml");
	        SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
	        // startElement matches on localName, which SAX fills in only when namespace processing
	        // is on.
	        mySAXParserFactory.setNamespaceAware(true);
	        SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
	        XMLReader myXMLReader = mySAXParser.getXMLReader();
	        // Do not resolve external entities from the downloaded feed
	        try {
	        	myXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	myXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (SAXException e) {
	        	// A reader that does not support either feature lands here; the error is printed
	        	// and parsing still goes ahead.
	        	e.printStackTrace();
	        }
	        RSSHandler myRSSHandler = new RSSHandler();
	        myXMLReader.setContentHandler(myRSSHandler);
	        InputSource myInputSource = new InputSource(rssUrl.openStream());
	        // Tells the parser to read the downloaded bytes as ISO-8859-1.
	        myInputSource.setEncoding("ISO-8859-1");
	        // Runs synchronously: every RSSHandler callback fires and fills the lists before this
	        // call returns.
	        myXMLReader.parse(myInputSource);
			} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    // Built after parsing, so the adapter's count reflects the finished lists.
	    ListView news_list=(ListView)findViewById(R.id.itemlist);
	    news_list.setAdapter(new NewsAdapter(this));
	    news_list.setOnItemClickListener(this);
    }
    
	
    /**
     * Reads the activity's lists directly by row position and keeps no news data of its own.
     */
    public class NewsAdapter extends BaseAdapter
    {
	    private Context myContext;
	    public NewsAdapter(Context c)
	    {
	    	myContext=c;
	    }
	    // Return the number of items in the Adapter
	    @Override
	    public int getCount()
	    {
	    	// The row count is the number of titles, even if another list is longer.
	    	return news_title.size();
	    }
	    // Return the data item at position
	    @Override
	    public Object getItem(int position)
	    {
	    	return position;
	    }
	    
	    // Will get called to provide the ID that
	    // is passed to "onItemClick"
	    @Override
	    public long getItemId(int position)
	    {
	    	return position;
	    }
	    @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // A recycled row is reused as is: its image is cleared, and only text fields whose
                // list has an entry are overwritten.
                LayoutInflater vi = (LayoutInflater)getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.news_camlistrow, null);
            }
            TextView tt = (TextView) v.findViewById(R.id.toptext);
            TextView bt = (TextView) v.findViewById(R.id.bottomtext);
            ImageView im = (ImageView) v.findViewById(R.id.icon);
            if (tt != null) {
            	if(position< news_title.size()) 
                  tt.setText(news_title.get(position));
            }
            if(bt != null){
            	// For example, a text of "  Rain today " is shown as "Rain today...".
            	if(position< news_text.size()) 
            		bt.setText(news_text.get(position).trim() + "...");
            }
            if (im != null) {
            	im.setImageBitmap(null);
            	if(position< news_image.size()) 
            		{
            		// Each call downloads and decodes the image again; nothing is cached between
            		// rows or redraws.
            		Bitmap bm = getImageFromServer(news_image.get(position));
            		if(bm != null)
            			im.setImageBitmap(bm);
            		}
            }
            return v;
        }
	    /**
	     * Opens the link, decodes the stream into a Bitmap and returns it, or returns null when
	     * the link is malformed, the download fails or the data is not a decodable image.
	     */
	    private Bitmap getImageFromServer(String imageUrl) {
	    	InputStream in = null;
	    	Bitmap bm = null;
	    	try {
	            URL aURL = new URL(imageUrl);
	            URLConnection conn = aURL.openConnection();
	            conn.connect();
	            in = conn.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(in);
	            bm = BitmapFactory.decodeStream(bis);
	            bis.close();
	            in.close();
	        } catch (IOException e) {
	            // MalformedURLException is an IOException, so a bad link is logged here too and
	            // null is returned.
	            Log.e("DEBUGTAG", "Remtoe Image Exception", e);
	        }
	        return bm;
		}
	}
    @Override
    public void onItemClick(AdapterView parent,View v, int position, long id)
    {
    	// Hands the tapped entry to ShowNewsDescription, substituting a fixed default for any list
    	// too short to hold this position.
    	Intent itemintent = new Intent(this, ShowNewsDescription.class);
    	Bundle b= new Bundle();
    	if(position< news_title.size())
    		b.putString("title", news_title.get(position)); //New Daily Title
    	else
    		b.putString("title", " "); //New Daily Title
    	if(position< news_complete_text.size())
    		b.putString("description", news_complete_text.get(position)); //New Description
    	else
    		b.putString("description", "No description found."); //New Description
    	if(position< news_image.size())
    		b.putString("imglink", news_image.get(position)); //New imglink
    	else
    		b.putString("imglink", " "); //New imglink
    	if(position< news_text.size())
    		b.putString("subtext", news_text.get(position)); //Short description
    	else
    		b.putString("subtext", " "); //Short description
    	// The values travel as one Bundle nested under Intent.EXTRA_INTENT, not as separate
    	// extras.
    	itemintent.putExtra(Intent.EXTRA_INTENT, b);
    	startActivity(itemintent); 	
    }

    
    /**
     * Tracks which of the four watched elements is open and buffers its characters, adding the
     * buffered text to the matching list at the end tag.
     */
    private class RSSHandler  extends DefaultHandler{

        // Used to identify XML TAGS
        final int stateUnknown = 0;
        final int stateTitle = 1;
        final int stateText = 2;
        final int stateImage = 3;
        final int stateComplete=4;
        /**
         * Only one state is held at a time: a start tag for a nested element replaces it, so text
         * goes to whichever element opened last.
         */
        int state = stateUnknown;
        
        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void endDocument() throws SAXException {
        }


        @Override
        public void startElement(String namespaceURI, String localName,
                String qName, Attributes atts) throws SAXException {
        	// Names match case-insensitively, so <TITLE> counts as title; any other element, such
        	// as an item wrapper, sets stateUnknown and its text is ignored.
        	if (localName.equalsIgnoreCase("title")){
                state = stateTitle;
            }
            else if (localName.equalsIgnoreCase("text")){
                state = stateText;
            }
            else if (localName.equalsIgnoreCase("img")){
                state = stateImage;
            }
            else if(localName.equalsIgnoreCase("complete-text")){
            	state=stateComplete;
            }
            else 
                state = stateUnknown;
            }

        
        @Override
        public void endElement(String namespaceURI, String localName,
                String qName) throws SAXException {
        	// Every field is buffered until its end tag, since characters can arrive in several
        	// chunks, so each element adds one entry.
        	if(state==stateTitle){
        		news_title.add(currentValueTitle);
        		currentValueTitle="";
        	}
        	else if(state==stateImage){
        		news_image.add(currentValueImage);
        		currentValueImage="";
        	}
        	else if(state==stateText){
        		news_text.add(currentValueText);
        		currentValueText="";
        	}
        	else if(state==stateComplete){
        		news_complete_text.add(currentValueComText);
        		currentValueComText="";
        	}
        	// The reset keeps text between this end tag and the next start tag, such as
        	// whitespace, out of every buffer.
        	state=stateUnknown;
        }

        @Override
        public void characters(char ch[], int start, int length) throws SAXException {
        	// Each chunk is appended: "Hel" then "lo" inside a title make "Hello", which
        	// endElement then adds.
        	String strCharacters = new String(ch,start,length);
            if (state == stateTitle)
                currentValueTitle=currentValueTitle+strCharacters;
            else if(state==stateText){
            	currentValueText=  currentValueText+strCharacters; // attach text
            }
            else if (state == stateImage)
                currentValueImage=currentValueImage+strCharacters;
            else if(state==stateComplete){
            	currentValueComText=currentValueComText+strCharacters;
            }
        }

    }
}
