/*
 * Shows a grid of images listed from the app's edit folder on external storage, kept in the shared
 * static list Globals.IMAGEALLARY. bindView fills that list through getImage, switches between an
 * empty-state image and the grid, reverses the list's natural order and passes it to
 * MyPhotoGridAdapter. On API 23 and above, reading storage needs READ_EXTERNAL_STORAGE. When it is
 * missing, it is requested, and a grant runs bindView again.
 */
package com.elrinix.DailyVideoStatus;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.elrinix.DailyVideoStatus.adepater.MyPhotoGridAdapter;

import java.io.File;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener {
    /**
     * Matched in onRequestPermissionsResult to pick out this screen's own storage request.
     */
    private static final int MY_REQUEST_CODE = 5;


    ImageView noImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        bindView();
    }

    private void bindView() {
        noImage = (ImageView) findViewById(R.id.novideoimage);
        ImageView goBack = (ImageView) findViewById(R.id.icBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        GridView gridview = (GridView) findViewById(R.id.photosGridView);
        // When permission has to be requested instead, the list is not cleared, so the check below
        // reads whatever it held before.
        getImage();
        if (Globals.IMAGEALLARY.size() <= 0) {
            noImage.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.GONE);
        } else {
            noImage.setVisibility(View.GONE);
            gridview.setVisibility(View.VISIBLE);
        }
        // Sorting and then reversing gives descending natural order; for example, a, c, b becomes
        // c, b, a.
        Collections.sort(Globals.IMAGEALLARY);
        Collections.reverse(Globals.IMAGEALLARY);
        MyPhotoGridAdapter adapter = new MyPhotoGridAdapter(this, Globals.IMAGEALLARY);
        gridview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }

    private void getImage() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                fetchImage();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
            }
        } else {
            fetchImage();
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results carrying MY_REQUEST_CODE are handled. A grant fills the grid again; a
        // denial asks again only while the system still shows the request, so a permanent denial
        // does not loop.
        if (requestCode == MY_REQUEST_CODE) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bindView();

            } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_REQUEST_CODE);
            }
        }
    }

    private void fetchImage() {
        // Cleared first because the list is static and outlives this activity, so a second visit
        // would otherwise add to old entries.
        Globals.IMAGEALLARY.clear();
        Globals.listAllImages(new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + Globals.Edit_Folder_name + "/"));
    }
}
