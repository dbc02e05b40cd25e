/*
 * Fragment that lists Gujarati videos. On view creation it starts loading native ads, shows a
 * loading dialog and checks connectivity through ServiceManager. With a network it enqueues the
 * Gujarati request. The parsed list and the ads manager are then passed to the shared
 * EnglishAdepter, which becomes the RecyclerView's adapter. If the fragment is still added, each
 * path dismisses the dialog, and a failed call, a missing body or no network shows a TastyToast of
 * type ERROR.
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
import com.elrinix.DailyVideoStatus.Api.Gujarati;
import com.elrinix.DailyVideoStatus.Api.GujaratiList;
import com.elrinix.DailyVideoStatus.Api.ServiceManager;
import com.elrinix.DailyVideoStatus.R;
import com.elrinix.DailyVideoStatus.adepater.EnglishAdepter;
import com.roger.catloadinglibrary.CatLoadingView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GujaratiVideo extends Fragment {
  private RecyclerView recyclerView;
  private List<Gujarati>list;
    NativeAdsManager mNativeAdsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_gujarati_video, container, false);
        // Asks for 5 native ads using the placement id from string resources. The manager is
        // reused by the adapter once the list arrives.
        mNativeAdsManager =new NativeAdsManager(getActivity(),getActivity().getString(R.string.CategoryNative),5);
        mNativeAdsManager.loadAds();
        final CatLoadingView catLoadingView =new CatLoadingView();
        // Because the dialog is shown up front, the reply, the failure and the offline branch each
        // dismiss it themselves.
        catLoadingView.show(getFragmentManager(), "LOADING");
        // Touches outside the loading dialog are ignored. It closes on the answer, on a failed
        // request or when there is no network.
        catLoadingView.setCanceledOnTouchOutside(false);
        catLoadingView.getTheme();
        // GujaratiR must exist in fragment_gujarati_video, or the view is null and setting the
        // layout manager throws.
        recyclerView=(RecyclerView)view.findViewById(R.id.GujaratiR);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        //checking network is connected on device
        ServiceManager serviceManager =new ServiceManager(getActivity());
        // Without a network the request is skipped and the RecyclerView is left without an
        // adapter.
        if(serviceManager.isNetworkAvailable())
        {
            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            // The call is enqueued asynchronously; on Android, Retrofit posts the result to the
            // main thread.
            apiInterface.getGujarati().enqueue(new Callback<GujaratiList>() {
                @Override
                public void onResponse(@NonNull Call<GujaratiList> call, @NonNull Response<GujaratiList> response) {
                    // Once the fragment has left its activity there is nothing left to update.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        // Closing the dialog first guarantees it goes away even if the body turns
                        // out to be missing.
                        catLoadingView.dismiss();
                        // A missing body throws here, so the catch shows the error toast.
                        list = response.body().getGujlist();
                        EnglishAdepter adepter = new EnglishAdepter(list, getContext(),mNativeAdsManager);
                        recyclerView.setAdapter(adepter);

                    } catch (Exception e) {
                        // The catch takes any exception from the try block, so an adapter error
                        // also ends in this toast.
                        TastyToast.makeText(getContext(), "NETWORK FAIL", Toast.LENGTH_SHORT,TastyToast.ERROR).show();
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(@NonNull Call<GujaratiList> call, @NonNull Throwable t) {
                    // onFailure is reached for transport errors only; a non-2xx HTTP status goes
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
        // The view returns immediately; the adapter is attached later, when the callback fires.
        return view;
    }
}
