/*
 * Shows Punjabi videos in a vertical list. Each time the view is created it starts loading native
 * ads, opens a cat loading dialog and, when a network is available, fetches the video list with
 * Retrofit. On a readable answer, the list and the same NativeAdsManager go to a new
 * PunjabiAdepter, which is set on the RecyclerView. While the fragment is still added, the dialog
 * closes in every case: a readable answer, an unreadable one, a failed request or no network. The
 * last three also show a NETWORK FAIL toast.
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
import com.elrinix.DailyVideoStatus.Api.Punjabi;
import com.elrinix.DailyVideoStatus.Api.PunjabiList;
import com.elrinix.DailyVideoStatus.Api.ServiceManager;
import com.elrinix.DailyVideoStatus.R;
import com.elrinix.DailyVideoStatus.adepater.PunjabiAdepter;
import com.roger.catloadinglibrary.CatLoadingView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PunjabiVideo extends Fragment {
    /**
     * Null until an answer with a readable body arrives; it is set only in onResponse.
     */
    private List<Punjabi> list;
    private RecyclerView recyclerView;
    /**
     * Made anew on each onCreateView and handed to the adapter together with the video list.
     */
    NativeAdsManager mNativeAdsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navaratri_video, container, false);
        // Requests up to five native ads for the placement in the CategoryNative string; loading
        // begins before the video request is made.
        mNativeAdsManager = new NativeAdsManager(getActivity(), getActivity().getString(R.string.CategoryNative), 5);
        mNativeAdsManager.loadAds();
        final CatLoadingView loadingView = new CatLoadingView();
        loadingView.show(getFragmentManager(), "LOADING");
        // Taps outside the dialog do not close it; the answer, a failed request or a missing network
        // dismisses it.
        loadingView.setCanceledOnTouchOutside(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.navaratriR);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // No adapter is set until the answer arrives, so the list shows nothing before then.
        recyclerView.setLayoutManager(layoutManager);
        ServiceManager manager = new ServiceManager(getActivity());
        if (manager.isNetworkAvailable()) {
            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            Call<PunjabiList> call = apiInterface.getPunjabi();
            // enqueue returns at once and the callbacks come later, when the fragment may already
            // be gone.
            call.enqueue(new Callback<PunjabiList>() {
                @Override
                public void onResponse(@NonNull Call<PunjabiList> call, @NonNull Response<PunjabiList> response) {
                    // Once the fragment has left its activity there is nothing left to update.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        loadingView.dismiss();
                        // Retrofit gives a null body for an HTTP error answer. That throws here
                        // and reaches the catch, after the dialog has already been dismissed.
                        list = response.body().getPujlist();
                        PunjabiAdepter adepter = new PunjabiAdepter(list, getContext(),mNativeAdsManager);
                        recyclerView.setAdapter(adepter);
                    } catch (Exception e) {
                        TastyToast.makeText(getContext(), "NETWORK FAIL", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                    }
                }

                @Override
                @SuppressLint("LongLogTag")
                public void onFailure(@NonNull Call<PunjabiList> call, @NonNull Throwable t) {
                    // A detached fragment gets neither a dismissal nor a toast here.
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
