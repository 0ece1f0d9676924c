/*
 * Supplies grid cells built from a list of FacilityModels, each showing a shortened name and an
 * image that Glide loads from the model's image path. A cell is inflated only when no recycled
 * view is offered, and its two child views are then kept in a ViewHolder stored as the view's tag,
 * so later binds skip the id lookups.
 */
package com.raldetor.jainsadhuvihar.AdapterClass;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldetor.jainsadhuvihar.ModelClass.FacilityModels;
import com.raldetor.jainsadhuvihar.R;

import java.util.ArrayList;

public class FacilityAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<FacilityModels> facilityModelArrayList;

    public FacilityAdapter(Context context, ArrayList<FacilityModels> mFacilityModelArrayList) {
        mContext = context;
        this.facilityModelArrayList = mFacilityModelArrayList;


    }

    @Override
    public int getCount() {
        return facilityModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the model, so a caller that needs the
        // FacilityModels entry must index its own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.grid_singl, null);
            holder = new ViewHolder();
            holder.grid_text = (TextView) convertView.findViewById(R.id.grid_text);
            holder.gridImage = (ImageView) convertView.findViewById(R.id.grid_image);
            holder.gridImage.setFocusable(false);
            holder.gridImage.setMaxWidth(107);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FacilityModels d = facilityModelArrayList.get(position);
        // Names over 20 characters keep their first 20 and gain "...", so a 25-character name
        // shows as 23 characters.
        if(d.getName().length()>20){
            holder.grid_text.setText(d.getName().substring(0, 20)+"...");
        }else{
            holder.grid_text.setText(d.getName());
        }
        Log.e("ImagePath=>",d.getFacility_image());
        // Glide loads asynchronously into the recycled ImageView, so a reused cell gets the image
        // of the row it is now bound to.
        Glide.with(mContext)
                .load(d.getFacility_image())
                .into(holder.gridImage);

        return convertView;
    }

    class ViewHolder {
        public ImageView gridImage;
        public TextView grid_text;
    }
}
