/*
 * Main menu screen that starts the Appnext SDK, asks for runtime permissions, prepares an Appnext
 * interstitial and requests a Facebook native ad. The native ad's view is built into
 * native_ad_container1 only after it loads. The interstitial is loaded in onStart and shown right
 * after a navigation to Category or MyCreationActivity, but only if it has finished loading, so an
 * early tap navigates with no ad. Both the Exit button and the back key open the same exit dialog,
 * which offers to rate the app or to end the process.
 */
package com.elrinix.DailyVideoStatus;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class HomePage extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a field so the listener's onAdLoaded can read the loaded ad's texts and bind its
     * views to this same instance.
     */
    private NativeAd nativeAd;
    Button MoreApp, Exit, Status;
    TextView textView;
    Typeface typeface;


    /**
     * Found in onCreate before ShowNative runs, because the load callback adds the inflated ad
     * view into it; adView stays null until an ad loads.
     */
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // The SDK is initialized here, before initapnextInterstitial builds the Interstitial on
        // the next lines.
        Appnext.init(HomePage.this);
        nativeAdContainer = findViewById(R.id.native_ad_container1);
        // This activity does not override onRequestPermissionsResult, so the user's answer is not
        // handled here.
        askPermissions();
        initapnextInterstitial(HomePage.this);
        textView = findViewById(R.id.textTirale);

        MoreApp = (Button) findViewById(R.id.MoreApp);
        Exit = (Button) findViewById(R.id.Exit);
        Status = (Button) findViewById(R.id.Status);
        MoreApp.setOnClickListener(this);
        Exit.setOnClickListener(this);
        Status.setOnClickListener(this);

        // createFromAsset throws a RuntimeException if the font file is absent from assets.
        typeface = Typeface.createFromAsset(getAssets(), "Cabin.ttf");
        textView.setTypeface(typeface);
        // Runs last, after nativeAdContainer is set, because a successful load writes into that
        // container.
        ShowNative();
    }

    @Override

    public void onClick(View v) {


        // Views with any other id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.Status: {
                final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                final NetworkInfo activeNetwork_wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                final NetworkInfo activeNetwork_mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // A device without one of the radios, Wi-Fi-only for example, reports no
                // NetworkInfo for it, and the other one alone decides.
                boolean isConnected = activeNetwork_wifi != null | activeNetwork_mobile != null;

                if (isConnected) {
                    // A non-null NetworkInfo only means the radio exists, so each one is also
                    // checked for a live connection. For example, Wi-Fi present but off and mobile
                    // data connected gives isMobileAvailable true and opens Category.
                    boolean isWifiAvailable = activeNetwork_wifi != null && activeNetwork_wifi.isConnected();
                    boolean isMobileAvailable = activeNetwork_mobile != null && activeNetwork_mobile.isConnected();

                    if (isWifiAvailable || isMobileAvailable) {
                        Intent intent = new Intent(this, Category.class);
                        startActivity(intent);
                        // Called after startActivity, so the ad appears over the new screen; it is
                        // skipped if the ad has not loaded yet.
                        showapnextInterstitial();
                    } else {
                        // Reached when at least one radio exists but neither is connected.
                        TastyToast.makeText(getApplicationContext(), "NETWORK FAIL", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();

                    }
                }else {
                    TastyToast.makeText(getApplicationContext(), "NETWORK FAIL", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                }

                break;
            }
            case R.id.MoreApp: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                }
                break;
            }
            case R.id.Exit: {
                // Exit does not finish the activity itself; it shows the same dialog as the back
                // key.
                Rate();
                break;
            }

        }


    }


    /**
     * Creates the native ad from the placement id in R.string.HomeNative and starts an
     * asynchronous load. The layout is built only in onAdLoaded. Errors are ignored, so on failure
     * the container stays empty.
     */
    private void ShowNative() {
        nativeAd = new NativeAd(HomePage.this, getResources().getString(R.string.HomeNative));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                LayoutInflater inflater = LayoutInflater.from(HomePage.this);
                // The parent is passed so the layout params resolve, with attachToRoot false, and
                // the view is then added explicitly on the next line.
                adView = (LinearLayout) inflater.inflate(R.layout.nativeview, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                // Looked up through the activity's view tree, which includes adView because it was
                // added on the line above.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(HomePage.this, nativeAd, true);
                // Index 0 puts the AdChoices view first in its container.
                adChoicesContainer.addView(adChoicesView, 0);


                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);

                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                TextView api_ad_SponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                Button api_ad_CallToAction_Install = (Button) adView.findViewById(R.id.native_ad_call_to_action);


                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE, so the button keeps its space in the layout when
                // there is no call to action.
                api_ad_CallToAction_Install.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                api_ad_CallToAction_Install.setText(nativeAd.getAdCallToAction());
                api_ad_SponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                // Only the title and the call-to-action button are registered as click targets.
                // The media and icon views are passed separately below.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(api_ad_CallToAction_Install);
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();

    }

    /**
     * Builds and shows the exit dialog. RATE opens this app's market page, and Exit ends the
     * process. Dismissing the dialog leaves the activity running.
     */
    private void Rate() {

        final PrettyDialog pDialog = new PrettyDialog(this);
        pDialog.setTitle("Exit Application")
                .setMessage("Are You Sure ?")
                .setAnimationEnabled(true)
                .setIcon(R.drawable.close)
                .setIconTint(R.color.RateText)
                .setGravity(Gravity.CENTER)
                .addButton("RATE", R.color.RateText, R.color.Rate, new PrettyDialogCallback() {
                    @Override
                    public void onClick() {

                        // The URI uses the market scheme with this app's own package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    }
                }).addButton("Exit", R.color.Hometext, R.color.Home, new PrettyDialogCallback() {
            @Override
            public void onClick() {

                // Ends the process directly instead of finishing the activities. System.exit runs
                // only if killProcess has not already stopped the process.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }).show();

    }


    /**
     * Runs only on API 23 and above, where dangerous permissions are granted at runtime. Each
     * result is read first, and each missing one is logged under the tag PERMISSION. The request
     * is sent only when write-storage is missing, so if write-storage is already granted, nothing
     * is requested even when others are denied.
     */
    @TargetApi(23)
    private void askPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            int WriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int VibratePermission = checkSelfPermission(Manifest.permission.VIBRATE);
            int ReadStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int recivesms = checkSelfPermission(Manifest.permission.RECEIVE_SMS);
            int NotificationPolicyPermission = checkSelfPermission(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
            int WakeLockPermission = checkSelfPermission(Manifest.permission.WAKE_LOCK);
            int SMS = checkSelfPermission(Manifest.permission.READ_SMS);
            if (WriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                if (VibratePermission != PackageManager.PERMISSION_GRANTED) {
                    Log.d("PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE");
                }
                if (ReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    Log.d("PERMISSION", "android.permission.READ_EXTERNAL_STORAGE");
                }
                if (NotificationPolicyPermission != PackageManager.PERMISSION_GRANTED) {
                    Log.d("PERMISSION", "android.permission.ACCESS_NOTIFICATION_POLICY");
                }
                if (recivesms != PackageManager.PERMISSION_GRANTED) {
                    Log.d("PERMISSION", "android.permission.RECEIVE_SMS");
                }
                if (WakeLockPermission != PackageManager.PERMISSION_GRANTED) {
                    Log.d("PERMISSION", "android.permission.WAKE_LOCK");
                }
                if (SMS != PackageManager.PERMISSION_GRANTED) {
                    Log.d("PERMISSION", "android.permission.READ_SMS");
                }

                // The system shows a dialog only for the dangerous permissions in this array;
                // VIBRATE and WAKE_LOCK are normal permissions that are granted at install. The
                // request code 6 is not read anywhere in this class.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.VIBRATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_NOTIFICATION_POLICY,
                                Manifest.permission.WAKE_LOCK, Manifest.permission.READ_CONTACTS,
                                Manifest.permission.RECEIVE_SMS},
                        6);
            }

        }
    }

    /**
     * Created in onCreate, loaded in onStart and shown after navigation. The null checks in the
     * load and show methods guard any call made before creation.
     */
    Interstitial interstitial_Ad;

    private void initapnextInterstitial(Context context) {
        // The placement id comes from R.string.Appnext. Every callback registered below is empty,
        // so readiness is only ever read through isAdLoaded.
        interstitial_Ad = new Interstitial(HomePage.this, getApplication().getResources().getString(R.string.Appnext));
        interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String placementID) {
            }
        });

        interstitial_Ad.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
            }
        });

        interstitial_Ad.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
            }
        });

        interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {


            }
        });

        interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
            }
        });
    }

    private void loadapnextInterstitial() {
        // Requests an ad only when none is held. Because onStart runs on each return to this
        // screen, it loads a fresh ad after a shown one is used up.
        if (interstitial_Ad != null && !interstitial_Ad.isAdLoaded()) {
            interstitial_Ad.loadAd();
        }

    }


    public void showapnextInterstitial() {
        // When no ad is ready this does nothing; the navigation that called it has already
        // happened.
        if (interstitial_Ad != null && interstitial_Ad.isAdLoaded()) {
            interstitial_Ad.showAd();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart follows onCreate, so interstitial_Ad already exists here.
        loadapnextInterstitial();
    }

    /**
     * Public with a single View parameter, matching a layout android:onClick handler; no listener
     * for it is set in onCreate.
     */
    public void Creaction(View view) {
        Intent intent = new Intent(HomePage.this, MyCreationActivity.class);
        startActivity(intent);
        showapnextInterstitial();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen directly; it goes through the exit
        // dialog.
        Rate();
    }
}
