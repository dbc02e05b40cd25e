/*
 * Shows a swipeable ViewPager whose pages are language video fragments. An anonymous
 * FragmentPagerAdapter creates each fragment by position. TITLES gives both the page count and
 * each tab title, so the switch in getItem and the array must list the languages in the same
 * order.
 */
package com.elrinix.DailyVideoStatus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.elrinix.DailyVideoStatus.Fregment.EnglishVideo;
import com.elrinix.DailyVideoStatus.Fregment.GujaratiVideo;
import com.elrinix.DailyVideoStatus.Fregment.HindiVideo;
import com.elrinix.DailyVideoStatus.Fregment.KannadVideo;
import com.elrinix.DailyVideoStatus.Fregment.MarathiVideo;
import com.elrinix.DailyVideoStatus.Fregment.PunjabiVideo;
import com.elrinix.DailyVideoStatus.Fregment.TamilVideo;
import com.elrinix.DailyVideoStatus.Fregment.TeluguVideo;

/**
 * One page per language, in the order of ApiInterface, titled by the pager's tab strip.
 */
public class Category extends AppCompatActivity {
    /**
     * Index i here must name the fragment that getItem returns for case i, for example 0 Hindi and
     * 7 Punjabi; a new language needs both a new entry and a new case.
     */
    private static final String[] TITLES = {"Hindi", "Tamil", "English", "Marathi", "Gujarati", "Telugu", "Kannad", "Punjabi"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter keeps the fragments it has made in the activity's fragment manager
        // and calls getItem only when a position has no fragment yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new HindiVideo();
                    case 1:
                        return new TamilVideo();
                    case 2:
                        return new EnglishVideo();
                    case 3:
                        return new MarathiVideo();
                    case 4:
                        return new GujaratiVideo();
                    case 5:
                        return new TeluguVideo();
                    case 6:
                        return new KannadVideo();
                    // getCount caps positions at 7, so in practice only position 7, Punjabi, lands
                    // here.
                    default:
                        return new PunjabiVideo();
                }
            }

            @Override
            public int getCount() {
                // Eight titles give eight pages; the pager never asks for a position at or beyond
                // this count.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The pager passes only positions below getCount, so this index stays in range.
                return TITLES[position];
            }
        });
    }
}
