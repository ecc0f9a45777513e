package com.zennolix.bestapplock.appslocker2019.lock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.ImageView;

import com.appslock.bestapplock.appslocker2019.R;

public class IntruderActivity extends AppCompatActivity {
    ImageView ivintruder;
    String path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder);
        ivintruder = findViewById(R.id.ivintruder);
        // path is null when the launching intent has no "path" extra, and then no image shows.
        path=getIntent().getStringExtra("path");
        ivintruder.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /**
     * Malformed Base64 throws IllegalArgumentException, and bytes that are not an image give null.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }
}
