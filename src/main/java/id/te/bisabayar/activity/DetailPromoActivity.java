/*
 * Shows one promotion from its intent extras: title, image, description, end date, button text and
 * link. It offers two actions, opening the promotion's link and sharing its details as plain text.
 */
package id.te.bisabayar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import id.te.bisabayar.R;

import com.bumptech.glide.request.RequestOptions;

public class DetailPromoActivity extends BaseActivity {
    /**
     * These values are kept as fields because the click and share handlers use them after onCreate
     * has returned.
     */
    private String title, description, endDate, clickUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_promosi);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        endDate = intent.getStringExtra("date_end");
        clickUrl = intent.getStringExtra("click_url");

        ((TextView) findViewById(R.id.promosi_title)).setText(title);
        String imageUrl = intent.getStringExtra("image_url");
        // DiskCacheStrategy.ALL keeps both the downloaded image and its resized version in Glide's
        // disk cache.
        Glide.with(this).load(imageUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView)findViewById(R.id.promosi_image));
        ((TextView)findViewById(R.id.promosi_content)).setText(description);
        ((TextView)findViewById(R.id.promosi_expire)).setText(endDate);

        Button getPromoButton = findViewById(R.id.bt_promosi);
        getPromoButton.setOnClickListener(this::openClickUrl);
        getPromoButton.setText(intent.getStringExtra("button_title"));

        findViewById(R.id.share_promosi).setOnClickListener(this::sharePromo);
    }

    private void openClickUrl(View v) {
        appUtil.openUrl(clickUrl);
    }

    private void sharePromo(View v) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The shared text joins the title, description, end date and link with blank lines between
        // them. The chooser below lets the user pick the receiving app.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + description + "\n\nTanggal berakhir: " + endDate + "\n\nKunjungi " + clickUrl + " untuk informasi selengkapnya");
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Bagikan ke"));
    }
}
