/*
 * Fragment that lists Kannad videos. Its view creation starts native ad loading, shows a loading
 * dialog and builds the API proxy. It then checks ServiceManager for a network. When connected, it
 * enqueues the Kannad request and hands the parsed list, with the ads manager, to an
 * EnglishAdepter on the RecyclerView. While the fragment stays added, every outcome closes the
 * dialog, and each failure shows an ERROR TastyToast.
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
import com.elrinix.DailyVideoStatus.Api.Kannad;
import com.elrinix.DailyVideoStatus.Api.KannadList;
import com.elrinix.DailyVideoStatus.Api.ServiceManager;
import com.elrinix.DailyVideoStatus.R;
import com.elrinix.DailyVideoStatus.adepater.EnglishAdepter;
import com.roger.catloadinglibrary.CatLoadingView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KannadVideo extends Fragment {
    RecyclerView recyclerView;
    private List<Kannad>list;
    NativeAdsManager mNativeAdsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_kannad_video, container, false);
        // Requests 5 native ads with the placement id from string resources. The manager is passed
        // on to the adapter when the list arrives.
        mNativeAdsManager =new NativeAdsManager(getActivity(),getActivity().getString(R.string.CategoryNative),5);
        mNativeAdsManager.loadAds();
        final CatLoadingView catLoadingView =new CatLoadingView();
        // Opened before the network check, so each of the three outcomes below has to close it.
        catLoadingView.show(getFragmentManager(), "LOADING");
        // The loading dialog ignores touches outside it. The answer, a failed request or a missing
        // network dismisses it.
        catLoadingView.setCanceledOnTouchOutside(false);
        // KannadR must be in fragment_kannad_video; otherwise recyclerView is null and
        // setLayoutManager throws.
        recyclerView=(RecyclerView)view.findViewById(R.id.KannadR);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The proxy is built before the connectivity check, so it exists even on the offline path,
        // where no request is sent.
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        //checking network is connected on device
        ServiceManager serviceManager =new ServiceManager(getActivity());
        // Offline, the RecyclerView gets no adapter and the error toast shows immediately.
        if(serviceManager.isNetworkAvailable())
        {
            apiInterface.getKannad().enqueue(new Callback<KannadList>() {
                @Override
                public void onResponse(@NonNull Call<KannadList> call, @NonNull Response<KannadList> response) {
                    // Once the fragment has left its activity there is nothing left to update.
                    if (!isAdded()) {
                        return;
                    }
                    try {

                        // The dialog closes first, so it disappears even if reading the body
                        // throws.
                        catLoadingView.dismiss();
                        // With no body this throws, and the catch shows the error toast.
                        list = response.body().getKanlist();
                        EnglishAdepter adepter = new EnglishAdepter(list, getContext(),mNativeAdsManager);
                        recyclerView.setAdapter(adepter);

                    } catch (Exception e) {
                        // Any exception from the try ends here, including one from the adapter
                        // constructor.
                        TastyToast.makeText(getContext(), "NETWORK FAIL", Toast.LENGTH_SHORT,TastyToast.ERROR).show();
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(@NonNull Call<KannadList> call, @NonNull Throwable t) {
                    // Reached only on transport errors such as timeouts; an HTTP error status
                    // comes through onResponse with a null body.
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

        // Returned before the reply is handled; the adapter is attached later from the callback.
        return view;
    }
}
