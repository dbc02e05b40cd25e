/*
 * Shows Telugu videos in a vertical list. On each view creation it starts loading native ads,
 * shows a cat loading dialog and, with a network present, fetches the Telugu list through
 * Retrofit. The answer is bound through an EnglishAdepter that gets this fragment's
 * NativeAdsManager, from which its ad rows are drawn. While the fragment is still added, the
 * dialog closes in every case: a readable answer, an unreadable one, a failed request or a missing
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
import com.elrinix.DailyVideoStatus.Api.Telugu;
import com.elrinix.DailyVideoStatus.Api.TeluguList;
import com.elrinix.DailyVideoStatus.R;
import com.elrinix.DailyVideoStatus.adepater.EnglishAdepter;
import com.roger.catloadinglibrary.CatLoadingView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeluguVideo extends Fragment {
    /**
     * Null until onResponse reads a body; nothing else assigns it.
     */
    private List<Telugu> list;
    private RecyclerView recyclerView;
    /**
     * Created for each new view and passed to the adapter, which draws its native ad rows from
     * this manager.
     */
    NativeAdsManager mNativeAdsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_telugu_video, container, false);
        // Requests up to five native ads for the CategoryNative placement; they load while the
        // video request runs.
        mNativeAdsManager = new NativeAdsManager(getActivity(), getActivity().getString(R.string.CategoryNative), 5);
        mNativeAdsManager.loadAds();
        final CatLoadingView loadingView = new CatLoadingView();
        loadingView.show(getFragmentManager(), "LOADING");
        // Touches outside the dialog do not close it; the answer, a failed request or a missing
        // network dismisses it.
        loadingView.setCanceledOnTouchOutside(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.TeluguR);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The adapter is only attached once the list arrives, so the RecyclerView is empty until
        // then.
        recyclerView.setLayoutManager(layoutManager);

        ServiceManager manager = new ServiceManager(getActivity());
        if (manager.isNetworkAvailable()) {
            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            Call<TeluguList> call = apiInterface.getTelugu();
            // enqueue returns immediately; its callbacks can arrive after the fragment has left
            // its activity.
            call.enqueue(new Callback<TeluguList>() {
                @Override
                public void onResponse(@NonNull Call<TeluguList> call, @NonNull Response<TeluguList> response) {
                    // Once the fragment has left its activity there is nothing left to update.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        loadingView.dismiss();
                        // For an HTTP error Retrofit gives a null body, which throws here; the
                        // catch then shows the toast with the dialog already closed.
                        list = response.body().getTelulist();
                        // The list of Telugu entries fits because EnglishAdepter takes a list of
                        // any English subtype.
                        EnglishAdepter adepter = new EnglishAdepter(list, getContext(),mNativeAdsManager);
                        recyclerView.setAdapter(adepter);
                    } catch (Exception e) {
                        TastyToast.makeText(getContext(), "NETWORK FAIL", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                    }
                }

                @Override
                @SuppressLint("LongLogTag")
                public void onFailure(@NonNull Call<TeluguList> call, @NonNull Throwable t) {
                    // A detached fragment skips both the dismissal and the toast.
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
