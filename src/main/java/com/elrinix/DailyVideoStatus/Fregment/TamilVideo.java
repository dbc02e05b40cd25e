/*
 * Shows Tamil videos in a vertical list. Each time the view is created it starts loading native
 * ads, opens a cat loading dialog and, if a network is available, fetches the Tamil list with
 * Retrofit. A readable answer is shown through an EnglishAdepter that shares this fragment's
 * NativeAdsManager, so ad rows come from the ads loaded here. While the fragment is still added,
 * the dialog closes in every case: a readable answer, an unreadable one, a failed request or no
 * network. The last three also show a NETWORK FAIL toast.
 */
package com.elrinix.DailyVideoStatus.Fregment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAdsManager;
import com.elrinix.DailyVideoStatus.Api.ApiClient;
import com.elrinix.DailyVideoStatus.Api.ApiInterface;
import com.elrinix.DailyVideoStatus.Api.ServiceManager;
import com.elrinix.DailyVideoStatus.Api.Tamil;
import com.elrinix.DailyVideoStatus.Api.TamilList;
import com.elrinix.DailyVideoStatus.R;
import com.elrinix.DailyVideoStatus.adepater.EnglishAdepter;
import com.roger.catloadinglibrary.CatLoadingView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TamilVideo extends Fragment {
    /**
     * Null until an answer with a readable body arrives; it is set only in onResponse.
     */
    private List<Tamil> list;
    private RecyclerView recyclerView;
    /**
     * A fresh manager per onCreateView; the adapter takes its native ads from this object.
     */
    NativeAdsManager mNativeAdsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tamil_video, container, false);
        // Asks for up to five native ads for the CategoryNative placement, loading them while the
        // video request is still pending.
        mNativeAdsManager = new NativeAdsManager(getActivity(), getActivity().getString(R.string.CategoryNative), 5);
        mNativeAdsManager.loadAds();
        final CatLoadingView loadingView = new CatLoadingView();
        loadingView.show(getFragmentManager(), "LOADING");
        // The dialog ignores taps outside it and is dismissed on the answer, on a failed request or
        // when there is no network.
        loadingView.setCanceledOnTouchOutside(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.TamilR);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The RecyclerView has no adapter until the answer comes, so it stays empty during
        // loading.
        recyclerView.setLayoutManager(layoutManager);

        ServiceManager manager = new ServiceManager(getActivity());
        if (manager.isNetworkAvailable()) {
            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            Call<TamilList> call = apiInterface.getTamil();
            // The call runs asynchronously; the callbacks may fire after the fragment has been
            // removed.
            call.enqueue(new Callback<TamilList>() {
                @Override
                public void onResponse(@NonNull Call<TamilList> call, @NonNull Response<TamilList> response) {
                    // Once the fragment has left its activity there is nothing left to update.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        loadingView.dismiss();
                        // A response without a body, as Retrofit gives for an HTTP error, throws
                        // here and is caught below after the dialog has closed.
                        list = response.body().getTamlist();
                        // EnglishAdepter accepts a list of any English subtype, so the Tamil
                        // entries pass as they are.
                        EnglishAdepter adepter = new EnglishAdepter(list, getContext(),mNativeAdsManager);
                        recyclerView.setAdapter(adepter);
                    } catch (Exception e) {
                    TastyToast.makeText(getContext(), "NETWORK FAIL", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                    }
                }

                @Override
                @SuppressLint("LongLogTag")
                public void onFailure(@NonNull Call<TamilList> call, @NonNull Throwable t) {
                    // When detached, the fragment neither dismisses the dialog nor shows a toast.
                    if (!isAdded()) {
                        return;
                    }
                    loadingView.dismiss();
                    TastyToast.makeText(getContext(), "NETWORK FAIL", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                }
            });
        } else {
            loadingView.dismiss();
            TastyToast.makeText(getContext(), "NETWORK FAIL", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
        }
        return view;
    }
}
