/*
 * Shows nine thumbnails: eight background drawables and plain white. A click on a thumbnail stores
 * its resource id in the static `BACKGROUND` and closes the dialog. All the work happens in the
 * constructor, so creating the dialog already starts every thumbnail load. Code elsewhere reads
 * `BACKGROUND` to learn the last choice.
 */
package com.jalmeza.pistolbuilder.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.jalmeza.pistolbuilder.R;
import com.squareup.picasso.Picasso;

public class DialogBackground extends Dialog{
    private ImageView background_1;
    private ImageView background_2;
    private ImageView background_3;
    private ImageView background_4;
    private ImageView background_5;
    private ImageView background_6;
    private ImageView background_7;
    private ImageView background_8;
    private ImageView background_9;

    /**
     * `BACKGROUND` is static, so it is shared by every dialog instance and lasts after a dialog is
     * gone. It starts as `bg_1`. Closing the dialog without tapping a tile keeps the previous
     * value.
     */
    public static int BACKGROUND = R.drawable.bg_1;
    public DialogBackground(Context context) {
        super(context);
        // Window features must be requested before `setContentView` adds content; Android throws
        // if they are requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.background_grid);
        background_1 = (ImageView)findViewById(R.id.img_bg_1);
        background_2 = (ImageView)findViewById(R.id.img_bg_2);
        background_3 = (ImageView)findViewById(R.id.img_bg_3);
        background_4 = (ImageView)findViewById(R.id.img_bg_4);
        background_5 = (ImageView)findViewById(R.id.img_bg_5);
        background_6 = (ImageView)findViewById(R.id.img_bg_6);
        background_7 = (ImageView)findViewById(R.id.img_bg_7);
        background_8 = (ImageView)findViewById(R.id.img_bg_8);
        background_9 = (ImageView)findViewById(R.id.img_bg_9);
        // Each thumbnail is decoded at 384x216, a 16:9 size, so the grid holds small bitmaps
        // instead of full-size backgrounds.
        Picasso.with(getContext()).load(R.drawable.bg_1).resize(384,216).into(background_1);
        Picasso.with(getContext()).load(R.drawable.bg_2).resize(384,216).into(background_2);
        Picasso.with(getContext()).load(R.drawable.bg_3).resize(384,216).into(background_3);
        Picasso.with(getContext()).load(R.drawable.bg_4).resize(384,216).into(background_4);
        Picasso.with(getContext()).load(R.drawable.bg_5).resize(384,216).into(background_5);
        Picasso.with(getContext()).load(R.drawable.bg_6).resize(384,216).into(background_6);
        Picasso.with(getContext()).load(R.drawable.bg_7).resize(384,216).into(background_7);
        Picasso.with(getContext()).load(R.drawable.bg_8).resize(384,216).into(background_8);
        // The ninth tile loads a framework color resource instead of a drawable image, and it is
        // not resized.
        Picasso.with(getContext()).load(android.R.color.white).into(background_9);

        // The same pattern runs for every tile: `BACKGROUND` is set first and `dismiss()` comes
        // second, so anything reacting to the dismissal already reads the new choice.
        background_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BACKGROUND = R.drawable.bg_1;
                dismiss();
            }
        });

        background_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BACKGROUND = R.drawable.bg_2;
                dismiss();
            }
        });

        background_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BACKGROUND = R.drawable.bg_3;
                dismiss();
            }
        });

        background_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BACKGROUND = R.drawable.bg_4;
                dismiss();
            }
        });

        background_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BACKGROUND = R.drawable.bg_5;
                dismiss();
            }
        });

        background_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BACKGROUND = R.drawable.bg_6;
                dismiss();
            }
        });

        background_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BACKGROUND = R.drawable.bg_7;
                dismiss();
            }
        });

        background_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BACKGROUND = R.drawable.bg_8;
                dismiss();
            }
        });

        background_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this click, `BACKGROUND` holds a color resource id instead of a drawable
                // id, so code that reads it must accept both kinds.
                BACKGROUND = android.R.color.white;
                dismiss();
            }
        });

    }



}
