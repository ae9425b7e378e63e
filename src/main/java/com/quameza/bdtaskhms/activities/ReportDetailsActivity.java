/*
 * Shows one lab report's details page in a WebView, loaded from the stored server address and the
 * report id passed in the intent. onCreate sets up the back arrow, a loading spinner and zoomable
 * wide-viewport settings. It loads the page only when the network is available; otherwise it hides
 * the WebView and shows a toast. The up arrow finishes the screen.
 */
package com.quameza.bdtaskhms.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.utils.NetworkUtils;
import com.quameza.bdtaskhms.utils.PrefUtils;

public class ReportDetailsActivity extends AppCompatActivity {

    WebView webView;
    ACProgressFlower loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details);

        PrefUtils.init(this);
        webView=findViewById(R.id.webview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        loadingDialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading....")
                .fadeColor(Color.DKGRAY)
                .build();
        loadingDialog.show();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();

        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Starts at 30 percent zoom so that a wide page fits the screen; the built-in zoom
        // controls let the user enlarge it.
        webView.setInitialScale(30);

        if (NetworkUtils.isNetworkAvailable(ReportDetailsActivity.this))
        {
            try {
                // With a BASEURL ending in '/' and an ID extra of "15", this gives BASEURL +
                // "hospital/lab/details/view/15". A missing extra makes the id text "null".
                String url = PrefUtils.getString("BASEURL", "") + "hospital/lab/details/view/" + getIntent().getStringExtra("ID");
                webView.loadUrl(url);
                loadingDialog.dismiss();
            }catch (Exception e)
            {
            }
        }
        else {
            Toast.makeText(this, "Internet Unavialeble", Toast.LENGTH_SHORT).show();
            webView.setVisibility(View.GONE);
            loadingDialog.dismiss();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes the screen; other items go to the superclass.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
