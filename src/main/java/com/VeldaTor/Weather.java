/*
 * Downloads a weather feed as XML, parses it with a SAX handler into parallel string lists, then
 * renders the entries as tables inside the layout's linear container. RSSHandler fills the lists
 * while onCreate parses, and the same index across all lists forms one forecast entry. onCreate
 * then walks the entries in order, opening a new table with a heading row and a date label
 * whenever the date text differs from the previous entry's. AddNewRow adds one row per entry,
 * turning icon codes into drawables through the setXIconFromDrawable mappers.
 */
package com.VeldaTor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Weather extends Activity {
	/**
	 * One list per tracked element, filled in document order; AddNewRow reads entry i from index i
	 * of every list, so an entry lacking one element shifts that list against the others.
	 */
	List<String> item_date = new ArrayList<String>();
	List<String> item_hour = new ArrayList<String>();
	List<String> item_cloudicon = new ArrayList<String>();
	List<String> item_airtemp = new ArrayList<String>();
	List<String> item_windspeed = new ArrayList<String>();
	List<String> item_windicon = new ArrayList<String>();
	List<String> item_swellheight = new ArrayList<String>();
	List<String> item_swellicon = new ArrayList<String>();
	List<String> item_swellper = new ArrayList<String>();

	/**
	 * Upper bound in pixels for the width and height of each icon view built in AddNewRow.
	 */
	int iconsize = 30;

	/**
	 * Date and airtemp text get their own buffers; the airtemp buffer starts as a single space and
	 * is reset to empty only after its first flush, so only the first airtemp entry keeps that
	 * leading space.
	 */
	String currentValueDate = "";
	String currentValueAirtemp = " ";
	// the text of the other fields' current element
	String currentValue = "";

	/**
	 * Tracks which element is open, gathers its text in the outer buffers and appends one value to
	 * the matching list when the element closes.
	 */
	private class RSSHandler extends DefaultHandler {

		/**
		 * Codes for the value of state; stateUnknown means text is being ignored.
		 */
		final int stateUnknown = 0;
		final int stateDate = 1;
		final int stateHour = 2;
		final int stateCloudicon = 3;
		final int stateAirtemp = 4;
		final int stateWindspeed = 5;
		final int stateWindicon = 6;
		final int stateSwellheight = 7;
		final int stateSwellicon = 8;
		final int stateSwellper = 9;

		/**
		 * Set by startElement and reset by endElement, so at most one tracked element is active at
		 * a time.
		 */
		int state = stateUnknown;

		public void startDocument() throws SAXException {

		}

		public void endDocument() throws SAXException {

		}

		// external entities are never fetched; they resolve to empty content
		public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
			return new InputSource(new StringReader(""));
		}

		/**
		 * Matching uses localName, which the reader fills because the factory is namespace aware,
		 * and ignores case, so "Date" and "date" both match. Any other element, even one nested
		 * inside a tracked element, sets stateUnknown, so the enclosing tracked element then adds
		 * nothing.
		 */
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
			if (localName.equalsIgnoreCase("date")) {
				state = stateDate;
			} else if (localName.equalsIgnoreCase("hour")) {
				state = stateHour;
			} else if (localName.equalsIgnoreCase("cloud-icon")) {
				state = stateCloudicon;
			} else if (localName.equalsIgnoreCase("airtemp-txt")) {
				state = stateAirtemp;
			} else if (localName.equalsIgnoreCase("wind-speed")) {
				state = stateWindspeed;
			} else if (localName.equalsIgnoreCase("wind-icon")) {
				state = stateWindicon;
			} else if (localName.equalsIgnoreCase("swell-height")) {
				state = stateSwellheight;
			} else if (localName.equalsIgnoreCase("swell-icon")) {
				state = stateSwellicon;
			} else if (localName.equalsIgnoreCase("swell-per")) {
				state = stateSwellper;
			} else {
				state = stateUnknown;
			}
		}

		/**
		 * The branch is picked by state, not by the closing tag's name, so the closing tag of an
		 * untracked element adds nothing.
		 */
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
			// Every field is buffered and flushed once per element, so an element whose text comes
			// over several characters() calls, or none, adds exactly one entry.
			if (state == stateDate) {
				item_date.add(currentValueDate);
				currentValueDate = "";
		    } else if (state == stateAirtemp) {
				item_airtemp.add(currentValueAirtemp);
				currentValueAirtemp = "";
			} else if (state == stateHour) {
				item_hour.add(currentValue);
			} else if (state == stateCloudicon) {
				item_cloudicon.add(currentValue);
			} else if (state == stateWindspeed) {
				item_windspeed.add(currentValue);
			} else if (state == stateWindicon) {
				item_windicon.add(currentValue);
			} else if (state == stateSwellheight) {
				item_swellheight.add(currentValue);
			} else if (state == stateSwellicon) {
				item_swellicon.add(currentValue);
			} else if (state == stateSwellper) {
				item_swellper.add(currentValue);
			}
			// Reset on every closing tag, tracked or not, so text from one element never carries
			// into the next entry.
			currentValue = "";
			state = stateUnknown;
		}

		/**
		 * A parser may split one element's text over several calls, so each chunk is appended
		 * rather than assigned; whitespace between elements arrives while state is stateUnknown
		 * and is dropped.
		 */
		public void characters(char ch[], int start, int length) {
			String strCharacters = new String(ch, start, length);
			if (state == stateDate) {
				currentValueDate += strCharacters;
			} else if (state == stateAirtemp){
				currentValueAirtemp += strCharacters;
			} else if (state != stateUnknown) {
				currentValue += strCharacters;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.weathermain);

		try {
			URL rssUrl = new URL("http://feed.example/native_app/xml/weather.xml");
			SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
			// Without namespace awareness the reader may pass an empty localName, and no element
			// would match in startElement.
			mySAXParserFactory.setNamespaceAware(true);
			SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
			XMLReader myXMLReader = mySAXParser.getXMLReader();
			RSSHandler myRSSHandler = new RSSHandler();
			myXMLReader.setContentHandler(myRSSHandler);
			// The handler also serves as the entity resolver, so its resolveEntity is consulted
			// for external entities.
			myXMLReader.setEntityResolver(myRSSHandler);
			InputSource myInputSource = new InputSource(rssUrl.openStream());

		    // Parsing runs synchronously before any views are built. On any of the exceptions
		    // below, the trace is printed and the lists keep whatever was parsed. Only the rows
		    // that every list holds are shown; if there are none, no table is shown.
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

        // Tables are added to the linear layout, which this scroll view holds.
        ScrollView scroll = (ScrollView) findViewById(R.id.MyScroller);
		scroll.setVerticalScrollBarEnabled(false);

		// Example: with five dates, four hours and five of everything else, rows is 4 and the
		// fifth entry is ignored.
		int rows = Collections.min(Arrays.asList(item_date.size(), item_hour.size(), item_cloudicon.size(),
				item_airtemp.size(), item_windspeed.size(), item_windicon.size(), item_swellheight.size(),
				item_swellicon.size(), item_swellper.size()));
		if (rows > 0) {

			TableLayout table = null;
			TextView text_date = null;

			// Starting at 1 makes the first entry always open a table; after that, compareTo
			// returns 0 only when the date text equals the previous entry's.
			int diffday = 1;
			for(int i = 0; i < rows; i++) {

				if (i > 0) {
					diffday = item_date.get(i).compareTo(item_date.get(i-1));
				}

				// Only neighbours are compared, so dates Mon, Mon, Tue, Mon give three tables: Mon
				// with two rows, Tue with one, Mon again with one.
				if (diffday != 0) { // new table

					// A table is attached only once the next date begins, because rows keep being
					// added to it until then; the last table is attached after the loop.
					if (i > 0) { // write out the previous table to view
						LinearLayout l1 = (LinearLayout) findViewById(R.id.linear_weather);
						l1.addView(text_date);
						l1.addView(table, new TableLayout.LayoutParams());
					}

					table = new TableLayout(getApplicationContext());
		      		table.setStretchAllColumns(true);
					// Columns 2, 4 and 7 hold the wind, swell and cloud icons in both the header
					// and data rows; they may shrink while every column stretches.
					table.setColumnShrinkable(2, true);
					table.setColumnShrinkable(4, true);
					table.setColumnShrinkable(7, true);

					// The heading row is added first, so it sits above this date's data rows.
					AddHeaderRow(table);

					text_date = new TextView(getApplicationContext());
					text_date.setText(item_date.get(i));
					text_date.setTextSize(20);
					text_date.setPadding(0,10,0,-5);
                    text_date.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD );
					text_date.setTextColor(Color.WHITE);

				}

		        // table is never null here, since entry 0 always opens one.
		        AddNewRow(table, i);
			}

      		// Attaches the last pending date label and table; reached only when rows > 0, so both
      		// were created in the loop.
      		LinearLayout l1 = (LinearLayout) findViewById(R.id.linear_weather);
      		l1.addView(text_date);
      		l1.addView(table, new TableLayout.LayoutParams());
      	}
	}

    /**
     * Headings use column indices 1 to 8, the same ones AddNewRow uses, so each heading sits above
     * its values and column 0 stays empty.
     */
    private void AddHeaderRow(TableLayout table) {
    	TableRow row = new TableRow(getApplicationContext());

    	TextView txt_hour = new TextView(getApplicationContext());
    	AddColumnHeaderToRow(txt_hour, "hour");
    	TextView txt_wind = new TextView(getApplicationContext());
    	txt_wind.setGravity(Gravity.CENTER);
    	AddColumnHeaderToRow(txt_wind, "wind");
		TextView txt_speed = new TextView(getApplicationContext());
    	AddColumnHeaderToRow(txt_speed, "speed");
    	TextView txt_swell = new TextView(getApplicationContext());
    	txt_swell.setGravity(Gravity.CENTER);
    	AddColumnHeaderToRow(txt_swell, "swell");
    	TextView txt_size = new TextView(getApplicationContext());
    	AddColumnHeaderToRow(txt_size, "size");
    	TextView txt_per = new TextView(getApplicationContext());
    	AddColumnHeaderToRow(txt_per, "per");
    	TextView txt_cloud = new TextView(getApplicationContext());
    	txt_cloud.setGravity(Gravity.CENTER);
    	AddColumnHeaderToRow(txt_cloud, "cloud");
    	TextView txt_temp = new TextView(getApplicationContext());
    	txt_temp.setGravity(Gravity.CENTER);
    	AddColumnHeaderToRow(txt_temp, "temp");

    	// The column index in each LayoutParams, not the order of addView, is what aligns the
    	// header with the data rows.
    	row.addView(txt_hour, new TableRow.LayoutParams(1));
		row.addView(txt_wind, new TableRow.LayoutParams(2));
		row.addView(txt_speed, new TableRow.LayoutParams(3));
		row.addView(txt_swell, new TableRow.LayoutParams(4));
		row.addView(txt_size, new TableRow.LayoutParams(5));
		row.addView(txt_per, new TableRow.LayoutParams(6));
  		row.addView(txt_cloud, new TableRow.LayoutParams(7));
		row.addView(txt_temp, new TableRow.LayoutParams(8));

      	table.addView(row, new TableLayout.LayoutParams());
    }

    /**
     * Shared heading style: bold grey-blue 13sp text with small padding; gravity is left to the
     * caller, which centres only some headings.
     */
    private void AddColumnHeaderToRow(TextView txt_header, String header_str) {
    	txt_header.setText(header_str);
    	txt_header.setTextColor(Color.rgb(116, 144, 161));
    	txt_header.setTextSize(13);
    	txt_header.setPadding(2, 3, 1, 3);
        txt_header.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD );
    }

    /**
     * Maps codes 0 to 7 to the matching wind drawable; any other value, such as 8 or -1, falls
     * back to wind_icon0.
     */
    private void setWindIconFromDrawable(ImageView windIcon, int windicon) {
    	switch(windicon) {

            case 0:
            	windIcon.setImageResource(R.drawable.wind_icon0);
                break;

            case 1:
            	windIcon.setImageResource(R.drawable.wind_icon1);
                break;

            case 2:
            	windIcon.setImageResource(R.drawable.wind_icon2);
                break;

            case 3:
            	windIcon.setImageResource(R.drawable.wind_icon3);
                break;

            case 4:
            	windIcon.setImageResource(R.drawable.wind_icon4);
                break;

            case 5:
            	windIcon.setImageResource(R.drawable.wind_icon5);
                break;

            case 6:
            	windIcon.setImageResource(R.drawable.wind_icon6);
                break;

            case 7:
            	windIcon.setImageResource(R.drawable.wind_icon7);
                break;

            default:
            	windIcon.setImageResource(R.drawable.wind_icon0);
                break;
    	}
    }

    /**
     * Maps codes 0 to 7 to the matching swell drawable; any other value falls back to swell_icon0.
     */
    private void setSwellIconFromDrawable(ImageView swellIcon, int swellicon) {
    	switch(swellicon) {
        case 0:
        	swellIcon.setImageResource(R.drawable.swell_icon0);
            break;

        case 1:
        	swellIcon.setImageResource(R.drawable.swell_icon1);
            break;

        case 2:
        	swellIcon.setImageResource(R.drawable.swell_icon2);
            break;

        case 3:
        	swellIcon.setImageResource(R.drawable.swell_icon3);
            break;

        case 4:
        	swellIcon.setImageResource(R.drawable.swell_icon4);
            break;

        case 5:
        	swellIcon.setImageResource(R.drawable.swell_icon5);
            break;

        case 6:
        	swellIcon.setImageResource(R.drawable.swell_icon6);
            break;

        case 7:
        	swellIcon.setImageResource(R.drawable.swell_icon7);
            break;

        default:
        	swellIcon.setImageResource(R.drawable.swell_icon0);
            break;
    	}
    }

    /**
     * Maps codes 0 to 9 to the matching cloud drawable, two more than the wind and swell mappers;
     * any other value falls back to cloud_icon0.
     */
    private void setCloudIconFromDrawable(ImageView cloudIcon, int cloudicon) {
    	switch(cloudicon) {
            case 0:
            	cloudIcon.setImageResource(R.drawable.cloud_icon0);
                break;

            case 1:
            	cloudIcon.setImageResource(R.drawable.cloud_icon1);
                break;

            case 2:
            	cloudIcon.setImageResource(R.drawable.cloud_icon2);
                break;

            case 3:
            	cloudIcon.setImageResource(R.drawable.cloud_icon3);
                break;

            case 4:
            	cloudIcon.setImageResource(R.drawable.cloud_icon4);
                break;

            case 5:
            	cloudIcon.setImageResource(R.drawable.cloud_icon5);
                break;

            case 6:
            	cloudIcon.setImageResource(R.drawable.cloud_icon6);
                break;

            case 7:
            	cloudIcon.setImageResource(R.drawable.cloud_icon7);
                break;

            case 8:
            	cloudIcon.setImageResource(R.drawable.cloud_icon8);
                break;

            case 9:
            	cloudIcon.setImageResource(R.drawable.cloud_icon9);
                break;

            default:
            	cloudIcon.setImageResource(R.drawable.cloud_icon0);
                break;
    	}
    }

    /**
     * Builds one white row for entry position, which must be below the smallest list size computed
     * in onCreate, and appends it after the rows already in table.
     */
    public void AddNewRow(TableLayout table, int position) {
		TableRow row = new TableRow(getApplicationContext());
		row.setBackgroundColor(Color.WHITE);

		TextView txt_hour = new TextView(getApplicationContext());
		AddColumnToCreatedRow(txt_hour, item_hour.get(position));

    	ImageView img_windicon = new ImageView(getApplicationContext());
    	img_windicon.setAdjustViewBounds(true);
    	// Max sizes take effect only because adjustViewBounds is true, so an icon is scaled down
    	// to at most iconsize pixels while keeping its aspect ratio.
    	img_windicon.setMaxHeight(iconsize);
    	img_windicon.setMaxWidth(iconsize);
    	// The raw element text must be a plain integer; parseInt does not trim it and a
    	// NumberFormatException is not caught in this method.
    	setWindIconFromDrawable(img_windicon, Integer.parseInt(item_windicon.get(position)));

		TextView txt_windspeed = new TextView(getApplicationContext());
		AddColumnToCreatedRow(txt_windspeed, item_windspeed.get(position));

    	ImageView img_swellicon = new ImageView(getApplicationContext());
    	img_swellicon.setAdjustViewBounds(true);
    	img_swellicon.setMaxHeight(iconsize);
    	img_swellicon.setMaxWidth(iconsize);
    	setSwellIconFromDrawable(img_swellicon, Integer.parseInt(item_swellicon.get(position)));

		TextView txt_swellheight = new TextView(getApplicationContext());
		AddColumnToCreatedRow(txt_swellheight, item_swellheight.get(position));

		TextView txt_swellper = new TextView(getApplicationContext());
		AddColumnToCreatedRow(txt_swellper, item_swellper.get(position));

    	ImageView img_cloudicon = new ImageView(getApplicationContext());
    	img_cloudicon.setAdjustViewBounds(true);
    	img_cloudicon.setMaxHeight(iconsize);
    	img_cloudicon.setMaxWidth(iconsize);
    	setCloudIconFromDrawable(img_cloudicon, Integer.parseInt(item_cloudicon.get(position)));

		TextView txt_airtemp = new TextView(getApplicationContext());
        // Only the part after the first comma is shown: "a,b,c" splits into a, b and c and shows
        // "b". The text needs a comma followed by more text, or index 1 does not exist.
        String airtemp_array[] = item_airtemp.get(position).split(",");
        AddColumnToCreatedRow(txt_airtemp, airtemp_array[1]);

	    // Same column indices as AddHeaderRow, so each value lines up under its heading.
	    row.addView(txt_hour, new TableRow.LayoutParams(1));
  		row.addView(img_windicon, new TableRow.LayoutParams(2));
	    row.addView(txt_windspeed, new TableRow.LayoutParams(3));
	    row.addView(img_swellicon, new TableRow.LayoutParams(4));
	    row.addView(txt_swellheight, new TableRow.LayoutParams(5));
	    row.addView(txt_swellper, new TableRow.LayoutParams(6));
	    row.addView(img_cloudicon, new TableRow.LayoutParams(7));
	    row.addView(txt_airtemp, new TableRow.LayoutParams(8));

	    table.addView(row, new TableLayout.LayoutParams());
	}

    /**
     * Shared cell style: bold black 17sp text, centred horizontally, with 3 pixels of padding on
     * each side.
     */
    private void AddColumnToCreatedRow(TextView col_txt, String col_str) {
        col_txt.setPadding(3, 3, 3, 3);
        col_txt.setTextSize(17);
        col_txt.setText(col_str);
        col_txt.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        col_txt.setTextColor(Color.BLACK);
        col_txt.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
