/*
 * Screen that only inflates R.layout.activity_crop when created; it defines no other behaviour or
 * state of its own.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvivex.libbeautycommon.R;

public class CropAndFlipActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
    }
}
