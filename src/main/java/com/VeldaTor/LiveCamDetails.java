/*
 * Shows the details of one live camera spot, whose name arrives in a Bundle stored under
 * Intent.EXTRA_INTENT. onCreate downloads one XML feed and streams it through the inner SAX
 * handler. While found_record is true, that handler copies the text of the record whose name
 * element matches into the activity's string fields. Only after the parse returns does onCreate
 * read those fields to fill the header, a weather table built row by row with AddNewRow, and the
 * spot and daily rows, whose images come from getImageFromServer. Tapping a header or row passes
 * its video and image URLs to CallVideoPlayer, which starts VideoPlayerController.
 */
package com.VeldaTor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class LiveCamDetails extends Activity {
	
	TextView title;
	/**
	 * The spot name taken from the incoming bundle. It is both the key the parser compares name
	 * elements against and the suffix of the title sent to the video player.
	 */
	String titleTosearch;
	/**
	 * Raw text of the matched feed record, one field per element. All stay null unless a record
	 * matched, and the icon fields must hold decimal integers because onCreate runs
	 * Integer.parseInt on them.
	 */
	String cloudicon, cloud_txt;
	String airtempicon, airtemp_txt;
	String windicon, wind_txt;
	String swellicon, swell_txt;
	String wave_txt;
	String tideicon, tide_txt;
	String sunrise_txt, sunset_txt;
	String humidity_txt;
	String thumb_txt, thumb_mp4;
	String spot1_txt, spot1_img, spot1_video;
	String spot2_txt, spot2_img, spot2_video;
	String spot3_txt, spot3_img, spot3_video;
	String daily1_img,daily1_video;
	String daily2_img,daily2_video;
	String daily3_img,daily3_video;
	String daily4_img,daily4_video;
	String daily5_img,daily5_video;
	
	/**
	 * True from the text of a matching name element until the end tag of that record's mp4_18
	 * element. Fields are written only while it is true, so it decides which record the values
	 * come from.
	 */
	boolean found_record = false;
	
	/**
	 * Maps each known element name, compared case-insensitively, to a state code in startElement.
	 * characters then routes that element's text into the matching activity field.
	 */
	private class RSSHandler extends DefaultHandler {
		/**
		 * One state code per captured element. stateUnknown covers every other element and the
		 * gaps between elements, so their text goes nowhere.
		 */
		final int stateUnknown = 0;
		final int stateName = 1;
		final int stateCicon = 2;
		final int stateCtxt = 3;
		final int stateTicon = 4;
		final int stateTtxt = 5;
		final int stateWicon = 6;
		final int stateWtxt = 7;
		final int stateSicon = 8;
		final int stateStxt = 9;
		final int stateWVtxt = 10;
		final int stateTDicon = 11;
		final int stateTDtxt = 12;
		final int stateSrisetxt = 13;
		final int stateSsettxt = 14;
		final int stateHMtxt = 15;
		final int stateThumb = 16;
		final int stateThumbMp4 = 17;
		final int stateSpot1img = 18;
		final int stateSpot1txt = 19;
		final int stateSpot2img = 20;
		final int stateSpot2txt = 21;
		final int stateSpot3img = 22;
		final int stateSpot3txt = 23;
		final int stateSpot1video = 24;
		final int stateSpot2video = 25;
		final int stateSpot3video = 26;
		final int stateDaily1img = 27;
		final int stateDaily2img = 28;
		final int stateDaily3img = 29;
		final int stateDaily4img = 30;
		final int stateDaily5img = 31;
		final int stateDaily1video = 32;
		final int stateDaily2video = 33;
		final int stateDaily3video = 34;
		final int stateDaily4video = 35;
		final int stateDaily5video = 36;
		int state = stateUnknown;
		// the current element's text so far: SAX may hand it over in several pieces
		String text = "";
		public void startDocument()throws SAXException {}
		public void endDocument() throws SAXException {}
		/**
		 * localName is filled because the factory is namespace-aware. A prefixed element such as
		 * x:name still reaches the name branch.
		 */
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
			text = "";
			if (localName.equalsIgnoreCase("name")) {
				state = stateName;
			} else if (localName.equalsIgnoreCase("cloud-icon")) {
				state = stateCicon;
			} else if (localName.equalsIgnoreCase("cloud-txt")) {
				state = stateCtxt;
			} else if (localName.equalsIgnoreCase("airtemp-icon")) {
				state = stateTicon;
			} else if (localName.equalsIgnoreCase("airtemp-txt")) {
				state = stateTtxt;
			} else if (localName.equalsIgnoreCase("wind-icon")) {
				state = stateWicon;
			} else if (localName.equalsIgnoreCase("wind-txt")) {
				state = stateWtxt;
			} else if (localName.equalsIgnoreCase("swell-icon")) {
				state = stateSicon;
			} else if (localName.equalsIgnoreCase("swell-txt")) {
				state = stateStxt;
			} else if (localName.equalsIgnoreCase("wave-txt")) {
				state = stateWVtxt;
			} else if (localName.equalsIgnoreCase("tide-icon")) {
				state = stateTDicon;
			} else if (localName.equalsIgnoreCase("tide-txt")) {
				state = stateTDtxt;
			} else if (localName.equalsIgnoreCase("sunrise")) {
				state = stateSrisetxt;
			} else if (localName.equalsIgnoreCase("sunset")) {
				state = stateSsettxt;
			} else if (localName.equalsIgnoreCase("humidity")) {
				state = stateHMtxt;
			} else if (localName.equalsIgnoreCase("thumb")) {
				state = stateThumb;
			} else if (localName.equalsIgnoreCase("mp4")) {
				state = stateThumbMp4;
			} else if (localName.equalsIgnoreCase("spot1")) {
				state = stateSpot1txt;
			} else if (localName.equalsIgnoreCase("img1")) {
				state = stateSpot1img;
			} else if (localName.equalsIgnoreCase("mp41")) {
				state = stateSpot1video;
			} else if (localName.equalsIgnoreCase("spot2")) {
				state = stateSpot2txt;
			} else if (localName.equalsIgnoreCase("img2")) {
				state = stateSpot2img;
			} else if (localName.equalsIgnoreCase("mp42")) {
				state = stateSpot2video;
			} else if (localName.equalsIgnoreCase("spot3")) {
				state = stateSpot3txt;
			} else if (localName.equalsIgnoreCase("img3")) {
				state = stateSpot3img;
			} else if (localName.equalsIgnoreCase("mp43")) {
				state = stateSpot3video;
			} else if (localName.equalsIgnoreCase("img_07")) {
				state = stateDaily1img;
			} else if (localName.equalsIgnoreCase("mp4_07")) {
				state = stateDaily1video;
			} else if (localName.equalsIgnoreCase("img_09")) {
				state = stateDaily2img;
			} else if (localName.equalsIgnoreCase("mp4_09")) {
				state = stateDaily2video;
			} else if (localName.equalsIgnoreCase("img_12")) {
				state = stateDaily3img;
			} else if (localName.equalsIgnoreCase("mp4_12")) {
				state = stateDaily3video;
			} else if (localName.equalsIgnoreCase("img_15")) {
				state = stateDaily4img;
			} else if (localName.equalsIgnoreCase("mp4_15")) {
				state = stateDaily4video;
			} else if (localName.equalsIgnoreCase("img_18")) {
				state = stateDaily5img;
			} else if (localName.equalsIgnoreCase("mp4_18")) {
				state = stateDaily5video;
			} else {
				state = stateUnknown;
			}
		}
		/**
		 * The capture window closes only at the end of an mp4_18 element. A matched record must
		 * end with one, or the next records' text keeps landing in the same fields.
		 */
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
			// Wrap it up: the record ends with its last daily video, once all of its text is in
			if (state == stateDaily5video)
				found_record = false;
			// Resetting at every end tag drops the whitespace between elements. That text still
			// collects in text until the next start tag clears it, but no field receives it.
			state = stateUnknown;
		}
		/**
		 * Each call appends its chunk to text and then assigns the whole string so far. A value
		 * delivered as "1" and then "5" is written first as "1" and finally as "15", so the last
		 * call wins.
		 */
		public void characters(char ch[], int start, int length) throws SAXException {
			// Depending on our state set the appropriate
			// data item of the matching record.
			String strCharacters = text += new String(ch, start, length);
			// The name test runs on every chunk. A name split into "Ma" and "in" fails on "Ma" and
			// matches on "Main". A later record with the same name sets the flag again and
			// overwrites the earlier values.
			if (state == stateName) {
				if (strCharacters.compareTo(titleTosearch)==0)
					found_record = true;
			}
			// The flag is raised by the name element, so a record's fields must come after its
			// name to be captured.
			if(found_record)
			{
				if (state == stateCicon) {
					cloudicon = strCharacters;
				} else if (state == stateCtxt) {
					cloud_txt = strCharacters;
				} else if (state == stateTicon) {
					airtempicon = strCharacters;
				} else if (state == stateTtxt) {
					airtemp_txt = strCharacters;
				} else if (state == stateWicon) {
					windicon = strCharacters;
				} else if (state == stateWtxt) {
					wind_txt = strCharacters;
				} else if (state == stateSicon) {
					swellicon = strCharacters;
				} else if (state == stateStxt) {
					swell_txt = strCharacters;
				} else if (state == stateWVtxt) {
					wave_txt = strCharacters;
				} else if (state == stateTDicon) {
					tideicon = strCharacters;
				} else if (state == stateTDtxt) {
					tide_txt = strCharacters;
				} else if (state == stateSrisetxt) {
					sunrise_txt = strCharacters;
				} else if (state == stateSsettxt) {
					sunset_txt = strCharacters;
				} else if (state == stateHMtxt) {
					humidity_txt = strCharacters;
				} 
				else if (state == stateThumb) {
					thumb_txt = strCharacters;
				} 
				else if (state == stateThumbMp4) {
					thumb_mp4 = strCharacters;
				} 
				else if (state == stateSpot1txt) {
					spot1_txt = strCharacters;
				} 
				else if (state == stateSpot1img) {
					spot1_img = strCharacters;
				}
				else if (state == stateSpot1video) {
					spot1_video = strCharacters;
				}
				else if (state == stateSpot2txt) {
					spot2_txt = strCharacters;
				} 
				else if (state == stateSpot2img) {
					spot2_img = strCharacters;
				}
				else if (state == stateSpot2video) {
					spot2_video = strCharacters;
				}
				else if (state == stateSpot3txt) {
					spot3_txt = strCharacters;
				} 
				else if (state == stateSpot3img) {
					spot3_img = strCharacters;
				}
				else if (state == stateSpot3video) {
					spot3_video = strCharacters;
				}
				else if (state == stateDaily1img) {
					daily1_img = strCharacters;
				}
				else if (state == stateDaily1video) {
					daily1_video = strCharacters;
				}
				else if (state == stateDaily2img) {
					daily2_img = strCharacters;
				}
				else if (state == stateDaily2video) {
					daily2_video = strCharacters;
				}
				else if (state == stateDaily3img) {
					daily3_img = strCharacters;
				}
				else if (state == stateDaily3video) {
					daily3_video = strCharacters;
				}
				else if (state == stateDaily4img) {
					daily4_img = strCharacters;
				}
				else if (state == stateDaily4video) {
					daily4_video = strCharacters;
				}
				else if (state == stateDaily5img) {
					daily5_img = strCharacters;
				}
				else if (state == stateDaily5video) {
					daily5_video = strCharacters;
				}
			}
		}
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);        
        // setFlags with the same value as mask turns the flag on without touching other window
        // flags.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); //Full Screen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Don't lock screen
        setContentView(R.layout.livecamdetails);
        ScrollView scroll = (ScrollView) findViewById(R.id.MyScroller);
        scroll.setVerticalScrollBarEnabled(false);
        //set title
        title= (TextView) findViewById(R.id.txt_maintitle);
        Intent i = getIntent();
        if(i != null)
        {
        	// The caller nests its extras in a Bundle stored under Intent.EXTRA_INTENT, the same
        	// layout CallVideoPlayer uses for the player.
        	Bundle b = i.getBundleExtra(Intent.EXTRA_INTENT);
        	if (b==null)
        		title.setText("bad bundle?");
        	else
        	{
        		title.setText(b.getString("name"));
        		titleTosearch = b.getString("name");
        		// Download and parse run synchronously, so every field is filled or still null
        		// when this block ends. Each failure is only printed, and the code falls through
        		// to the null check below.
        		try {
        			URL rssUrl = new URL("http://app.wavefeed.example/native_app/xml/livecam_detail.xml");
        		    SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
        		    mySAXParserFactory.setNamespaceAware(true);
        		    SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
        		    // Settings such as the entity resolver go on the XMLReader itself, because
        		    // parsing goes through it rather than through SAXParser.parse.
        		    XMLReader myXMLReader = mySAXParser.getXMLReader();
        		    // never resolve external entities of the downloaded document
        		    myXMLReader.setEntityResolver(new EntityResolver() {
        		    	public InputSource resolveEntity(String publicId, String systemId) {
        		    		return new InputSource(new StringReader(""));
        		    	}
        		    });
        		    RSSHandler myRSSHandler = new RSSHandler();
        		    // A single handler instance writes straight into this activity's fields
        		    // through the inner class's outer reference.
        		    myXMLReader.setContentHandler(myRSSHandler);
        		    // openStream connects and returns the body; the parser reads it to the end.
        		    InputSource myInputSource = new InputSource(rssUrl.openStream());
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
        	}
        }
        else
        	title.setText("Information Not Found.");
        //back button
        ImageButton backbutton = (ImageButton)findViewById(R.id.back);
        // finish closes this screen and returns to the one that started it.
        backbutton.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View arg0){
        		LiveCamDetails.this.finish();
        	}
        });
        // without the spot's record (no bundle, a feed that failed, or a name it lacks) there is nothing to show
        if (cloudicon == null)
        	return;
        //Top Thumb
        TextView toptext = (TextView) findViewById(R.id.toptext);
        // Three lines of text; with wind "5 kt", tide "high" and wave "1 m" the view shows " 5
        // kt", "high" and " 1 m".
        toptext.setText(
        				" " + wind_txt + "\n" +
        				 tide_txt + "\n " +
						 wave_txt);
        ImageView topthumb = (ImageView) findViewById(R.id.img_topicon);
        // Blocks until the thumbnail download ends; a null bitmap leaves the view without an
        // image.
        Bitmap bmp_topicon = getImageFromServer(thumb_txt);
        topthumb.setImageBitmap(bmp_topicon);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.topmodule);
        // The whole header module opens the main clip, with the thumbnail URL as the player's
        // image.
        rl.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			CallVideoPlayer(thumb_mp4,thumb_txt);    		
    		}
    	});
        //Weather info table
        TableLayout weatherinfo_table = (TableLayout) findViewById(R.id.weatherinfotable);
        // Each code passes through its get*Icon switch. A feed code "2" becomes cloud_icon2, and a
        // code the switch lacks yields 0. Integer.parseInt throws NumberFormatException on any
        // text that is not a plain integer.
        int cloudicon_res = getCloudIcon(Integer.parseInt(cloudicon));
        int airtempicon_res = getAirtempIcon(Integer.parseInt(airtempicon));
        int windicon_res = getWindIcon(Integer.parseInt(windicon));
        int swellicon_res = getSwellIcon(Integer.parseInt(swellicon));
        int tideicon_res = getTideIcon(Integer.parseInt(tideicon));
        AddNewRow(weatherinfo_table,cloudicon_res,"cloud",cloud_txt);
        AddNewRow(weatherinfo_table,airtempicon_res,"temp",airtemp_txt);
        AddNewRow(weatherinfo_table,windicon_res,"wind",wind_txt);
        AddNewRow(weatherinfo_table,swellicon_res,"swell",swell_txt);
        // Wave, sunrise, sunset and humidity have no icon code in the feed and always use the same
        // drawable.
        AddNewRow(weatherinfo_table,R.drawable.wave,"wave",wave_txt);
        AddNewRow(weatherinfo_table,tideicon_res,"tide",tide_txt);
        AddNewRow(weatherinfo_table,R.drawable.sunrise,"sunrise",sunrise_txt);
        AddNewRow(weatherinfo_table,R.drawable.sunset,"sunset",sunset_txt);
        AddNewRow(weatherinfo_table,R.drawable.humidity,"humidity",humidity_txt);
        //spots:
        ImageView spot1imgview = (ImageView) findViewById(R.id.spot1img);
        TextView spot1textview = (TextView) findViewById(R.id.spot1text);
        TableRow spot1row = (TableRow) findViewById(R.id.spotrow1);
        // The three spot rows share one builder; each passes its own views and its record's
        // caption, image and video.
        CreateLiveCamSpotRow(spot1imgview,spot1_img,spot1textview,spot1_txt,spot1row,spot1_video);
        ImageView spot2imgview = (ImageView) findViewById(R.id.spot2img);
        TextView spot2textview = (TextView) findViewById(R.id.spot2text);
        TableRow spot2row = (TableRow) findViewById(R.id.spotrow2);
        CreateLiveCamSpotRow(spot2imgview,spot2_img,spot2textview,spot2_txt,spot2row,spot2_video);
        ImageView spot3imgview = (ImageView) findViewById(R.id.spot3img);
        TextView spot3textview = (TextView) findViewById(R.id.spot3text);
        TableRow spot3row = (TableRow) findViewById(R.id.spotrow3);
        CreateLiveCamSpotRow(spot3imgview,spot3_img,spot3textview,spot3_txt,spot3row,spot3_video);
        //daily video:
        ImageView daily1imgview = (ImageView) findViewById(R.id.daily1img);
        TableRow daily1row = (TableRow) findViewById(R.id.dailyrow1);
        // The five daily rows follow the order of the feed's img_07 to img_18 elements.
        CreateDailyVideoRow(daily1imgview,daily1_img,daily1row,daily1_video);
        ImageView daily2imgview = (ImageView) findViewById(R.id.daily2img);
        TableRow daily2row = (TableRow) findViewById(R.id.dailyrow2);
        CreateDailyVideoRow(daily2imgview,daily2_img,daily2row,daily2_video);
        ImageView daily3imgview = (ImageView) findViewById(R.id.daily3img);
        TableRow daily3row = (TableRow) findViewById(R.id.dailyrow3);
        CreateDailyVideoRow(daily3imgview,daily3_img,daily3row,daily3_video);
        ImageView daily4imgview = (ImageView) findViewById(R.id.daily4img);
        TableRow daily4row = (TableRow) findViewById(R.id.dailyrow4);
        CreateDailyVideoRow(daily4imgview,daily4_img,daily4row,daily4_video);
        ImageView daily5imgview = (ImageView) findViewById(R.id.daily5img);
        TableRow daily5row = (TableRow) findViewById(R.id.dailyrow5);
        CreateDailyVideoRow(daily5imgview,daily5_img,daily5row,daily5_video);
    } //end onCreate
    
    /**
     * Fetches the spot image synchronously, shows it beside the caption and makes the whole row
     * open the player. The URLs are final so the click listener can capture them.
     */
    private void CreateLiveCamSpotRow(ImageView spotImgview, final String spotImg,TextView spotTextview,String spotTxt,TableRow spotRow,final String spotVideo)
    {
    	Bitmap bmp_spot = getImageFromServer(spotImg);
    	spotImgview.setImageBitmap(bmp_spot);
    	spotTextview.setText(spotTxt);
    	spotRow.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			CallVideoPlayer(spotVideo,spotImg);    		
    		}
    	});
    }

    /**
     * Same as the spot rows without a caption: one image and a row click that plays the matching
     * daily clip.
     */
    private void CreateDailyVideoRow(ImageView dailyimgview, final String dailyImage,TableRow dailyRow, final String dailyVideo)
    {
    	Bitmap bmp_daily = getImageFromServer(dailyImage);
    	dailyimgview.setImageBitmap(bmp_daily);
    	dailyRow.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			CallVideoPlayer(dailyVideo,dailyImage);    		
    		}
    	});
    }
    
	/**
	 * Packs the clip, its still image, a title built from the spot name and a one-line summary
	 * into a Bundle. It stores the Bundle under Intent.EXTRA_INTENT and starts
	 * VideoPlayerController.
	 */
	public void CallVideoPlayer(String video_str,String image_str)
	{
		Intent video_intent = new Intent(this,VideoPlayerController.class);
		Bundle b = new Bundle();
		b.putString("videourl",video_str);
		b.putString("imageurl",image_str);
		b.putString("title","wavefeed.example - " + titleTosearch);
		// With wind "5 kt", tide "high" and wave "1 m" this gives "5 kt | high |  1 m", with two
		// spaces before the wave text.
		b.putString("topdetails",wind_txt + " | " + tide_txt + " | " + " " + wave_txt);
		video_intent.putExtra(Intent.EXTRA_INTENT, b);
		startActivity(video_intent);
	}

    /**
     * Codes 0 and 1 pick a tide drawable; any other code returns 0.
     */
    private int getTideIcon(int tideicon2) {
		int resId=0;
		switch (tideicon2) {
		case 0:
			resId=R.drawable.tide_icon0;
			break;
		case 1:
			resId=R.drawable.tide_icon1;
			break;
		}
		return resId;
	}

	/**
	 * Codes 0 to 7 pick a swell drawable; any other code returns 0.
	 */
	private int getSwellIcon(int swellicon2) {
		int resId=0;
		switch (swellicon2) {
		case 0:
			resId=R.drawable.swell_icon0;
			break;
		case 1:
			resId=R.drawable.swell_icon1;
			break;
		case 2:
			resId=R.drawable.swell_icon2;
			break;
		case 3:
			resId=R.drawable.swell_icon3;
			break;
		case 4:
			resId=R.drawable.swell_icon4;
			break;
		case 5:
			resId=R.drawable.swell_icon5;
			break;
		case 6:
			resId=R.drawable.swell_icon6;
			break;
		case 7:
			resId=R.drawable.swell_icon7;
			break;
		}
		return resId;
	}

	/**
	 * Codes 0 to 7 pick a wind drawable; any other code returns 0.
	 */
	private int getWindIcon(int windicon2) {
		int resId=0;
		switch (windicon2) {
		case 0:
			resId=R.drawable.wind_icon0;
			break;
		case 1:
			resId=R.drawable.wind_icon1;
			break;
		case 2:
			resId=R.drawable.wind_icon2;
			break;
		case 3:
			resId=R.drawable.wind_icon3;
			break;
		case 4:
			resId=R.drawable.wind_icon4;
			break;
		case 5:
			resId=R.drawable.wind_icon5;
			break;
		case 6:
			resId=R.drawable.wind_icon6;
			break;
		case 7:
			resId=R.drawable.wind_icon7;
			break;
		}
		return resId;
	}

	/**
	 * Codes 0 to 3 pick a temperature drawable; any other code returns 0.
	 */
	private int getAirtempIcon(int airtempicon2) {
		int resId=0;
		switch (airtempicon2) {
		case 0:
			resId=R.drawable.temp_icon0;
			break;
		case 1:
			resId=R.drawable.temp_icon1;
			break;
		case 2:
			resId=R.drawable.temp_icon2;
			break;
		case 3:
			resId=R.drawable.temp_icon3;
			break;
		}
		return resId;
	}

	private int getCloudIcon(int cloudicon2) {
		// The starting value is always replaced. Codes 0 to 9 choose their drawable and the
		// default sets 0, so an unknown code returns 0 as in the other lookups.
		int resId=R.drawable.cloud_icon0;
		switch (cloudicon2) {
		case 0:
			resId=R.drawable.cloud_icon0;
			break;
		case 1:
			resId=R.drawable.cloud_icon1;
			break;
		case 2:
			resId=R.drawable.cloud_icon2;
			break;
		case 3:
			resId=R.drawable.cloud_icon3;
			break;
		case 4:
			resId=R.drawable.cloud_icon4;
			break;
		case 5:
			resId=R.drawable.cloud_icon5;
			break;
		case 6:
			resId=R.drawable.cloud_icon6;
			break;
		case 7:
			resId=R.drawable.cloud_icon7;
			break;
		case 8:
			resId=R.drawable.cloud_icon8;
			break;
		case 9:
			resId=R.drawable.cloud_icon9;
			break;
		default:
			resId=0;
			break;
		}
		return resId;
	}

	/**
	 * Appends one row to the weather table: icon, bold centred label, then the value aligned
	 * right. Rows appear in call order, so onCreate's call order is the table's order.
	 */
	private void AddNewRow(TableLayout weatherinfoTable, int infoicon,String infotxt, String infodetail)
	{
		//create new row:
		TableRow row = new TableRow(getApplicationContext());
		row.setBackgroundColor(Color.WHITE);
		//info icon
		ImageView info_icon = new ImageView(getApplicationContext());
		// With adjustViewBounds the 30 by 30 pixel cap keeps the icon's aspect ratio.
		info_icon.setAdjustViewBounds(true);
        info_icon.setMaxHeight(30);
        info_icon.setMaxWidth(30);
		info_icon.setImageResource(infoicon);
		//info text
		TextView info_txt = new TextView(getApplicationContext());
		info_txt.setText(infotxt);
		info_txt.setTextColor(Color.BLACK);
		info_txt.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		info_txt.setGravity(Gravity.CENTER);//define center text!
		info_txt.setTextSize(16);
		//info detail
		TextView info_detail = new TextView(getApplicationContext());
		info_detail.setText(infodetail);
		info_detail.setGravity(Gravity.RIGHT);
		info_detail.setTextSize(15);
		info_detail.setTextColor(Color.DKGRAY);
		info_detail.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		//fill table
		int c = 1;
		row.addView(info_icon,new TableRow.LayoutParams(c++));
		row.addView(info_txt,new TableRow.LayoutParams(c++));
		row.addView(info_detail,new TableRow.LayoutParams(c++));
		weatherinfoTable.addView(row,new TableLayout.LayoutParams());
	}
	
	/**
	 * Opens a connection, decodes the whole stream into a Bitmap and returns it, blocking until
	 * the download ends. On an IOException it logs and returns null; BitmapFactory.decodeStream
	 * also returns null when the data is not an image.
	 */
	static Bitmap getImageFromServer(String imageUrl){
        Bitmap bm = null;
        try {
            URL aURL = new URL(imageUrl);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            // Closing the buffered stream also closes the stream it wraps; the second close
            // follows.
            bis.close();
            is.close();
        } catch (IOException e) {
            Log.e("DEBUGTAG", "Remtoe Image Exception", e);
        }
        return bm;
    }
}
