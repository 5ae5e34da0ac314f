/*
 * Shows a web page whose address comes from the "URL" intent extra. The title text is set to the
 * activity title, and tapping that title acts like pressing back.
 */
package com.dorsario.privacyace.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.justlock.applock.security.privacy.fingerprint.free.R;

public class TermsOfServiceActivity extends SecureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ah);

        WebView webView = (WebView) findViewById(R.id.fu);
        webView.loadUrl(getIntent().getStringExtra("URL"));
        webView.setWebViewClient(new com.norbelor.launcher.support.v4.web.BasicWebViewClient());

        setupTitle();
    }


    void setupTitle() {
        TextView title = (TextView) findViewById(R.id.ce);
        // The title text is the activity's own title, such as its manifest label.
        title.setText(getTitle());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
