/*
 * Shows one image whose location arrives as the "myimage" string extra of the launching Intent,
 * using Picasso to load it into the TouchImageView from the layout.
 */
package com.ec.dbleducation;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class ResultImage extends AppCompatActivity {

    TouchImageView iv_image;
    String myimage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_image);
        Intent intent=getIntent();

        iv_image=findViewById(R.id.iv_image);
        myimage=intent.getStringExtra("myimage");
        Picasso.with(this).load(myimage).into(iv_image);


    }
}
