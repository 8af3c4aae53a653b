/*
 * Shows a bundled HTML asset in a WebView, under a custom action bar title taken from the
 * privacy_policy string. Any exception during setup shows a toast and leaves the activity open.
 * Its lifecycle methods reset KpopMainActivity.adDisplayed, as the other activities do.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class KpopReadme extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.kpopactivity_readme);
            ActionBar ab = getSupportActionBar();
            View viewActionBar = getLayoutInflater().inflate(R.layout.kpopactivity_header, null);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    Gravity.CLIP_VERTICAL);
            TextView textviewTitle = viewActionBar.findViewById(R.id.headertitle);
            textviewTitle.setText(getResources().getString(R.string.privacy_policy));
            ab.setCustomView(viewActionBar, params);
            ab.setDisplayShowCustomEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            WebView webView = findViewById(R.id.readme_webview);
            webView.loadUrl("file:///android_asset/YugTechWASPolicyReadme.html");
        }
        catch(Exception e)
        {
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Reset before super.onDestroy, matching the other two activities.
        KpopMainActivity.adDisplayed = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KpopMainActivity.adDisplayed = false;
    }
}
