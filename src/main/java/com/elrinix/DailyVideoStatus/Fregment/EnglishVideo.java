/*
 * Fragment that lists English videos. Creating its view starts native ad loading and opens a
 * loading dialog. If ServiceManager sees a network, it also enqueues ApiInterface's English
 * request. On a reply, the list and the ads manager go into an EnglishAdepter, which is set on the
 * RecyclerView. While the fragment is still added, every outcome closes the dialog, and each
 * failure shows a "NETWORK FAIL" toast.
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
import android.widget.Toast;

import com.facebook.ads.NativeAdsManager;
import com.elrinix.DailyVideoStatus.Api.ApiClient;
import com.elrinix.DailyVideoStatus.Api.ApiInterface;
import com.elrinix.DailyVideoStatus.Api.English;
import com.elrinix.DailyVideoStatus.Api.EnglishList;
import com.elrinix.DailyVideoStatus.Api.ServiceManager;
import com.elrinix.DailyVideoStatus.R;
import com.elrinix.DailyVideoStatus.adepater.EnglishAdepter;
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class  EnglishVideo extends Fragment {
   RecyclerView recyclerView;
   private List<English>list;
   NativeAdsManager mNativeAdsManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_sad_video, container,false);
        // Requests 5 native ads with the placement id from the string resources. Loading starts
        // here, alongside the video request, and the same manager is later handed to the adapter.
        mNativeAdsManager =new NativeAdsManager(getActivity(),getActivity().getString(R.string.CategoryNative),5);
        mNativeAdsManager.loadAds();
        final CatLoadingView catLoadingView =new CatLoadingView();
        // The dialog is shown before the network check, so every branch below has to dismiss it.
        catLoadingView.show(getFragmentManager(), "LOADING");
        // Tapping outside does not close the loading dialog. The answer, a failed request or a
        // missing network dismisses it.
        catLoadingView.setCanceledOnTouchOutside(false);
        catLoadingView.getTheme();
        // fragment_sad_video must contain sadR; otherwise findViewById gives null and
        // setLayoutManager throws.
        recyclerView=(RecyclerView)view.findViewById(R.id.sadR);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        //checking network is connected on device
        ServiceManager serviceManager =new ServiceManager(getActivity());
        // Offline, no request is sent and the RecyclerView never gets an adapter.
        if(serviceManager.isNetworkAvailable())
        {
            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            // Retrofit runs the call in the background and, on Android, delivers both callbacks on
            // the main thread.
            apiInterface.getEnglish().enqueue(new Callback<EnglishList>() {
                @Override
                public void onResponse(@NonNull Call<EnglishList> call, @NonNull Response<EnglishList> response) {
                    // Once the fragment has left its activity there is nothing left to update.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        // Dismissing before the body is read means the dialog also closes when
                        // that read fails.
                        catLoadingView.dismiss();
                        // If the response has no body, this throws, and the catch shows the toast.
                        list = response.body().getEnglist();
                        EnglishAdepter adepter = new EnglishAdepter(list, getContext(),mNativeAdsManager);
                        recyclerView.setAdapter(adepter);

                    } catch (Exception e) {
                        // Any exception in the try, including one from the adapter constructor,
                        // ends here with the same toast.
                        Toast.makeText(getContext(), "NETWORK FAIL", Toast.LENGTH_SHORT).show();
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(@NonNull Call<EnglishList> call, @NonNull Throwable t) {
                    // Only transport problems such as timeouts reach onFailure; an HTTP error
                    // status arrives in onResponse with a null body instead.
                    if (!isAdded()) {
                        return;
                    }
                    catLoadingView.dismiss();
                    Toast.makeText(getContext(), "NETWORK FAIL", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            catLoadingView.dismiss();
            Toast.makeText(getContext(), "NETWORK FAIL", Toast.LENGTH_SHORT).show();
        }
        // Returned before the callback runs, so the list appears only once the reply arrives.
        return view;
    }
}
