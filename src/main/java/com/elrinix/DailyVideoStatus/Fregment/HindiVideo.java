/*
 * Fragment that lists Hindi videos. Building its view starts loading native ads and raises a
 * loading dialog. When ServiceManager reports a connected network, it enqueues the Hindi request
 * from ApiInterface. The reply's list is handed, together with the ads manager, to an
 * EnglishAdepter set on the RecyclerView. For an added fragment the dialog closes on every path,
 * and failures show an ERROR-style TastyToast reading "NETWORK FAIL".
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
import com.elrinix.DailyVideoStatus.Api.Hindi;
import com.elrinix.DailyVideoStatus.Api.HindiList;
import com.elrinix.DailyVideoStatus.Api.ServiceManager;
import com.elrinix.DailyVideoStatus.R;
import com.elrinix.DailyVideoStatus.adepater.EnglishAdepter;
import com.roger.catloadinglibrary.CatLoadingView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class  HindiVideo extends Fragment {
   private RecyclerView recyclerView;
   private List<Hindi>list;
   NativeAdsManager mNativeAdsManager;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_love_video, container,false);
        // Five native ads are requested with the placement id from string resources. The same
        // manager instance is given to the adapter later.
        mNativeAdsManager =new NativeAdsManager(getActivity(),getActivity().getString(R.string.CategoryNative),5);
        mNativeAdsManager.loadAds();
        final CatLoadingView catLoadingView =new CatLoadingView();
        // Shown before connectivity is known, so both the request callbacks and the offline branch
        // must dismiss it.
        catLoadingView.show(getFragmentManager(), "LOADING");
        // The loading dialog cannot be closed by touching outside it. The answer, a failed request
        // or a missing network dismisses it.
        catLoadingView.setCanceledOnTouchOutside(false);
        // The layout fragment_love_video must hold loveR; a missing id leaves the field null and
        // the next call throws.
        recyclerView=(RecyclerView)view.findViewById(R.id.loveR);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        //checking network is connected on device
        ServiceManager serviceManager =new ServiceManager(getActivity());
        // If no Wi-Fi or mobile network is connected, nothing is requested and no adapter is ever
        // set.
        if(serviceManager.isNetworkAvailable())
        {
            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            // enqueue returns at once; Retrofit on Android runs the callbacks on the main thread.
            apiInterface.getHindi().enqueue(new Callback<HindiList>() {
                @Override
                public void onResponse(@NonNull Call<HindiList> call, @NonNull Response<HindiList> response) {
                    // Once the fragment has left its activity there is nothing left to update.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        // Dismissing ahead of the body read lets the dialog close even when that
                        // read throws.
                        catLoadingView.dismiss();
                        // A body-less response throws here and lands in the catch with an error
                        // toast.
                        list = response.body().getHinlist();
                        EnglishAdepter adepter = new EnglishAdepter(list, getContext(),mNativeAdsManager);
                        recyclerView.setAdapter(adepter);

                    } catch (Exception e) {
                        // Every exception from the try block lands here, including one thrown
                        // while building the adapter.
                        TastyToast.makeText(getContext(), "NETWORK FAIL", Toast.LENGTH_SHORT,TastyToast.ERROR).show();
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(@NonNull Call<HindiList> call, @NonNull Throwable t) {
                    // Only failures to complete the exchange, such as a timeout, come here; HTTP
                    // error codes reach onResponse with no body.
                    if (!isAdded()) {
                        return;
                    }
                    catLoadingView.dismiss();
                    TastyToast.makeText(getContext(), "NETWORK FAIL", Toast.LENGTH_SHORT,TastyToast.ERROR).show();
                }
            });
        } else {
            catLoadingView.dismiss();
            TastyToast.makeText(getContext(), "NETWORK FAIL", Toast.LENGTH_SHORT,TastyToast.ERROR).show();
        }
        // The view is returned right away and filled in when the reply is handled.
        return view;
    }
}
