/*
 * Opens a privacy policy page in the base web view screen. start builds an intent with a "url"
 * extra. onCreate copies that extra into url2 before calling the base onCreate, so getUrl already
 * returns it when the base reads it. The page receives a bridge object named AndroidWebview.
 */
package com.dorsario.privacyace.support.v4.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.justlock.applock.security.privacy.fingerprint.free.R;

public class SettingsWebviewActivity extends BaseWebViewActivity implements android.view.View.OnClickListener
{
    private String url2 = null;
    private String title = null;

    public static void start(Context context)
    {
        launch(context, "http://www.policy-host.example/privacy/policy.html", "Privacy Policy");
    }

    private static void launch(Context context,  String url,    String title)
    {
        Intent intent = new Intent(context, SettingsWebviewActivity.class);
        // The URL is stored under "url", not under the base class's "extra_url" key; getUrl
        // returns it through url2.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.db;
    }

    @Override
    protected String getUrl()
    {
        return url2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // This must run before super.onCreate, because the base reads getUrl inside that call.
        url2 = getIntent().getStringExtra("url");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getWebViewId()
    {
        return R.id.e4;
    }

    @Override
    protected String getJsInterfaceName()
    {
        return "AndroidWebview";
    }

    @Override
    protected WebViewBridge createJsBridge()
    {
        // The bridge type declares no methods, so page scripts see an AndroidWebview object with
        // nothing to call.
        return new WebViewBridge()
        {
        };
    }
}
