/*
 * Feeds a RecyclerView with video rows interleaved with Facebook native ad rows, and shows a
 * Facebook interstitial after a video is opened. Positions follow a fixed pattern of period six
 * with the ad slot at offset 4, and getItemViewType, getItemCount and videoIndex each encode it,
 * so they must change together. Ad rows take ads lazily from the NativeAdsManager passed in and
 * cache them by slot. Post rows load a thumbnail through Universal Image Loader and open Display
 * on a tap. The interstitial is loaded in the constructor, shown only when ready and reloaded
 * after each dismissal.
 */
package com.elrinix.DailyVideoStatus.adepater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.elrinix.DailyVideoStatus.Api.English;
import com.elrinix.DailyVideoStatus.Display;
import com.elrinix.DailyVideoStatus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class EnglishAdepter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Accepts lists of any English subtype, so the Tamil and Telugu fragments pass their lists
     * directly; rows read it through videoIndex.
     */
    private List<? extends English> list;
    /**
     * Shared by every thumbnail load: images are cached in memory and on disk, EXIF orientation is
     * honoured and a dark card colour fills the view while loading.
     */
    private DisplayImageOptions options;
    /**
     * Ads already placed, indexed by ad slot: slot 0 is row 4, slot 1 is row 10, and so on; filled
     * as ad rows are bound.
     */
    private List<NativeAd> mAdItems;
    private InterstitialAd interstitialAd;
    private NativeAdsManager mNativeAdsManager;
    /**
     * Period of the row pattern: each block of six positions holds one ad slot, at offset 4.
     */
    private static final int AD_DISPLAY_FREQUENCY = 6;
    private static final int AD_TYPE = 1;
    private static final int POST_TYPE = 0;

    @SuppressLint("PrivateResource")
    public EnglishAdepter(List<? extends English> list, Context context, NativeAdsManager mNativeAdsManager) {
        this.list = list;
        this.context = context;
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        mAdItems = new ArrayList<>();
        this.mNativeAdsManager = mNativeAdsManager;
        // The interstitial is created and a load is requested here, so one can be ready by the
        // time a row is tapped.
        this.initFBInterstitial(context);
        this.loadFBInterstitial();
    }

    @Override
    @NonNull
    public AdHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // PostHolder extends AdHolder, so this return type covers both kinds; any viewType other
        // than AD_TYPE gets a post row.
        if (viewType == AD_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativeview, parent, false);
            return new AdHolder(v);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.englishvideo, parent, false);
        return new PostHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == AD_TYPE) {
            // Ad rows sit at 4, 10, 16 and so on, so dividing by 6 numbers them 0, 1, 2; for
            // example, row 10 gives 10 / 6 = 1.
            final int adIndex = position / AD_DISPLAY_FREQUENCY;
            NativeAd ad;
            // A slot that is already cached keeps the same ad when rebound; otherwise the next ad
            // from the manager is appended, even when it is null.
            if (mAdItems.size() > adIndex) {
                ad = mAdItems.get(adIndex);
            } else {
                ad = mNativeAdsManager.nextNativeAd();
                mAdItems.add(ad);
            }
            AdHolder adHolder = (AdHolder) holder;
            // Emptied on every bind so that a reused holder never gains a second AdChoices view.
            adHolder.adChoicesContainer.removeAllViews();
            // With no ad from the manager, nothing beyond the AdChoices container is changed.
            if (ad != null) {
                adHolder.tvAdTitle.setText(ad.getAdvertiserName());
                adHolder.tvAdBody.setText(ad.getAdBodyText());
                adHolder.tvAdSocialContext.setText(ad.getAdSocialContext());
                adHolder.tvAdSponsoredLabel.setText(ad.getSponsoredTranslation());
                adHolder.btnAdCallToAction.setText(ad.getAdCallToAction());
                adHolder.btnAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
                adHolder.adChoicesContainer.addView(adChoicesView, 0);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adHolder.ivAdIcon);
                clickableViews.add(adHolder.mvAdMedia);
                clickableViews.add(adHolder.btnAdCallToAction);
                // Only the icon, the media view and the call-to-action button respond to clicks,
                // while the whole item view is registered as the ad's view.
                ad.registerViewForInteraction(adHolder.itemView, adHolder.mvAdMedia, adHolder.ivAdIcon, clickableViews);
            }
        } else {
            final PostHolder postHolder = (PostHolder) holder;
            // From here on position is the index into the video list, with the ad slots before it
            // skipped.
            position = videoIndex(position);
            // getItemCount has a post row for each video only, so this always holds.
            if (position < this.list.size()) {
                // The spinner starts before the load; the listener shows it when loading begins
                // and hides it once the image is in.
                postHolder.progressBar.start();
                ImageLoader.getInstance().displayImage(this.list.get(position).getImage(), postHolder.thumbnail, this.options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        postHolder.progressBar.setVisibility(View.VISIBLE);
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The play icon is set only after the thumbnail has loaded.
                        postHolder.icon.setImageResource(R.drawable.play_icon);
                        postHolder.progressBar.setVisibility(View.GONE);
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
                // The font is read from the app's assets on every bind of a post row.
                Typeface font = Typeface.createFromAsset(context.getAssets(), "Cabin.ttf");
                // Kept on the holder so the click handler can pass the title to Display.
                postHolder.Title = this.list.get(position).getName();
                postHolder.titleText.setText(postHolder.Title);
                postHolder.titleText.setTypeface(font);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One ad row for every five videos, as the first four videos come before the first ad row
        // and each next five before the next; 10 videos give 12 rows. The count does not change
        // while rows are bound.
        return list.size() + list.size() / (AD_DISPLAY_FREQUENCY - 1);
    }

    /**
     * A video row. It also inherits AdHolder's ad view fields, which lets onCreateViewHolder
     * return either kind as an AdHolder.
     */
    class PostHolder extends AdHolder implements AnimateViewHolder {
        ImageView thumbnail;
        RotateLoading progressBar;
        TextView titleText;
        ImageView icon;
        String Title;

        PostHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.sadvideo);
            progressBar = (RotateLoading) itemView.findViewById(R.id.sprogress);
            titleText = (TextView) itemView.findViewById(R.id.splay);
            icon = (ImageView) itemView.findViewById(R.id.playE);
            // A tap opens Display with the row's video, title and image as extras.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), Display.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The ad slots before the row are skipped to find its video.
                    intent.putExtra("Video", list.get(videoIndex(getLayoutPosition())).getVideo());
                    intent.putExtra("Title", Title);
                    intent.putExtra("Image", list.get(videoIndex(getLayoutPosition())).getImage());
                    view.getContext().startActivity(intent);
                    // Called after the activity starts; when no interstitial is loaded yet, the
                    // tap only opens the video.
                    showFBInterstitial();
                }
            });
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {

        }

        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
            // Before removal the row is set 30% of its height above its place and made fully
            // transparent.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Brings the row back to its resting place at full opacity over 500 ms.
            ViewCompat.animate(itemView).translationY(0).alpha(1).setDuration(500).setListener(listener).start();
        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Lifts the row by 30% of its height while fading it out over 500 ms.
            ViewCompat.animate(itemView).translationY(-itemView.getHeight() * 0.3f).alpha(0).setDuration(500).setListener(listener).start();
        }
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        LinearLayout adChoicesContainer;
        TextView tvAdSocialContext;
        AdIconView ivAdIcon;

        AdHolder(View itemView) {
            super(itemView);
            mvAdMedia = itemView.findViewById(R.id.native_ad_media);
            tvAdTitle = itemView.findViewById(R.id.native_ad_title);
            tvAdBody = itemView.findViewById(R.id.native_ad_body);
            tvAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = itemView.findViewById(R.id.native_ad_icon);
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 4, 10, 16 and so on are ad rows and all others are posts; videoIndex and
        // getItemCount assume exactly this offset and period.
        return position % AD_DISPLAY_FREQUENCY == 4 ? AD_TYPE : POST_TYPE;
    }

    /**
     * The video list index of a post row: its position less the ad slots (4, 10, 16 ...) before it.
     */
    private int videoIndex(int position) {
        // Example: row 11 has (11 + 1) / 6 = 2 ad slots before it (rows 4 and 10), so it shows
        // video 9; rows 0 to 3 map to themselves.
        return position - (position + 1) / AD_DISPLAY_FREQUENCY;
    }

    private void initFBInterstitial(Context context) {
        // Built on the application context, with the ad unit named by the CategoryVideoAds string
        // resource.
        this.interstitialAd = new InterstitialAd(context.getApplicationContext(), context.getResources().getString(R.string.CategoryVideoAds));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After each dismissal the next interstitial is requested, so later taps can show
                // one again.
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
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void loadFBInterstitial() {
        // Skips the request when an ad is already loaded and waiting.
        if (this.interstitialAd != null && !this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.loadAd();
        }

    }

    private void showFBInterstitial() {
        // Does nothing until a load has completed, so a tap never waits for an ad.
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }
}
