/*
 * Backs a grid of saved video files given as path strings. getView inflates or reuses a row as
 * wide as the screen and a third as tall, loads a thumbnail with Glide and wires three controls.
 * Tapping the thumbnail plays the file in a fullscreen dialog, and the share button sends it
 * through a chooser. The delete button asks for confirmation, then removes the file and its list
 * entry and refreshes the grid. A single Facebook interstitial is created and loaded by the
 * constructor and offered each time the delete dialog opens.
 */
package com.elrinix.DailyVideoStatus.adepater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elrinix.DailyVideoStatus.R;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class MyPhotoGridAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private String storeLink = "https://play.google.com/store/apps/details?id=com.elrinix.DailyVideoStatus";
    private Activity activity;
    /**
     * Static, so it is shared by all instances, and each constructor call replaces it with the
     * caller's list object; since that object is held rather than copied, deletions made here also
     * shrink the caller's list.
     */
    private static ArrayList<String> filepath = new ArrayList<>();
    /**
     * Created in initFBInterstitial; loadFBInterstitial and showFBInterstitial both check it for
     * null and for its loaded state before acting.
     */
    private InterstitialAd interstitialAd;

    public MyPhotoGridAdapter(Activity activity, ArrayList<String> filepath) {
        this.activity = activity;
        MyPhotoGridAdapter.filepath = filepath;
        // Initialisation has to come before the load, because loadFBInterstitial does nothing
        // while interstitialAd is still null.
        initFBInterstitial(activity);
        loadFBInterstitial();
    }

    @Override
    public int getCount() {

        return filepath.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the path, so a caller wanting the file has to
        // index filepath with it.
        return i;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Re-use the current view if possible
        final Holder holder;
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        int screenWidthPixels = displaymetrics.widthPixels;
        int screenHeightPixels = displaymetrics.heightPixels;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gridphoto, parent, false);
            holder = new Holder();
            // Each new row is the full screen width and a third of its height, e.g. 1080 by 640 on
            // a 1080x1920 display; reused rows keep the size set here.
            convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidthPixels, screenHeightPixels/3));
            holder.imageIcon = convertView.findViewById(R.id.imgIcon);
            // setClipToOutline exists only from API 21, so older devices draw the image unclipped.
            if (Build.VERSION.SDK_INT >= 21) {
                holder.imageIcon.setClipToOutline(true);
            }
            holder.imgDelete = convertView.findViewById(R.id.imgDelete);
            holder.imgShare = convertView.findViewById(R.id.imgShare);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Runs for new and reused rows alike, so a recycled view shows this position's file; the
        // placeholder fills the cell until the load finishes, and ALL caches both the source and
        // the resized image on disk.
        Glide.with(activity)
                .load(filepath.get(position))
                .apply(new RequestOptions()
                .placeholder(R.color.cardview_dark_background)
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.imageIcon);
        // Listeners are reattached on every bind so that each one captures this row's current
        // position.
        holder.imageIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog nagDialog = new Dialog(activity, android.R.style.Theme_Translucent);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                double height = displaymetrics.heightPixels;
                double width = displaymetrics.widthPixels;
                nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                nagDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                nagDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                nagDialog.setContentView(R.layout.fullscreenimage);
                // A factor of 1.0 sizes the dialog window to the whole display.
                nagDialog.getWindow().setLayout((int) (width * 1.0), (int) (height * 1.0));
                nagDialog.setCanceledOnTouchOutside(true);
                VideoView video = nagDialog.findViewById(R.id.imgDisplay);
                if (Build.VERSION.SDK_INT >= 21) {
                    video.setClipToOutline(true);
                }
                video.setVideoURI(Uri.parse(filepath.get(position)));
                MediaController mediaController = new MediaController(activity);
                mediaController.setAnchorView(video);
                video.setMediaController(mediaController);
                // Playback is requested before the dialog is shown; the empty prepared listener
                // adds no behaviour.
                video.start();
                video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                    }
                });
                nagDialog.show();
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A plain file Uri is sent with the read grant flag, and the text extra carries
                // the app name and store link.
                Uri imageUri = Uri.fromFile(new File(filepath.get(position)));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Daily Video Status\n" + storeLink);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity);
                builder.setMessage("Do you want to delete this Video?");
                builder.setPositiveButton("DELETE",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // position is the value captured when this row was last bound; the
                                // file is deleted only if it still exists, but the list entry is
                                // removed either way.
                                File imgFile = new File(filepath.get(position));
                                if (imgFile.exists()) {
                                    imgFile.delete();
                                }

                                filepath.remove(position);
                                // The scan broadcast for the now missing path lets the media store
                                // drop its entry; imgFile is still held after the list removal, so
                                // the Uri can be built from it.
                                activity.sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(imgFile)));
                                // Rebinding the visible rows reattaches their listeners with
                                // positions shifted by the removal.
                                notifyDataSetChanged();
                                if (filepath.size() == 0) {
                                    Toast.makeText(activity, "No Video Found..", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                builder.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
                // Runs as soon as the confirmation dialog appears, before the user picks an
                // option, and only shows something once an ad has finished loading.
                showFBInterstitial();
            }
        });

        System.gc();
        return convertView;
    }

    private static class Holder {
        ImageView imageIcon;
        ImageView imgShare, imgDelete;
    }

    /**
     * Builds the interstitial on the activity with a unit id from string resources; only the
     * dismissal callback has behaviour, and it requests the next ad so one can be ready for a
     * later delete.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.HomeVideoAds1));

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
        // Skips the request while an ad is already loaded.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    public void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
