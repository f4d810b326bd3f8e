/*
 * Builds its layout in code as one black-backed ImageView and has Picasso load the image from the
 * extra's URL into it. FIT_CENTER scales the whole image to fit the screen while keeping its
 * aspect ratio.
 */
package com.obrovia.brain.utils;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the image at the "img_url" extra full screen.
 */
public class PhotoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photoView = new ImageView(this);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photoView);
        Picasso.with(this).load(getIntent().getStringExtra("img_url")).into(photoView);
    }
}
