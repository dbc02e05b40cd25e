/*
 * Plays one video passed in by the launching intent, showing a placeholder image and spinner until
 * playback starts. It also lets the user save the video to a public "Daily Video Status" folder
 * through the system download manager and share the saved copy. Save and both share buttons check
 * write-storage permission before DownloadData enqueues the download, keeps its id in
 * downloadReference and reports progress in a HUD from a background thread. The completion
 * receiver matches that id, sets nFlag on success and opens a share chooser, after which the share
 * buttons send the saved file directly. Banner, native and interstitial ads load alongside, and
 * the interstitial appears after most navigation actions when one is ready.
 */
package com.elrinix.DailyVideoStatus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.elrinix.DailyVideoStatus.Api.ServiceManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdsmdg.tastytoast.TastyToast;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

/**
 * Handles its own clicks in onClick, which switches on view id, so each button must be registered
 * with setOnClickListener(this) to do anything.
 */
public class Display extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout relativeLayout;
    Uri uri;
    @SuppressLint("SimpleDateFormat")
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String link;
    TextView textView, textView1;
    Button save, share, creaction;
    Button btnWPShare;
    Typeface typeface;
    DownloadManager downloadManager;
    File file;
    ImageView Home;
    private RotateLoading progressBar;
    private KProgressHUD kProgressHUD;
    /**
     * Appended under the app name as EXTRA_TEXT in every share intent this screen sends.
     */
    String storeLink = "https://play.google.com/store/apps/details?id=com.elrinix.DailyVideoStatus";
    private UniversalVideoView easyVideoPlayer;
    UniversalMediaController mMediaController;
    private AlertDialog mAlertDialog;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer, adView;
    String sVideoTitle;
    private Uri attachmentUri;

    /**
     * Created with the activity and registered in onCreate. It reads downloadManager and
     * downloadReference, which only DownloadData sets, so no broadcast is acted on before the
     * first save.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this screen's own download is handled. nFlag is set only when it succeeded, and
            // then the share chooser opens on the saved file; a failed download leaves it false,
            // so the next tap on a share button saves again.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadManager == null || id != downloadReference) {
                return;
            }
            // Looks up the download's row; the cursor is closed before any UI work, whatever the
            // status turned out to be.
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
            nFlag = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            cursor.close();
            if (nFlag == true) {
                // Rebuilds the path that setDestinationInExternalPublicDir was given in
                // DownloadData, so the chooser receives the file just written.
                Uri uri1 = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + "Daily Video Status" + "/" + sVideoTitle + timeStamp + ".mp4"));
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("video/*");
                waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                waIntent.putExtra(Intent.EXTRA_TEXT, "Daily Video Status" + "\n" + storeLink);
                waIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                startActivity(Intent.createChooser(waIntent, "Share Sound File"));
                TastyToast.makeText(Display.this, sVideoTitle + " Download Complete", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS).show();
            }
            // Runs whether or not the download succeeded, so the HUD shown by DownloadData comes
            // down once this download finishes.
            kProgressHUD.dismiss();
        }
    };

    /**
     * Stays false until the download that DownloadData enqueued has succeeded. From then on, for
     * the life of the activity, the share buttons send the saved file instead of starting another
     * download.
     */
    boolean nFlag = false;
    /** The id of the download this screen enqueued last; the receiver handles only that one. */
    long downloadReference = -1;

    /**
     * Reads the "Image", "Video" and "Title" extras, wires the views, ads and player, and
     * registers the download receiver; onDestroy undoes that registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // The "Image" extra is shown at once as a placeholder; the player callbacks below hide it
        // once playback or buffering starts.
        ImageView imageView = (ImageView) findViewById(R.id.Frame);
        String FromPath = bundle.getString("Image");
        ImageLoader.getInstance().displayImage(FromPath, imageView);
        imageView.setVisibility(View.VISIBLE);

        relativeLayout = (RelativeLayout) findViewById(R.id.relative);

        // Starts the native ad request; its onAdLoaded callback later inflates the ad into
        // nativeAdContainer.
        ShowNative();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        // A 50dp-high banner goes into the same container the native ad is later added to.
        AdView adView = new AdView(this, getResources().getString(R.string.CategoryBanner), AdSize.BANNER_HEIGHT_50);
        nativeAdContainer.addView(adView);
        adView.loadAd();

        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        // Created and requested here, well before any action calls showFBInterstitial, which does
        // nothing until loading has finished.
        initFBInterstitial(Display.this);
        loadFBInterstitial();

        progressBar = (RotateLoading) findViewById(R.id.progressBar1);
        progressBar.start();

        // One HUD is reused for every save. With auto-dismiss off it stays up until the download
        // receiver dismisses it, though the user may cancel it.
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setMaxProgress(100);
        kProgressHUD.setCornerRadius(14f);
        kProgressHUD.setAutoDismiss(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setCancellable(true);
        kProgressHUD.setDimAmount(0.5f);

        link = bundle.getString("Video");
        sVideoTitle = bundle.getString("Title");
        // uri is what DownloadData receives from every save and share path, while link itself is
        // what the player streams.
        uri = Uri.parse(link);

        Home = (ImageView) findViewById(R.id.Home);
        Home.setOnClickListener(this);

        save = (Button) findViewById(R.id.Save);
        share = (Button) findViewById(R.id.share);

        btnWPShare = (Button) findViewById(R.id.btn_whatsapp_share);

        textView = (TextView) findViewById(R.id.Titale);
        creaction = (Button) findViewById(R.id.creaction);
        creaction.setOnClickListener(this);
        textView.setText(sVideoTitle);

        easyVideoPlayer = (UniversalVideoView) findViewById(R.id.Display);

        easyVideoPlayer.getBufferPercentage();
        easyVideoPlayer.isHardwareAccelerated();
        easyVideoPlayer.setMediaController(mMediaController);

        ServiceManager cm = new ServiceManager(this);
        // Streaming only starts when ServiceManager reports a network; otherwise the placeholder
        // image and spinner stay visible.
        if (cm.isNetworkAvailable()) {
            easyVideoPlayer.setVideoPath(link);
            easyVideoPlayer.start();
            easyVideoPlayer.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean isFullscreen) {

                }

                @Override
                public void onPause(MediaPlayer mediaPlayer) {
                }


                // onStart and onBufferingStart both start the player and hide the placeholder and
                // spinner, so whichever fires first reveals the video; onBufferingEnd only hides
                // the spinner.
                @Override
                public void onStart(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    progressBar.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    imageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) {
                    progressBar.setVisibility(View.GONE);
                }
            });

        }

        save.setOnClickListener(this);
        share.setOnClickListener(this);

        btnWPShare.setOnClickListener(this);

        textView1 = (TextView) findViewById(R.id.TextD);

        // Loads Cabin.ttf from assets once and applies it to both title views.
        typeface = Typeface.createFromAsset(getAssets(), "Cabin.ttf");
        textView1.setTypeface(typeface);

        textView.setTypeface(typeface);

        // Listens for every system download completion while this activity exists; the receiver
        // itself narrows that down to this screen's download.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Paired with onPause, so the video stops while the screen is covered and starts again when it
     * becomes visible.
     */
    @Override
    protected void onStart() {

        easyVideoPlayer.start();
        super.onStart();

    }

    @Override
    protected void onPause() {

        easyVideoPlayer.pause();
        super.onPause();

    }

    /**
     * The receiver registered in onCreate goes with the screen, so a later download cannot reach
     * its views.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * Shown from the Home icon as a dialog with three buttons: rate this app through a market: URI
     * built from getPackageName, return to HomePage, or open a developer listing page.
     */
    private void Rate() {
        new PrettyDialog(this)
                .setTitle("Rate US")
                .setMessage("Please Give Rate 5 STAR")
                .setAnimationEnabled(true)
                .setIcon(R.drawable.star)
                .setGravity(Gravity.CENTER)
                .addButton(
                        "RATE",                    // button text
                        R.color.RateText,        // button text color
                        R.color.Rate,            // button background color
                        new PrettyDialogCallback() {        // button OnClick listener
                            @Override
                            public void onClick() {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            }
                        }
                )
                .addButton(
                        "Go To Home",                    // button text
                        R.color.Hometext,        // button text color
                        R.color.Home,            // button background color
                        new PrettyDialogCallback() {        // button OnClick listener
                            @Override
                            public void onClick() {
                                Intent Home = new Intent(Display.this, HomePage.class);
                                // If HomePage is already in the task, CLEAR_TOP closes the
                                // activities above it, this one included, instead of stacking a
                                // new copy.
                                Home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(Home);
                                showFBInterstitial();
                            }
                        }
                )
                .addButton(
                        "More App",
                        R.color.RateText,
                        R.color.Rate,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {

                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
                                }
                            }
                        }
                )
                .show();
    }

    /**
     * Binds the single interstitial to the DisplayVideoAds placement. The only listener method
     * with a body reloads after dismissal, so a later showFBInterstitial call can find a loaded
     * ad.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.DisplayVideoAds));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    private void loadFBInterstitial() {
        // Skips the request while an ad is already loaded, so the calls from onCreate and from
        // dismissal don't request again while one is ready.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    public void showFBInterstitial() {
        // Does nothing when no ad has loaded yet or loading failed. Callers therefore run their
        // own action first and never depend on the ad being shown.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Requests the native ad for the DisplayBanner placement. Only onAdLoaded builds UI, inflating
     * nativeview into nativeAdContainer and filling its fields from the ad.
     */
    private void ShowNative() {

        nativeAd = new NativeAd(this, getResources().getString(R.string.DisplayBanner));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Create native UI using the ad metadata.
                LayoutInflater inflater = LayoutInflater.from(Display.this);
                // Inflated with attachToRoot false and then added explicitly, so the container's
                // layout params apply and the view is added exactly once.
                adView = (LinearLayout) inflater.inflate(R.layout.nativeview, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(Display.this, nativeAd, true);
                // Index 0 puts the AdChoices icon ahead of any existing children of its container.
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when an ad has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are passed as clickable; the media
                // and icon views are handed over for the ad to render into.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });
        // The load is asynchronous; results arrive only through the listener methods above.
        nativeAd.loadAd();

    }

    /**
     * Dispatches on view id. Save always takes the permission-then-download path, and both share
     * buttons take it too until nFlag is set. With permission missing, each of them only raises
     * the request under code 102.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Save:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            "Storage write permission is needed to save the Video.", 102);
                } else {
                    DownloadData(uri);
                    showFBInterstitial();
                }
                break;
            case R.id.Home:
                Rate();
                break;
            case R.id.creaction:
                // Opens the saved-videos screen; the interstitial, if loaded, appears over it.
                startActivity(new Intent(this, MyCreationActivity.class));
                showFBInterstitial();
                break;
            case R.id.btn_whatsapp_share:
                // After a download has succeeded, the tap shares the saved file. Before that, it
                // behaves like Save.
                if (nFlag == true) {
                    // Same path the download was written to; nFlag being true means that download
                    // succeeded during this activity instance.
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + "Daily Video Status" + "/" + sVideoTitle + timeStamp + ".mp4"));
                    Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.setType("video/*");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Daily Video Status" + "\n" + storeLink);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // setPackage sends the intent straight to the com.whatsapp package instead of
                    // offering a chooser.
                    whatsappIntent.setPackage("com.whatsapp");
                    startActivity(whatsappIntent);
                    showFBInterstitial();
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                "Storage write permission is needed to save the Video.", 102);
                    } else {
                        DownloadData(uri);
                        showFBInterstitial();
                    }
                }
                break;

            case R.id.share:
                if (nFlag == true) {
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + "Daily Video Status" + "/" + sVideoTitle + timeStamp + ".mp4"));
                    Intent itshare = new Intent(android.content.Intent.ACTION_SEND);
                    itshare.setType("video/*");
                    itshare.putExtra(Intent.EXTRA_TEXT, "Daily Video Status" + "\n" + storeLink);
                    if (attachmentUri != null) {
                        attachmentUri = FileProvider.getUriForFile(
                                this,
                                "com.elrinix.DialyVideoStatus.fileprovider",
                                new File(Environment.getExternalStorageDirectory().getPath() + "/" + "Attitudevideostatus" + "/" + sVideoTitle + timeStamp + ".mp4"));
                    }
                    itshare.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(itshare, "Share Sound File"));
                    showFBInterstitial();
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                "Storage write permission is needed to save the Video.", 102);
                    } else {
                        DownloadData(uri);
                        showFBInterstitial();
                    }
                }
                break;
        }
    }

    /**
     * Only raises the system permission prompt for one permission under the given request code.
     * onClick does not wait for the answer, so the save runs on a later tap made once the
     * permission is granted.
     */
    protected void requestPermission(String permissionType, String alertMessage, int requestCode) {


        ActivityCompat.requestPermissions(this, new String[]{permissionType}, requestCode);


    }


    /**
     * Shows the HUD, makes sure the public folder exists and enqueues a download of uri named
     * sVideoTitle + timeStamp + ".mp4". It then starts a thread that keeps the HUD label current,
     * pauses the player, and stores the id in downloadReference before returning it.
     */
    @SuppressLint("WrongConstant")
    private long DownloadData(Uri uri) {
        kProgressHUD.show();
        kProgressHUD.setProgress(90);
        File direct = new File(Environment.getExternalStorageDirectory()
                + "/" + "Daily Video Status");
        // Creates the folder and any missing parents when absent; an existing folder is left as it
        // is.
        if (!direct.exists()) {
            direct.mkdirs();
        }
        File file = new File(direct, timeStamp + ".mp4");
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Allows Wi-Fi or mobile data but not roaming, and the system notification stays visible
        // after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(sVideoTitle)
                .setDescription(sVideoTitle)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir("/" + "Daily Video Status", sVideoTitle + timeStamp + ".mp4").allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .allowScanningByMediaScanner();
        // The returned id is the only filter the polling thread and the receiver use to find this
        // download.
        final long downloadReference = downloadManager.enqueue(request);
        // Poll the download and show its progress in the HUD
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloading = true;
                // Re-queries the row on every pass and ends after the pass that sees SUCCESSFUL or
                // FAILED; pending, running and paused states keep the loop going.
                while (downloading) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadReference);
                    Cursor cursor = downloadManager.query(query);
                    if (!cursor.moveToFirst()) {
                        // the download was removed
                        cursor.close();
                        break;
                    }
                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                    }
                    // Percent from the row's byte counts, using long arithmetic so
                    // bytes_downloaded * 100 cannot overflow an int on files past about 21 MB. For
                    // example, 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                    // A total of 0 or below, before the size is known, shows 0.
                    final int dl_progress = bytes_total > 0 ? (int) (bytes_downloaded * 100L / bytes_total) : 0;

                    // The label update goes through runOnUiThread because the HUD is a view and
                    // this loop runs on its own thread.
                    runOnUiThread(new Runnable() {

                        @Override

                        public void run() {

                            kProgressHUD.setLabel("DOWNLOADING: " + dl_progress + "%");


                        }
                    });
                    cursor.close();
                }
            }
        });
        thread.start();
        // Playback pauses while the download runs; nothing in this method resumes it.
        if (easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.pause();
        }
        this.file = file;
        // Overwrites any earlier id, so after a second save only the newest download is matched by
        // the receiver.
        this.downloadReference = downloadReference;
        return downloadReference;
    }


    /**
     * Leaves through onBackPressed and then shows an interstitial if one is ready.
     */
    public void Back(View view) {
        onBackPressed();
        showFBInterstitial();
    }

    /**
     * Only a successful result for request code 1025 is acted on: this screen passes RESULT_OK to
     * its own caller and closes, and every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1025) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

}
