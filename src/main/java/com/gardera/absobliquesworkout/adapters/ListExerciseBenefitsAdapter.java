/*
 * Adapter that shows a list of ExerciseInfo as rows, each with the exercise name, its benefits
 * text, its number and an animated image. getView builds a new row from list_guide_item on every
 * call and fills it from the item at that position. The image is found by name: the item's EX_GIF
 * value is appended to an android.resource drawable URI for this package. The list is kept exactly
 * as passed in, so getCount and getItem reflect that same list object.
 */
package com.gardera.absobliquesworkout.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardera.absobliquesworkout.R;
import com.gardera.absobliquesworkout.models.ExerciseInfo;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ListExerciseBenefitsAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExerciseInfo> mExerciseList;

    public ListExerciseBenefitsAdapter(Context mContext, List<ExerciseInfo> mExerciseList) {
        this.mContext = mContext;
        this.mExerciseList = mExerciseList;
    }

    @Override
    public int getCount() {
        return mExerciseList.size();
    }

    @Override
    public Object getItem(int position) {
        return mExerciseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the model's own id, not the position, so ids stay tied to the exercise row.
        return mExerciseList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = View.inflate(mContext, R.layout.list_guide_item, null);

        TextView exName = (TextView) v.findViewById(R.id.ex_name);
        TextView exSteps = (TextView) v.findViewById(R.id.steps);
        TextView exNumber = (TextView) v.findViewById(R.id.ex_num);
        GifImageView  exGif = (GifImageView) v.findViewById(R.id.ex_gif);

        exName.setText(mExerciseList.get(position).getName());
        // The benefits text goes into the view with id "steps"; the guide adapter puts the steps
        // text there.
        exSteps.setText(mExerciseList.get(position).getEx_benefits());
        exNumber.setText(mExerciseList.get(position).getEx_number());


        //fetch the picture by it's name
        Uri uri = Uri.parse("android.resource://com.gardera.absobliquesworkout/drawable/"
                +mExerciseList.get(position).getEx_gif());
        exGif.setImageURI(uri);


        return v;
    }
}
