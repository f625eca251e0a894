/*
 * Checks the screens that run without the feed server: AboutUs, VideoPlayerController and
 * ShareOnFacebook, each started by Robolectric with an intent built by with. The share tests rely
 * on the Facebook stub, which grants a session at once and logs each post under the tag Facebook,
 * so a test reads the posted message and attachment back through ShadowLog. KEY, TOKEN and EXPIRES
 * must match the preference file and keys ShareOnFacebook uses, since one test seeds a session
 * there and another checks that one was saved.
 */
package com.VeldaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The screens that need no feed: about, video and the Facebook share. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Pairs are taken in order, so with("a","1","b","2") puts a=1 and b=2 into one bundle under
     * Intent.EXTRA_INTENT; an odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    static Intent with(String... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2)
            b.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new Intent().putExtra(Intent.EXTRA_INTENT, b);
    }

    @Test
    public void aboutShowsItsTextAndCloses() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        String text = ((TextView) about.findViewById(R.id.txt_description)).getText().toString();
        assertTrue(text.startsWith("Esta é a primeira aplicação de surf"));
        String founder = ((TextView) about.findViewById(R.id.txt_bottom)).getText().toString();
        assertTrue(founder.contains("Tiago Mendes") && founder.contains("Founder wavesite.example"));
        about.findViewById(R.id.close).performClick();
        // isFinishing is true once finish has been called, so this shows the close click ends the
        // screen.
        assertTrue(about.isFinishing());
    }

    @Test
    public void videoPlaysAndSharesIt() {
        VideoPlayerController player = Robolectric.buildActivity(VideoPlayerController.class,
                with("videourl", "http://app.wavefeed.example/v.mp4", "imageurl", "http://app.wavefeed.example/i.png",
                        "title", "wavefeed.example - Peniche", "topdetails", "wind | tide |  wave")).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.VideoView));
        assertEquals("http://app.wavefeed.example/v.mp4", video.getVideoURIString());
        // The shadow records start() as the current state, which shows playback began during
        // setup.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.findViewById(R.id.like_fb).performClick();
        Bundle b = FeedScreensTest.started(player, ShareOnFacebook.class);
        assertEquals("video", b.getString("activity"));
        assertEquals("wavefeed.example - Peniche", b.getString("title"));
        // topdetails, not a description extra, is what goes out as the description.
        assertEquals("wind | tide |  wave", b.getString("description"));

        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoWithoutBundleSaysNoVideoFound() {
        // An intent with no bundle at all; the screen must show a toast rather than fail.
        Robolectric.buildActivity(VideoPlayerController.class, new Intent()).setup();
        assertEquals("No Video Found", ShadowToast.getTextOfLatestToast());
    }

    /** The names ShareOnFacebook keeps its session under. */
    static final String KEY = "9f620fd884996e94509fcf769d5170c2", TOKEN = "59bd17c14b87d87b0ad4b85a4d5a0a2f", EXPIRES = "25";

    @Test
    public void shareLogsInSavesTheSessionAndPosts() throws Exception {
        ShareOnFacebook share = Robolectric.buildActivity(ShareOnFacebook.class,
                with("activity", "video", "title", "Peniche", "titleurl", "http://app.example/",
                        "imageurl", "http://i.png", "description", "wind \"onshore\"\n2 m")).setup().get();
        // The stub's authorize and dialog call their listeners before returning, so by the end of
        // setup the post, the toast and finish are already done.
        assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        // A new Facebook object must find the session that the share saved to preferences.
        assertTrue(share.restoreCredentials(new com.facebook.android.Facebook("id")));
        String posted = ShadowLog.getLogsForTag("Facebook").get(0).msg;
        assertTrue(posted, posted.contains("attachment={\"name\":\"Peniche\",\"href\":\"http://app.example/\""));
        // 11 is the length of "attachment=", so the rest of the log line parses as JSON; the
        // description, with its quotes and newline, must come back unchanged.
        JSONObject attachment = new JSONObject(posted.substring(posted.indexOf("attachment=") + 11));
        assertEquals("wind \"onshore\"\n2 m", attachment.getString("description"));
    }

    @Test
    public void shareWithASavedSessionPostsWithoutANewLogin() {
        // Seeds a token that expires a minute from now; if ShareOnFacebook called authorize
        // anyway, the stub would replace "saved" with a random token and the check below would
        // fail.
        RuntimeEnvironment.getApplication().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit()
                .putString(TOKEN, "saved").putLong(EXPIRES, System.currentTimeMillis() + 60000).commit();
        ShareOnFacebook share = Robolectric.buildActivity(ShareOnFacebook.class,
                with("activity", "news", "title", "Swell", "description", "Big")).setup().get();
        assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        assertEquals("saved", share.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(TOKEN, null));
        // The news message is the title, a newline and a fixed second line.
        assertTrue(ShadowLog.getLogsForTag("Facebook").get(0).msg.contains("message=Swell\nAndroid VeldaTor"));
    }

    @Test
    public void cancelledLoginSaysSoAndFinishes() {
        ShareOnFacebook share = Robolectric.buildActivity(ShareOnFacebook.class, with("activity", "news")).setup().get();
        // LoginDialogListener is an inner class, so it is made on this activity with share.new;
        // the stub never calls onCancel, so the test calls it directly.
        share.new LoginDialogListener().onCancel();
        assertEquals("Authentication with Facebook cancelled!", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }
}
