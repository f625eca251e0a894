/*
 * Plays a video full screen with playback controls and keeps the screen on, taking the link and
 * details from a Bundle under Intent.EXTRA_INTENT. The title, image link and details text are kept
 * in fields so that the like button can later forward them to ShareOnFacebook with the tag
 * "video". Without an intent or Bundle, a toast says no video was found, nothing plays and those
 * fields stay null.
 */
package com.VeldaTor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

public class VideoPlayerController extends Activity {		
    /**
     * These fields are filled only when a Bundle arrives, and the like button's listener reads
     * them later.
     */
    String post_msg=null;
    String title=null;
    String imageurl=null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.showvideo);
        
        Intent startingIntent = getIntent();     
        if (null == startingIntent) {
        	Toast.makeText(getApplicationContext(), "No Video Found", Toast.LENGTH_LONG).show();
        } else {
        	Bundle b= startingIntent.getBundleExtra(Intent.EXTRA_INTENT);
        	if(b==null)
        		Toast.makeText(getApplicationContext(), "No Video Found", Toast.LENGTH_LONG).show();
        	else{
        		post_msg=b.getString("topdetails");
        		title=b.getString("title");
        		imageurl=b.getString("imageurl");
		        VideoView videoView = (VideoView) findViewById(R.id.VideoView);
		        MediaController mediaController = new MediaController(this);
		        // The controller is anchored to the video view so that the controls appear over
		        // it.
		        mediaController.setAnchorView(videoView);
		        Uri video = Uri.parse(b.getString("videourl"));
		        videoView.setMediaController(mediaController);
		        videoView.setVideoURI(video);
		        videoView.start();
        	}
        }
        //Click Listener
        ImageButton backbutton = (ImageButton)findViewById(R.id.back);
	  	backbutton.setOnClickListener(new View.OnClickListener() {
	  		@Override
	  		public void onClick(View v){
	  			// Back ends only this screen, and its playback with it.
	  			finish();
	  		}
	  	});	
	  	ImageView like_fb=(ImageView)findViewById(R.id.like_fb);
	  	like_fb.setOnClickListener(new View.OnClickListener() {
	  		@Override
	  		public void onClick(View v){
	  			// ShareOnFacebook reads "activity" to choose how it builds the post; "video" makes
	  			// it build a JSON attachment from these four values.
	  			Intent connectfb_intent = new Intent(VideoPlayerController.this, ShareOnFacebook.class);
	  			Bundle b= new Bundle();
		    	b.putString("activity", "video");
		    	b.putString("title", title);
		    	b.putString("titleurl","http://app.example/");
		    	b.putString("imageurl", imageurl);
		    	b.putString("description", post_msg);
		    	connectfb_intent.putExtra(Intent.EXTRA_INTENT, b);
		           
		    	startActivity(connectfb_intent); 
	  		}
	  	});     
    }
}
