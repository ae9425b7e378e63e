/*
 * Fills the screen straight from the starting Intent. The title and date go in as text, Picasso
 * fetches the image from BASEURL in the default store followed by the IMAGE path, and DESC is
 * rendered as HTML. PrefUtils.init runs before the BASEURL read because getString uses the static
 * store that init sets.
 */
package com.quameza.bdtaskhms.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.squareup.picasso.Picasso;

/**
 * One news item, from the TITLE, IMAGE, DATE and DESC extras that NewsAdapter puts.
 */
public class NewsDetailsActivity extends AppCompatActivity {
    TextView titleView, dateView, descriptionView;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        PrefUtils.init(this);
        // Shows the up arrow; onOptionsItemSelected turns its android.R.id.home click into
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        titleView = findViewById(R.id.title);
        imageView = findViewById(R.id.image);
        dateView = findViewById(R.id.date);
        descriptionView = findViewById(R.id.description);

        titleView.setText(getIntent().getStringExtra("TITLE"));
        // The two strings are joined exactly as they are, with no slash added between them, so one
        // of them must carry it.
        Picasso.with(this).load(PrefUtils.getString("BASEURL", "") + getIntent().getStringExtra("IMAGE")).into(imageView);
        dateView.setText(getIntent().getStringExtra("DATE"));
        // Legacy mode separates block elements such as paragraphs with blank lines.
        descriptionView.setText(HtmlCompat.fromHtml(getIntent().getStringExtra("DESC"), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
