/*
 * Reads one news item from the bundle the launching intent carries and shows its title,
 * description and image, all inside onCreate. It then wires two clicks: back closes the screen,
 * and like_fb starts ShareOnFacebook. The fields title and description are the only state the two
 * steps share, so the share click sends whatever onCreate found.
 */
package com.VeldaTor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the news item that News passes in the bundle under Intent.EXTRA_INTENT: title,
 * description and the image at imglink. like_fb shares the item on Facebook.
 */
public class ShowNewsDescription extends Activity {
    /**
     * Set in onCreate and read later by the like_fb click; when the intent has no bundle they stay
     * null, and ShareOnFacebook then receives null for both.
     */
    String title=null;
    String description=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, since an activity with no
        // content view finds no views.
        setContentView(R.layout.shownewsdescription);

        Bundle b = getIntent().getBundleExtra(Intent.EXTRA_INTENT);
        if (b != null) {
            title = b.getString("title");
            description = b.getString("description");
            ((TextView)findViewById(R.id.txt_title)).setText(title);
            ((TextView)findViewById(R.id.txt_description)).setText(description);
            // The bitmap is returned by the call itself, so onCreate does not return until the
            // image is fetched; a null result leaves news_image as the layout gives it.
            Bitmap bm = LiveCamDetails.getImageFromServer(b.getString("imglink"));
            if (bm != null)
                ((ImageView)findViewById(R.id.news_image)).setImageBitmap(bm);
        }
        ImageButton backbutton = (ImageButton)findViewById(R.id.back);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });
        ImageView like_fb=(ImageView)findViewById(R.id.like_fb);
        like_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent connectfb_intent = new Intent(ShowNewsDescription.this, ShareOnFacebook.class);
                // A new bundle under the same key, Intent.EXTRA_INTENT, that this screen reads;
                // "activity" marks the item as coming from news.
                Bundle b= new Bundle();
                b.putString("activity", "news");
                b.putString("title", title);
                b.putString("description", description);
                connectfb_intent.putExtra(Intent.EXTRA_INTENT, b);
                startActivity(connectfb_intent);
            }
        });
    }
}
