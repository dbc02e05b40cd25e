/*
 * Retrofit service with one call per language. Each call sends a POST to a fixed JSON file path,
 * resolved against the base URL of the Retrofit instance that creates the service. The reply is
 * converted into the matching list wrapper.
 */
package com.elrinix.DailyVideoStatus.Api;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * Each %20 is an encoded space, so these paths name folders and files whose names contain
     * spaces.
     */
    @POST("Hindi%20Video/Hindi%20All%20Video.json")
    Call<HindiList>getHindi();

    @POST("Tamil%20Video/Tamil%20All%20Video.json")
    Call<TamilList>getTamil();

    @POST("English%20Video/English%20All%20Video.json")
    Call<EnglishList>getEnglish();


    @POST("Marathi%20Video/Marathi%20All%20Video.json")
    Call<MarathiList>getMarathi();


    @POST("Gujarati%20Video/Gujarati%20All%20Video.json")
    Call<GujaratiList>getGujarati();

    @POST("Telugu%20Video/Telugu%20All%20Video.json")
    Call<TeluguList>getTelugu();

    @POST("Kannad%20Video/Kannad%20All%20Video.json")
    Call<KannadList>getKannad();


    @POST("Punjabi%20Video/Punjabi%20All%20Video.json")
    Call<PunjabiList>getPunjabi();
}
