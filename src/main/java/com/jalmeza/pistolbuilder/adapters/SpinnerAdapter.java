/*
 * Feeds a spinner whose closed view always shows the fixed `type` label, whatever is selected. Its
 * drop-down shows row 0 as black text and every other row as an image that Picasso loads from the
 * string at that position. This fits the lists from `Constants`, where entry 0 is a "NO ..." label
 * and the rest are asset URIs.
 */
package com.jalmeza.pistolbuilder.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.pistolbuilder.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter {

    ArrayList<String> dataList;
    Context context;
    private String type;

    public SpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> objects, String type) {
        super(context, textViewResourceId, objects);
        dataList = objects;
        this.context = context;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call, and `convertView` is not reused.
        View view = View.inflate(getContext(), R.layout.listitem, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
        imgView.setVisibility(View.GONE);
        TextView txt = (TextView) view.findViewById(R.id.txt);
        // The label comes from `type`, not from `position`, so the closed spinner looks the same
        // for every selection.
        txt.setText(this.type);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(getContext(), R.layout.listitem, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
        TextView txt = (TextView) view.findViewById(R.id.txt);
        if (position == 0) {
            // `INVISIBLE` keeps the image's space in the layout. In the other branch, `GONE`
            // removes the text entirely so that only the picture shows.
            imgView.setVisibility(View.INVISIBLE);
            txt.setText(dataList.get(position));
            txt.setTextColor(getContext().getResources().getColor(R.color.black));
        } else {
            txt.setVisibility(View.GONE);
            Picasso.with(getContext()).load(dataList.get(position)).into(imgView);
        }
        return view;
    }
}
