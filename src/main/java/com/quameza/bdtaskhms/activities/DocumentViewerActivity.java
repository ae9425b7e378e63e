/*
 * Opens a stored document in a WebView with zoom controls, built from BASEURL and the DOCVIEW
 * extra.
 */
package com.quameza.bdtaskhms.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.utils.PrefUtils;

/**
 * Shows a stored document: the server serves it under BASEURL + the path given in "DOCVIEW".
 */
public class DocumentViewerActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_viewer);
        PrefUtils.init(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        webView = findViewById(R.id.webview);
        webView.getSettings().setBuiltInZoomControls(true);
        // The two strings are joined without adding a separator, so DOCVIEW must be a path
        // relative to BASEURL.
        webView.loadUrl(PrefUtils.getString("BASEURL", "") + getIntent().getStringExtra("DOCVIEW"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
