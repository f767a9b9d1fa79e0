/*
 * Shows one YouTube video passed as the serializable "videoitem" extra: header image, title,
 * channel and publish date, and description, with buttons to play it, save it to favorites and
 * open its comments. onCreate also sets up the Yodo1 MAS ad SDK, preloads an interstitial and
 * loads a native ad view. The interstitial is shown, if one is loaded, when the user leaves by
 * back or the home arrow, just before finish. The options menu shares the title as text or opens
 * the video in an external YouTube handler, with a browser fallback. toolbar, imageView and
 * headerLayout are fields from DetailActivity, and they are assigned before setUpHeader uses them.
 */
package com.alritor.animepuls.providers.yt.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alritor.animepuls.HolderActivity;
import com.alritor.animepuls.R;
import com.alritor.animepuls.comments.CommentsActivity;
import com.alritor.animepuls.sources.youtube.api.model.VideoItem;
import com.alritor.animepuls.providers.fav.FavoritesStore;
import com.alritor.animepuls.providers.yt.player.YouTubePlayerActivity;
import com.alritor.animepuls.util.DetailActivity;
import com.alritor.animepuls.util.DisplayUtils;
import com.squareup.picasso.Picasso;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.interstitial.Yodo1MasInterstitialAd;
import com.yodo1.mas.interstitial.Yodo1MasInterstitialAdListener;
import com.yodo1.mas.nativeads.Yodo1MasNativeAdListener;
import com.yodo1.mas.nativeads.Yodo1MasNativeAdView;

public class YoutubeDetailActivity extends DetailActivity {

    private TextView descriptionView;
    /**
     * Read from the intent in onCreate and used by every click handler and menu action, so the
     * extra must be present.
     */
    private VideoItem videoItem;
    /**
     * A new store is opened for each favorite click and closed at its end.
     */
    private FavoritesStore favorites;
    private Yodo1MasNativeAdView nativeAdView;


    @Override
    public void onBackPressed() {
        // Tries an interstitial, then finishes without calling the default back handling.
        showInterstitialAd();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        ViewStub stub = findViewById(R.id.stubbeddetail);
        stub.setLayoutResource(R.layout.header_yt);
        stub.inflate();

        // The consent flags are set before initMas is called.
        Yodo1Mas.getInstance().setGDPR(true);
        Yodo1Mas.getInstance().setCOPPA(false);
        Yodo1Mas.getInstance().setCCPA(false);

        // Both init callbacks are empty; ad loading below is started regardless of the init
        // result.
        Yodo1Mas.getInstance().initMas(this, "YOUR_YODO1_APP_KEY", new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {
                // Initialization completed successfully
            }

            @Override
            public void onMasInitFailed(@NonNull Yodo1MasError error) {

            }
        });

        // The listener goes on the shared interstitial instance: after a failed load, a close or a
        // failed open it requests a new ad, so one may be ready the next time showInterstitialAd
        // runs.
        Yodo1MasInterstitialAd.getInstance().setAdListener(new Yodo1MasInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(Yodo1MasInterstitialAd ad) {

            }

            @Override
            public void onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd ad, @NonNull Yodo1MasError error) {
                ad.loadAd(YoutubeDetailActivity.this);
            }

            @Override
            public void onInterstitialAdOpened(Yodo1MasInterstitialAd ad) {

            }

            @Override
            public void onInterstitialAdClosed(Yodo1MasInterstitialAd ad) {
                ad.loadAd(YoutubeDetailActivity.this);
            }

            @Override
            public void onInterstitialAdFailedToOpen(Yodo1MasInterstitialAd ad, @NonNull Yodo1MasError error) {
                ad.loadAd(YoutubeDetailActivity.this);
            }
        });

        // First interstitial request; the listener above keeps it refilled.
        Yodo1MasInterstitialAd.getInstance().loadAd(this);

        nativeAdView = findViewById(R.id.native_ad);
        nativeAdView.setAdListener(new Yodo1MasNativeAdListener() {
            @Override
            public void onNativeAdLoaded(Yodo1MasNativeAdView nativeAdView) {
                // The native ad view is made visible only after an ad loads; on failure it keeps
                // the layout's initial visibility.
                findViewById(R.id.native_ad).setVisibility(View.VISIBLE);
            }

            @Override
            public void onNativeAdFailedToLoad(Yodo1MasNativeAdView nativeAdView, @NonNull Yodo1MasError error) {

            }
        });
        nativeAdView.loadAd();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        descriptionView = findViewById(R.id.desctxt);
        TextView title = findViewById(R.id.feedtitle);
        TextView userinfo = findViewById(R.id.userinfo);
        videoItem = (VideoItem) getIntent().getSerializableExtra("videoitem");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtils.getTextSize(this));

        descriptionView.setText(videoItem.getDescription());
        title.setText(videoItem.getTitle());
        // Built as the author label, channel title, published label and publish date, joined with
        // no separators of their own.
        userinfo.setText(getResources().getString(R.string.author) + videoItem.getChannelTitle() + getResources().getString(R.string.published_at) + videoItem.getPublishDate());

        // All data comes from the intent, so there is nothing to wait for and the progress bar is
        // hidden at once.
        findViewById(R.id.progressBar).setVisibility(View.GONE);

        imageView = findViewById(R.id.image);
        headerLayout = findViewById(R.id.headLayout);
        Picasso.get().load(videoItem.getImageUrl()).into(imageView);

        setUpHeader(videoItem.getImageUrl());

        ImageButton vbutton = findViewById(R.id.videobutton);
        // bringToFront keeps the play button drawn above the header image.
        vbutton.bringToFront();
        vbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(YoutubeDetailActivity.this, YouTubePlayerActivity.class);
                intent.putExtra("video_id", videoItem.getVideoId());
                // NO_HISTORY keeps the player out of the back stack once the user navigates away
                // from it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);

            }
        });

        Button favButton = findViewById(R.id.favbutton);
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                favorites = new FavoritesStore(YoutubeDetailActivity.this);
                favorites.open();

                // The same title, item and type code 4 are used for the check and the add; an
                // existing entry gives the error_in_favorites toast and nothing is stored.
                if (favorites.isNew(videoItem.getTitle(), videoItem, 4)) {

                    favorites.addFavorite(videoItem.getTitle(), videoItem, 4);
                    Toast.makeText(YoutubeDetailActivity.this, getResources().getString(R.string.added_to_favorites), Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(YoutubeDetailActivity.this, getResources().getString(R.string.error_in_favorites), Toast.LENGTH_LONG).show();
                }
                favorites.close();
            }
        });

        Button commButton = findViewById(R.id.com_button);
        commButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(YoutubeDetailActivity.this, CommentsActivity.class);
                // The comments screen is told the source is YouTube and receives the video id.
                i.putExtra(CommentsActivity.DATA_TYPE, CommentsActivity.YOUTUBE);
                i.putExtra(CommentsActivity.DATA_ID, videoItem.getVideoId());
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow behaves like back: interstitial first, then finish.
                showInterstitialAd();
                finish();
                return true;

            case R.id.submenu_share:

                String appname = getResources().getString(R.string.app_name);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String shareText = getResources().getString(R.string.can_check_this);
                String url = getResources().getString(R.string.at);
                String dow = getResources().getString(R.string.download);
                // Share text is the can_check_this string, the title, the at string, the app name
                // and the download string, joined in that order.
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + videoItem.getTitle() + url + appname + dow);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, videoItem.getTitle());
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_with)));

                return true;

            case R.id.submenu_kodi:

                try {
                    // A vnd.youtube URI is opened by any installed app that handles it; if none
                    // does, ActivityNotFoundException falls through to opening the watch page
                    // through HolderActivity.openUrl.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoItem.getVideoId()));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    HolderActivity.openUrl(this,
                            "http://www.youtube.com/watch?v=" + videoItem.getVideoId(), true, false, null);
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void showInterstitialAd() {
        // showAd is called only when isLoaded reports an ad, with "YT" as the placement.
        if (Yodo1MasInterstitialAd.getInstance().isLoaded()){
            Yodo1MasInterstitialAd.getInstance().showAd(this, "YT");
        }
    }
}
