/*
 * Fragment that lists Marathi videos. Creating the view starts native ad loading and opens a
 * loading dialog. If ServiceManager reports a connected Wi-Fi or mobile network, it enqueues the
 * Marathi request. The list from the reply and the ads manager are given to an EnglishAdepter,
 * which becomes the RecyclerView's adapter. As long as the fragment is still added, every path
 * dismisses the dialog, and a failed call, missing body or absent network shows an ERROR
 * TastyToast.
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
import com.elrinix.DailyVideoStatus.Api.Marathi;
import com.elrinix.DailyVideoStatus.Api.MarathiList;
import com.elrinix.DailyVideoStatus.Api.ServiceManager;
import com.elrinix.DailyVideoStatus.R;
import com.elrinix.DailyVideoStatus.adepater.EnglishAdepter;
import com.roger.catloadinglibrary.CatLoadingView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarathiVideo extends Fragment {
    RecyclerView recyclerView;
    private List<Marathi>list;
    NativeAdsManager mNativeAdsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_marathi_video, container, false);
        // Five native ads are requested with the placement id from string resources, loading
        // alongside the video request; the manager is reused by the adapter.
        mNativeAdsManager = new NativeAdsManager(getActivity(), getActivity().getString(R.string.CategoryNative), 5);
        mNativeAdsManager.loadAds();

        final CatLoadingView catLoadingView =new CatLoadingView();
        // The dialog is shown before connectivity is checked, which is why the success, failure
        // and offline paths each dismiss it.
        catLoadingView.show(getFragmentManager(), "LOADING");
        // Touching outside does not close the loading dialog. It is dismissed on the answer, on a
        // failed request or when there is no network.
        catLoadingView.setCanceledOnTouchOutside(false);
        // fragment_marathi_video must include MarathiR, or findViewById yields null and the next
        // line throws.
        recyclerView=(RecyclerView)view.findViewById(R.id.MarathiR);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        //checking network is connected on device
        ServiceManager serviceManager =new ServiceManager(getActivity());
        // With no connected network the request is never made and no adapter is attached.
        if(serviceManager.isNetworkAvailable())
        {
            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            // Retrofit sends the call off the main thread and, on Android, runs these callbacks
            // back on it.
            apiInterface.getMarathi().enqueue(new Callback<MarathiList>() {
                @Override
                public void onResponse(@NonNull Call<MarathiList> call, @NonNull Response<MarathiList> response) {
                    // Once the fragment has left its activity there is nothing left to update.
                    if (!isAdded()) {
                        return;
                    }
                    try {

                        // Dismissing before the body is touched ensures the dialog closes even if
                        // that access throws.
                        catLoadingView.dismiss();
                        // A response without a body throws here, so the catch shows the error
                        // toast.
                        list= response.body().getMaralist();
                        EnglishAdepter adepater = new EnglishAdepter(list, getContext(),mNativeAdsManager);
                        recyclerView.setAdapter(adepater);

                    } catch (Exception e) {
                        // Catches any exception from the try, such as a null body or a failure
                        // inside the adapter constructor.
                        TastyToast.makeText(getContext(), "NETWORK FAIL", Toast.LENGTH_SHORT,TastyToast.ERROR).show();
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(@NonNull Call<MarathiList> call, @NonNull Throwable t) {
                    // Only transport-level failures arrive here; an HTTP error status is delivered
                    // to onResponse with a null body.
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
        // Returned immediately; the list is shown only after the callback sets the adapter.
        return view;
    }
}
