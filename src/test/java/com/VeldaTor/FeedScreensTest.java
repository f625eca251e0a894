/*
 * Runs News, ShowNewsDescription, Weather and LiveCamDetails under Robolectric against files
 * served by FeedServer, so the app's fixed feed URLs are answered from the stubs/feeds folder
 * through the JVM's HTTP proxy. Every test gets a fresh server: startFeeds runs before it and
 * stopFeeds after, and a test may stop the server and start another on a different folder. The
 * static helpers read text from views, cells from table rows, the drawable resource an ImageView
 * was built from, and the bundle of the next activity a screen started; ScreensTest reuses
 * started.
 */
package com.VeldaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that read the feeds, against the sample feeds in stubs/feeds. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {
    /**
     * Replaced partway through weatherCutOffPartwayShowsTheRowsItHas, so stopFeeds stops whichever
     * server is current.
     */
    private HttpServer server;

    @Before
    public void startFeeds() throws Exception {
        server = FeedServer.start(new File("stubs/feeds"));
    }

    @After
    public void stopFeeds() {
        // A delay of 0 stops at once; the proxy properties that start set are left in place, and
        // the next start overwrites them.
        server.stop(0);
    }

    /**
     * A missing id gives a NullPointerException and a view that is not a TextView gives a
     * ClassCastException, either of which fails the test.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String cell(TableLayout table, int row, int column) {
        // Row and column are child indexes, so row 0 is the table's first row, which in the
        // weather tables is the heading row ("hour" at 0,0).
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    static int iconOf(ViewGroup row, int column) {
        // Reads, through the Robolectric shadow, the resource id the drawable was created from, so
        // tests compare against R.drawable ids rather than images.
        return shadowOf(((ImageView) row.getChildAt(column)).getDrawable()).getCreatedFromResId();
    }

    static Bundle started(Activity from, Class<?> to) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next start;
        // checking the class name first makes a wrong target fail with a clear message.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next.getBundleExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void newsListsTheFeedAndOpensTheTappedItem() {
        News news = Robolectric.buildActivity(News.class).setup().get();
        ListView list = (ListView) news.findViewById(R.id.itemlist);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Big swell & strong wind on the west coast", text(row, R.id.toptext));
        assertEquals("Waves of three metres are due this weekend...", text(row, R.id.bottomtext));
        assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());

        // Position 1 is the second item; its title, full description, image link and subtext must
        // all reach the bundle that ShowNewsDescription gets.
        list.performItemClick(null, 1, 1);
        Bundle b = started(news, ShowNewsDescription.class);
        assertEquals("National championship opens", b.getString("title"));
        assertEquals("The first heats start on Saturday morning, with forty surfers in the open division.", b.getString("description"));
        assertEquals("http://feeds.app.example/native_app/img/news2.png", b.getString("imglink"));
        assertEquals("The first heats start on Saturday morning", b.getString("subtext"));
    }

    @Test
    public void newsDescriptionShowsTheItemAndSharesIt() {
        // Extras come from ScreensTest.with under the same key News uses, and imglink names a file
        // the feed server holds, so news_image ends up with a drawable.
        ShowNewsDescription screen = Robolectric.buildActivity(ShowNewsDescription.class, ScreensTest.with("title", "Swell",
                "description", "Three metres", "imglink", "http://feeds.app.example/native_app/img/news1.png")).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("Swell", text(root, R.id.txt_title));
        assertEquals("Three metres", text(root, R.id.txt_description));
        assertNotNull(((ImageView) screen.findViewById(R.id.news_image)).getDrawable());

        screen.findViewById(R.id.like_fb).performClick();
        Bundle shared = started(screen, ShareOnFacebook.class);
        assertEquals("news", shared.getString("activity"));
        assertEquals("Swell", shared.getString("title"));
        assertEquals("Three metres", shared.getString("description"));
    }

    @Test
    public void weatherShowsOneTablePerDate() {
        Weather weather = Robolectric.buildActivity(Weather.class).setup().get();
        ViewGroup days = (ViewGroup) weather.findViewById(R.id.linear_weather);
        // Four children: each of the two dates adds a heading and then its table.
        assertEquals(4, days.getChildCount());
        assertEquals("Monday 14", ((TextView) days.getChildAt(0)).getText().toString());
        TableLayout monday = (TableLayout) days.getChildAt(1);
        // A heading row plus one row per hour, 09h and 15h; column 7 of the 09h row reads 14.
        assertEquals(3, monday.getChildCount());
        assertEquals("hour", cell(monday, 0, 0));
        assertEquals("09h", cell(monday, 1, 0));
        assertEquals("14", cell(monday, 1, 7));
        assertEquals("15h", cell(monday, 2, 0));
        assertEquals("Tuesday 15", ((TextView) days.getChildAt(2)).getText().toString());
        TableLayout tuesday = (TableLayout) days.getChildAt(3);
        assertEquals(2, tuesday.getChildCount());
        assertEquals("13", cell(tuesday, 1, 7));
        // A cell can be empty: column 5 of Tuesday's row reads as the empty string.
        assertEquals("", cell(tuesday, 1, 5));
    }

    @Test
    public void weatherCutOffPartwayShowsTheRowsItHas() throws Exception {
        // Builds a copy of the weather feed in a temp folder, laid out as HOST/PATH, which is how
        // FeedServer looks files up.
        File root = Files.createTempDirectory("feeds").toFile(), feed = new File(root, "feed.example/native_app/xml/weather.xml");
        feed.getParentFile().mkdirs();
        String whole = new String(Files.readAllBytes(new File("stubs/feeds/feed.example/native_app/xml/weather.xml").toPath()), "UTF-8");
        // Cuts the text just before the first "<hour>09h" that follows "Tuesday", so Tuesday's
        // heading data is kept, none of its rows are, and the XML is left unclosed.
        Files.write(feed.toPath(), whole.substring(0, whole.indexOf("<hour>09h", whole.indexOf("Tuesday"))).getBytes("UTF-8"));
        server.stop(0);
        // start also points the proxy port at the new server, so the app's requests now reach the
        // cut file.
        server = FeedServer.start(root);
        ViewGroup days = (ViewGroup) Robolectric.buildActivity(Weather.class).setup().get().findViewById(R.id.linear_weather);
        // Only Monday shows: its heading and its full three-row table, while the partial Tuesday
        // adds nothing.
        assertEquals(2, days.getChildCount());
        assertEquals(3, ((TableLayout) days.getChildAt(1)).getChildCount());
    }

    @Test
    public void weatherIconCodesWithoutTheirOwnDrawableShowIconZero() {
        Weather weather = Robolectric.buildActivity(Weather.class).setup().get();
        ViewGroup days = (ViewGroup) weather.findViewById(R.id.linear_weather);
        // Row 1 of Monday's table (09h) has codes with their own drawables; row 2 (15h) has codes
        // without, so each falls back to the icon0 drawable of its kind.
        TableRow known = (TableRow) ((TableLayout) days.getChildAt(1)).getChildAt(1);
        assertEquals(R.drawable.wind_icon3, iconOf(known, 1));
        assertEquals(R.drawable.cloud_icon9, iconOf(known, 6));
        TableRow unknown = (TableRow) ((TableLayout) days.getChildAt(1)).getChildAt(2);
        assertEquals(R.drawable.wind_icon0, iconOf(unknown, 1));
        assertEquals(R.drawable.swell_icon0, iconOf(unknown, 3));
        TableRow tuesday = (TableRow) ((TableLayout) days.getChildAt(3)).getChildAt(1);
        assertEquals(R.drawable.cloud_icon0, iconOf(tuesday, 6));
    }

    @Test
    public void liveCamShowsTheNamedSpotAndPlaysANearbySpot() {
        LiveCamDetails cam = Robolectric.buildActivity(LiveCamDetails.class, ScreensTest.with("name", "Peniche")).setup().get();
        View root = cam.getWindow().getDecorView();
        assertEquals("Peniche", text(root, R.id.txt_maintitle));
        // Wind, tide and wave share one TextView, split by newlines and with a leading space
        // before wind and wave.
        assertEquals(" Onshore 20 km/h\nHigh 14:05\n 2.0 m", text(root, R.id.toptext));
        assertNotNull(((ImageView) cam.findViewById(R.id.img_topicon)).getDrawable());
        TableLayout info = (TableLayout) cam.findViewById(R.id.weatherinfotable);
        // Nine rows, each with an icon in column 0, a name in 1 and a value in 2; the first is
        // cloud and the last reads 80%.
        assertEquals(9, info.getChildCount());
        assertEquals("cloud", cell(info, 0, 1));
        assertEquals("Sun & clouds", cell(info, 0, 2));
        assertEquals(R.drawable.cloud_icon9, iconOf((ViewGroup) info.getChildAt(0), 0));
        assertEquals("80%", cell(info, 8, 2));
        // Peniche's three nearby spots appear in this order, so spotrow1 is Ericeira.
        assertEquals("Ericeira", text(root, R.id.spot1text));
        assertEquals("Nazare", text(root, R.id.spot2text));
        assertEquals("Carcavelos", text(root, R.id.spot3text));

        cam.findViewById(R.id.spotrow1).performClick();
        Bundle video = started(cam, VideoPlayerController.class);
        assertEquals("http://app.wavefeed.example/native_app/video/ericeira.mp4", video.getString("videourl"));
        assertEquals("http://app.wavefeed.example/native_app/img/spot.png", video.getString("imageurl"));
    }

    @Test
    public void liveCamForASpotTheFeedLacksShowsNoConditions() {
        LiveCamDetails cam = Robolectric.buildActivity(LiveCamDetails.class, ScreensTest.with("name", "Nowhere")).setup().get();
        assertEquals("Nowhere", text(cam.getWindow().getDecorView(), R.id.txt_maintitle));
        // A name the feed lacks still sets the title, but the table gets no rows.
        assertEquals(0, ((TableLayout) cam.findViewById(R.id.weatherinfotable)).getChildCount());
    }
}
