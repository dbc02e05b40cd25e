/*
 * Splash screen that shows its layout for 2000 ms, then opens HomePage and finishes, so pressing
 * back on HomePage does not return here.
 */
package com.elrinix.DailyVideoStatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

public class Splace extends AppCompatActivity {

    private Intent myintent;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splace);

        myintent = new Intent(this, HomePage.class);


        Handler myhan = new Handler();
        myhan.postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(myintent);
                finish();

            }
        }, 2000);


    }

}
