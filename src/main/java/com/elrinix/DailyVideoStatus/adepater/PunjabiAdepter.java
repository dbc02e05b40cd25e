/*
 * Feeds a RecyclerView list of video entries with a Facebook native ad placed at positions 4, 10,
 * 16 and so on. getItemCount and getItemViewType fix the pattern of post and ad rows from the list
 * size alone, and videoIndex maps a post row's position back to its list index. Post rows load a
 * thumbnail through Universal Image Loader and show the title. Tapping one opens Display with the
 * video, title and image as extras and then offers a loaded interstitial. Ad rows take native ads
 * from the shared NativeAdsManager and cache them by ad index, and PostHolder supplies the
 * slide-and-fade add and remove animations.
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
import com.elrinix.DailyVideoStatus.Api.Punjabi;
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

public class PunjabiAdepter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;
    /**
     * Period of the row pattern: one ad row in each run of six positions, the other five being
     * posts.
     */
    private static final int AD_DISPLAY_FREQUENCY = 6;
    private List<Punjabi> list;
    private Context context;
    private DisplayImageOptions options;
    /**
     * Native ads already handed out, indexed by ad slot (position / 6), so returning to a slot
     * shows the same ad instead of fetching another; a null result is stored as well and stays
     * null for that slot.
     */
    private List<NativeAd> mAdItems;
    private NativeAdsManager mNativeAdsManager;
    private InterstitialAd interstitialAd;

    @SuppressLint("PrivateResource")
    public PunjabiAdepter(List<Punjabi> list, Context context, NativeAdsManager nativeAdsManager) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.color.cardview_dark_background)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        mAdItems = new ArrayList<>();
        mNativeAdsManager = nativeAdsManager;
        initFBInterstitial(context);
        loadFBInterstitial();
    }

    @Override
    @NonNull
    public AdHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdHolder holder;
        View v;
        if (viewType == AD_TYPE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativeview, parent, false);
            holder = new AdHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navaratrivideo, parent, false);
            holder = new PostHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == POST_TYPE) {
            final PostHolder holder = (PostHolder) viewHolder;
            // From here on position is the index into the video list, with the ad slots before it
            // skipped. getItemCount has a post row for each video only, so the check always holds.
            position = videoIndex(position);
            if (position < list.size()) {

                // The spinner is started on each bind and hidden only when the thumbnail finishes
                // loading.
                holder.progressBar.start();

                holder.thumbnail.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.thumbnail,
                        options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                holder.progressBar.setVisibility(View.VISIBLE);
                                super.onLoadingStarted(imageUri, view);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The play icon is set only after a successful load, at the same
                                // moment the spinner is hidden.
                                holder.icon.setImageResource(R.drawable.play_icon);
                                holder.progressBar.setVisibility(View.GONE);
                                super.onLoadingComplete(imageUri, view, loadedImage);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {

                            }
                        });
                Typeface typeface_Cabin = Typeface.createFromAsset(context.getAssets(), "Cabin.ttf");
                // Title is kept on the holder because PostHolder's click listener sends it as the
                // Title extra, so the extra is the name from the row's latest bind.
                holder.Title = list.get(position).getName();
                holder.titleText.setText(holder.Title);
                holder.titleText.setTypeface(typeface_Cabin);
            }
        } else {
            // For example, position 4 gives ad index 0 and position 10 gives ad index 1.
            int adIndex = position / AD_DISPLAY_FREQUENCY;
            NativeAd nativeAd;
            // A cached ad is reused when one exists. Otherwise the next ad is appended at the next
            // free index, which equals adIndex only when ad slots are first bound in ascending
            // order.
            if (mAdItems.size() > adIndex) {
                nativeAd = mAdItems.get(adIndex);
            } else {
                nativeAd = mNativeAdsManager.nextNativeAd();
                mAdItems.add(nativeAd);
            }

            AdHolder holderAd = (AdHolder) viewHolder;
            // Cleared on every bind so a recycled row never holds two AdChoices views; for a null
            // ad only this container is emptied and the text views keep whatever they held.
            holderAd.adChoicesContainer.removeAllViews();
            if (nativeAd != null) {
                holderAd.tvAdTitle.setText(nativeAd.getAdvertiserName());
                holderAd.tvAdBody.setText(nativeAd.getAdBodyText());
                holderAd.tvAdSocialContext.setText(nativeAd.getAdSocialContext());
                holderAd.tvAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                holderAd.btnAdCallToAction.setText(nativeAd.getAdCallToAction());
                holderAd.btnAdCallToAction.setVisibility(
                        nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                // Added at index 0 so it sits first in its container.
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                holderAd.adChoicesContainer.addView(adChoicesView, 0);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(holderAd.ivAdIcon);
                clickableViews.add(holderAd.mvAdMedia);
                clickableViews.add(holderAd.btnAdCallToAction);
                // Only the icon, media view and call-to-action button are registered as clickable,
                // while the whole row view is passed as the ad's container.
                nativeAd.registerViewForInteraction(
                        holderAd.itemView,
                        holderAd.mvAdMedia,
                        holderAd.ivAdIcon,
                        clickableViews);
            }

        }
    }

    @Override
    public int getItemCount() {
        // One ad slot for every five posts, whether or not its ad has been fetched yet, so the
        // count does not change while rows are bound. For example, 10 posts give 12.
        return list.size() + list.size() / (AD_DISPLAY_FREQUENCY - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Every sixth slot, starting at position 4, holds an ad
        return position % AD_DISPLAY_FREQUENCY == 4 ? AD_TYPE : POST_TYPE;
    }

    /**
     * The video list index of a post row: its position less the ad slots (4, 10, 16 ...) before it.
     */
    private int videoIndex(int position) {
        // For example, position 5 gives 5 - 1 = 4 and position 11 gives 11 - 2 = 9. An ad position
        // such as 4 would also give 4, which is why both callers pass only post rows.
        return position - (position + 1) / AD_DISPLAY_FREQUENCY;
    }

    /**
     * Static, so it is built without an adapter instance; PostHolder extends it, so post rows also
     * run these lookups against the post layout.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        AdIconView ivAdIcon;
        LinearLayout adChoicesContainer;

        AdHolder(View view) {
            super(view);
            mvAdMedia = view.findViewById(R.id.native_ad_media);
            tvAdTitle = view.findViewById(R.id.native_ad_title);
            tvAdBody = view.findViewById(R.id.native_ad_body);
            tvAdSocialContext = view.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = view.findViewById(R.id.native_ad_icon);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        }
    }

    /**
     * Inner rather than static because its click listener reads the adapter's list and calls
     * videoIndex and showFBInterstitial.
     */
    class PostHolder extends AdHolder implements AnimateViewHolder {
        String Title;
        RotateLoading progressBar;
        ImageView icon, thumbnail;
        TextView titleText;

        PostHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.navaratrivideo);
            progressBar = v.findViewById(R.id.nprogress);
            titleText = v.findViewById(R.id.nplay);
            icon = v.findViewById(R.id.playP);
            // getLayoutPosition is read at click time, so the extras come from the row's current
            // position, not the one at creation; the ad slots before it are skipped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), Display.class);
                    intent.putExtra("Video", list.get(videoIndex(getLayoutPosition())).getVideo());
                    intent.putExtra("Title", Title);
                    intent.putExtra("Image", list.get(videoIndex(getLayoutPosition())).getImage());
                    view.getContext().startActivity(intent);
                    // Offered right after Display is started, and only if an interstitial has
                    // finished loading.
                    showFBInterstitial();
                }
            });
        }

        /**
         * The start state is left untouched, so an added row animates from wherever it sits to
         * offset 0 and full opacity.
         */
        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {

        }

        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
            // Start state for removal: raised by 30% of the row height and fully transparent.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Over 500 ms the row slides to its resting place and fades in; the listener tells the
            // item animator when the move ends.
            ViewCompat.animate(itemView)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(500)
                    .setListener(listener)
                    .start();
        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // The mirror of the add animation, in which the row rises by 30% of its height while
            // fading out over 500 ms.
            ViewCompat.animate(itemView)
                    .translationY(-itemView.getHeight() * 0.3f)
                    .alpha(0)
                    .setDuration(500)
                    .setListener(listener)
                    .start();
        }
    }

    private void initFBInterstitial(Context context) {
        // Built on the application context with a separate unit id from resources; dismissal
        // requests the next ad so one can be ready for the next tap.
        interstitialAd = new InterstitialAd(context.getApplicationContext(), context.getResources().getString(R.string.CategoryVideoAds));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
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
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    private void loadFBInterstitial() {
        // Requests an ad only when none is loaded yet.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    private void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
