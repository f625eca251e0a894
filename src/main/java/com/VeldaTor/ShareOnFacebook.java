package com.VeldaTor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import org.json.JSONObject;

/**
 * This activity will login in facebook and will share the information sent by the news, share and video screens.
 *
 */
public class ShareOnFacebook extends Activity {
    
	private Facebook facebook;
    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String[] PERMISSIONS = new String[] { "publish_stream" };
    private String messageToPost = "";
    private String attachmentToPost;
    /**
     * Session values live in a private preferences file named by KEY, with TOKEN and EXPIRES as
     * the keys. Changing any of the three loses saved sessions.
     */
    private static final String TOKEN = "59bd17c14b87d87b0ad4b85a4d5a0a2f";
    private static final String EXPIRES = "25";
    private static final String KEY = "9f620fd884996e94509fcf769d5170c2";
	
    /**
     * Saves user credentials
     * @param facebook
     * @return true on success, otherwise false
     */
    public boolean saveCredentials(Facebook facebook) {
      // commit writes synchronously and returns false if the write fails.
      SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
      editor.putString(TOKEN, facebook.getAccessToken());
      editor.putLong(EXPIRES, facebook.getAccessExpires());
      return editor.commit();
    }
    /**
     * Restores user credentials
     * @param facebook
     * @return true if the restored session is valid, otherwise false
     */
    public boolean restoreCredentials(Facebook facebook) {
      // With nothing saved, the token is null and the expiry 0, so the session is reported
      // invalid.
      SharedPreferences savedSession = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
      facebook.setAccessToken(savedSession.getString(TOKEN, null));
      facebook.setAccessExpires(savedSession.getLong(EXPIRES, 0));
      return facebook.isSessionValid();
    }
    /**
     * Method to initialise some values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebook = new Facebook(APP_ID);
        // The validity result is not used here; share checks the session again.
        restoreCredentials(facebook);
        // requestWindowFeature must come before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.facebook_dialog);
        String display_wall_msg = null;
        String caption="Android VeldaTor - Get it is Free!!";
        // Reads the incoming intent
        Bundle bn_intent = getIntent().getBundleExtra(Intent.EXTRA_INTENT);
        // The caller must put a bundle under Intent.EXTRA_INTENT with an "activity" value. Without
        // either, this throws a NullPointerException.
        String activity_tag=bn_intent.getString("activity");
        
        //Depending on the value of activty tag it will read the elements on the bundle and will build the message that will be posted on the Wall.
        if(activity_tag.compareTo("news")==0){
        	// For news, the text goes in the message. Html.fromHtml turns tags and entities in the
        	// title and description into plain text, so "&amp;" becomes "&".
        	String title_tag=bn_intent.getString("title");
        	String desc_tag=bn_intent.getString("description");
        	Toast.makeText(getApplicationContext(), title_tag+":"+desc_tag, Toast.LENGTH_LONG).show();
        	Spanned str=Html.fromHtml(title_tag+"<br>"+caption+"<br>"+desc_tag);
        	messageToPost=str.toString();
        }
        
        else if(activity_tag.compareTo("share")==0){
        	// For share and video, the message stays empty and the content goes in a hand-built
        	// JSON attachment, its fields quoted. The two branches build the same string.
        	String title_tag=bn_intent.getString("title");
        	String title_url=bn_intent.getString("titleurl");
        	String img_url=bn_intent.getString("imageurl");
        	String desc_tag=bn_intent.getString("description");
        	display_wall_msg="{\"name\":"+quote(title_tag)+",\""+"href"+"\":"+quote(title_url)+",\"caption\":\""+caption+"\",\"description\":"+quote(desc_tag)+",\"media\":[{\"type\":\"image\",\"src\":"+quote(img_url)+",\"href\":"+quote(title_url)+"}]}";   	
        }
        else if(activity_tag.compareTo("video")==0){
        	String title_tag=bn_intent.getString("title");
        	String title_url=bn_intent.getString("titleurl");
        	String img_url=bn_intent.getString("imageurl");
        	String desc_tag=bn_intent.getString("description");
        	display_wall_msg="{\"name\":"+quote(title_tag)+",\""+"href"+"\":"+quote(title_url)+",\"caption\":\""+caption+"\",\"description\":"+quote(desc_tag)+",\"media\":[{\"type\":\"image\",\"src\":"+quote(img_url)+",\"href\":"+quote(title_url)+"}]}";   	
        }
        // Fallback attachment when none was built
        if (display_wall_msg==null)
        	display_wall_msg= "Test wall post"; 
        
        // News posts and unknown tags carry the fixed fallback attachment.
        attachmentToPost = display_wall_msg;
        
        share();
    }
    /**
     * The text as a JSON string, quotes, backslashes and line breaks escaped; null stays "null".
     * JSONObject.quote also escapes "/", which the attachment's URLs keep as they are.
     */
    private static String quote(String text) {
        return JSONObject.quote(String.valueOf(text)).replace("\\/", "/");
    }
    /**
     * If the button is press this function will disapear with the DiaLog and do not share any message in facebook Wall.
     * @param v
     */
    public void doNotShare(View v) {
    	finish();
    }
    /**
     * This function's job is to authentificate and to determinate if the user will share or not the information.
     */
    public void share() {
        // Without a valid session the post waits for login. LoginDialogListener posts once
        // authorization completes.
        if(!facebook.isSessionValid()) {
            loginAndPostToWall();
        }
        else {
        	postToWall(messageToPost,attachmentToPost);
        }
    }
    
    /**
     * Login in the Facebook.
     */
    public void loginAndPostToWall() {
        facebook.authorize(this, PERMISSIONS, new LoginDialogListener());
    }
    
    /**
     * Build's the message and send it.
     * @param message
     * @param attachment
     */
    public void postToWall(String message, String attachment) {
        Bundle parameters = new Bundle();
        parameters.putString("message", message);
        parameters.putString("attachment", attachment);
        // The dialog reports its result to WallPostDialogListener, which closes this activity.
        facebook.dialog(this, "stream.publish", parameters, new WallPostDialogListener());
    }
    
    /**
     * Create toast's for this activity checks
     * @param text
     */
    private void showToast(String text) {
        Toast toast = 
            Toast.makeText(
                getApplicationContext(), 
                text, 
                Toast.LENGTH_SHORT
            );
        toast.show();
    }
    
    /**
     * Every failure path shows a toast and finishes the activity, so no post is attempted after a
     * failed or cancelled login.
     */
    class LoginDialogListener implements Facebook.DialogListener{
        @Override
        public void onComplete(Bundle values) {
        	// Saved before posting so the next launch can skip login.
        	saveCredentials(facebook);
            if(messageToPost != null) {
                postToWall(messageToPost,attachmentToPost);
            }
        }
        @Override
        public void onFacebookError(FacebookError error) {
            showToast("Authentication with Facebook failed!");
            finish();
        }
        @Override
        public void onError(DialogError error) {
            showToast("Authentication with Facebook failed!");
            finish();
        }
        @Override
        public void onCancel() {
            showToast("Authentication with Facebook cancelled!");
            finish();
        }

    }
    class WallPostDialogListener implements Facebook.DialogListener {
        @Override
        public void onComplete(Bundle values) {
            // A completed dialog without a post_id is reported as cancelled.
            final String postId = values.getString("post_id");
            if (postId != null) {
                showToast("Message posted to your facebook wall!");
            } else {
                showToast("Wall post cancelled!");
            }
            finish();
        }
        @Override
        public void onFacebookError(FacebookError e) {
            showToast("Failed to post to wall!");
            e.printStackTrace();
            finish();
        }
        @Override
        public void onError(DialogError e) {
            showToast("Failed to post to wall!");
            e.printStackTrace();
            finish();
        }
        @Override
        public void onCancel() {
            showToast("Wall post cancelled!");
            finish();
        }

    }
}
