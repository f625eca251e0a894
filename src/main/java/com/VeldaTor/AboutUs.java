/*
 * Shows a full-screen about screen that keeps the display on, fills a description and a credit
 * line with HTML-formatted text, and closes itself when the close image is tapped. All views come
 * from the aboutus layout, so each id used here must exist there or the later calls fail on null.
 */
package com.VeldaTor;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutUs extends Activity  {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag hides the status bar, and keep-screen-on stops the display from
        // dimming while this activity is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        					 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This must run before any findViewById call, otherwise the lookups find no views.
        setContentView(R.layout.aboutus);
        
        
        ScrollView scroller = (ScrollView)findViewById(R.id.MyScroller);
        scroller.setVerticalScrollBarEnabled(false);
        
        
        TextView desc = (TextView)findViewById(R.id.txt_description);
        // Html.fromHtml turns the p and br tags into line breaks and spacing instead of showing
        // them as literal text.
        desc.setText(Html.fromHtml("<p>Esta é a primeira aplicação de surf desenvolvida em Portugal.<br>" +
        							"<p>Esta original aplicação para o iPhone, permitirá aceder às LIVECAMS de todas praias, " +
        							"condições do mar, previsão do tempo e a noticias do surf nacional.<br>"+
        							"Os nossos utilizadores merecem toda a nossa dedicação e queremos assim continuar a " +
        							"prestar um serviço de referência e inovador.<br><br>"+
        							"Se esta aplicação é util para o dia-a-dia, agradecemos a tua contribuição.<br><br>"+
        							"Abraço e boas ondas</p>"));
        TextView bottom_txt = (TextView)findViewById(R.id.txt_bottom);
        // Without this movement method the anchor renders as a link but does not respond to taps.
        bottom_txt.setMovementMethod(LinkMovementMethod.getInstance());
        bottom_txt.setText(Html.fromHtml("Tiago Mendes" +
        		"<br><em>Founder <a href='http://www.wavesite.example'>wavesite.example</a></em>"));
         
        ImageView close = (ImageView)findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish closes this activity and returns to the screen that launched it.
				finish();			
			}
		});
        
    }
}
