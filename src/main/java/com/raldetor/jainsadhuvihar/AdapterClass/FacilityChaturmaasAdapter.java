/*
 * Lists FacilityChaturmaasModel entries as rows with a title, a year line and a circular image,
 * and narrows them by search text. getView always reads the current list field. The Filter
 * replaces that field with its result and calls notifyDataSetChanged, so the rows are redrawn from
 * the matches. The first filtering pass copies the current list into a second field. Every later
 * search runs against that copy, which is how clearing the search brings all entries back.
 */
package com.raldetor.jainsadhuvihar.AdapterClass;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldetor.jainsadhuvihar.ModelClass.FacilityChaturmaasModel;
import com.raldetor.jainsadhuvihar.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FacilityChaturmaasAdapter extends BaseAdapter implements Filterable {
    Context mContext;
    ArrayList<FacilityChaturmaasModel> facilityChaturmaasModelArrayList;
    /**
     * Null until the first filtering pass, then the full list that every search reads from.
     */
    ArrayList<FacilityChaturmaasModel> MfacilityChaturmaasModelArrayList;

    public FacilityChaturmaasAdapter(Context context, ArrayList<FacilityChaturmaasModel> mFacilityChaturmaasModelArrayList) {
        mContext = context;
        this.facilityChaturmaasModelArrayList = mFacilityChaturmaasModelArrayList;

    }

    @Override
    public int getCount() {
        return facilityChaturmaasModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the model; after a search, rows come from the filtered list,
        // so a position no longer matches the same entry in the list passed in.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering; the cast holds because both
                // branches store an ArrayList in values.
                facilityChaturmaasModelArrayList = (ArrayList<FacilityChaturmaasModel>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<FacilityChaturmaasModel> empList = new ArrayList<FacilityChaturmaasModel>();
                // The copy is taken once, from whatever the list holds at the first search, so
                // entries added to the passed list later are not seen by searches.
                if (MfacilityChaturmaasModelArrayList == null)
                    MfacilityChaturmaasModelArrayList = new ArrayList<FacilityChaturmaasModel>(facilityChaturmaasModelArrayList);

                Log.e("constraint1", "=>" + constraint);
                // Null or empty text yields the stored copy itself, so clearing the search shows
                // every entry from the first snapshot again.
                if (constraint == null || constraint.length() == 0) {
                    //if there is no search text then set results to full list
                    results.count = MfacilityChaturmaasModelArrayList.size();
                    results.values = MfacilityChaturmaasModelArrayList;
                } else {
                    // Matching is a case-insensitive prefix test on either the name or the year;
                    // the text "ab" keeps a name "Abc" but drops "Cab".
                    String searchvalue = constraint.toString().toLowerCase();
                    for (int e = 0; e < MfacilityChaturmaasModelArrayList.size(); e++) {
                        FacilityChaturmaasModel emp = MfacilityChaturmaasModelArrayList.get(e);
                        if ((emp.getName()).toLowerCase().startsWith(searchvalue) ||
                                (emp.getYear()).toLowerCase().startsWith(searchvalue)) {
                            empList.add(emp);
                        }
                    }
                    results.count = empList.size();
                    results.values = empList;

                }
                return results;
            }
        };
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_education, null);
            holder = new ViewHolder();
            holder.txtEducTitle = (TextView) convertView.findViewById(R.id.txtEDUTitle);
            holder.txtEducDe = (TextView) convertView.findViewById(R.id.txtEDUDE);
            holder.imgPhoto = (CircleImageView) convertView.findViewById(R.id.imgPhoto);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FacilityChaturmaasModel d = facilityChaturmaasModelArrayList.get(position);
        // Titles longer than 20 characters are cut to 20 plus "...", so a 30-character name shows
        // as 23 characters.
        if (d.getName().length() > 20) {
            holder.txtEducTitle.setText(d.getName().substring(0, 20) + "...");
        } else {
            holder.txtEducTitle.setText(d.getName());
        }
        // This layout's description and city views are emptied and hidden on every bind, leaving
        // only the title, the year and the image visible.
        holder.txtEducDe.setText("");
        holder.txtEducDe.setVisibility(View.GONE);
        holder.city.setText("");
        holder.city.setVisibility(View.GONE);
        // The year goes into the date view, drawn in a fixed colour parsed from a hex string on
        // each bind.
        holder.date.setText(d.getYear());
        holder.date.setTextColor(Color.parseColor("#009688"));
        Glide.with(mContext)
                .load(d.getImg())
                .into(holder.imgPhoto);

        return convertView;
    }

    private class ViewHolder {
        public CircleImageView imgPhoto;
        public TextView txtEducTitle;
        public TextView txtEducDe;
        public TextView city;
        public TextView date;


    }
}
