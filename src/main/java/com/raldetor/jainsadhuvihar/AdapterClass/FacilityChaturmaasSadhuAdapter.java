/*
 * Shows FacilityChaturmaasSadhuModel entries as rows with a title, a year line and a circular
 * image loaded by Glide, and narrows them by search text. Rows are always drawn from the current
 * list field. The Filter swaps that field for its matches on the UI thread and calls
 * notifyDataSetChanged. On the first search, the list in use is copied into a second field. All
 * later searches, including an empty one that restores every entry, work from that copy rather
 * than from the list being displayed.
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
import com.raldetor.jainsadhuvihar.ModelClass.FacilityChaturmaasSadhuModel;
import com.raldetor.jainsadhuvihar.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FacilityChaturmaasSadhuAdapter extends BaseAdapter implements Filterable {
    Context mContext;
    ArrayList<FacilityChaturmaasSadhuModel> facilityChaturmaasSadhuModelArrayList;
    /**
     * Stays null until performFiltering first runs, then holds the full list used as the search
     * source.
     */
    ArrayList<FacilityChaturmaasSadhuModel> mFacilityChaturmaasSadhuModelArrayList;

    public FacilityChaturmaasSadhuAdapter(Context context, ArrayList<FacilityChaturmaasSadhuModel> mFacilityChaturmaasSadhuModelsArrayList) {
        mContext = context;
        this.facilityChaturmaasSadhuModelArrayList = mFacilityChaturmaasSadhuModelsArrayList;

    }

    @Override
    public int getCount() {
        return facilityChaturmaasSadhuModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position rather than the model; once filtered, a position refers to the
        // filtered list, not to the list given to the constructor.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast works because performFiltering always stores an ArrayList,
                // either the stored copy or the match list.
                facilityChaturmaasSadhuModelArrayList = (ArrayList<FacilityChaturmaasSadhuModel>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<FacilityChaturmaasSadhuModel> empList = new ArrayList<FacilityChaturmaasSadhuModel>();
                // Taken only on the first search, so later searches see the list as it was at that
                // moment, even if the caller changes the original afterwards.
                if (mFacilityChaturmaasSadhuModelArrayList == null)
                    mFacilityChaturmaasSadhuModelArrayList = new ArrayList<FacilityChaturmaasSadhuModel>(facilityChaturmaasSadhuModelArrayList);

                Log.e("constraint1", "=>" + constraint);
                // No text returns the stored copy unchanged, so the adapter shows all entries
                // again after the search box is cleared.
                if (constraint == null || constraint.length() == 0) {
                    //if there is no search text then set results to full list
                    results.count = mFacilityChaturmaasSadhuModelArrayList.size();
                    results.values = mFacilityChaturmaasSadhuModelArrayList;
                } else {
                    // The search text and each name and year are lower-cased and compared by
                    // prefix; the text "x" matches a name "Xyz" but not "Axe".
                    String searchvalue = constraint.toString().toLowerCase();
                    for (int e = 0; e < mFacilityChaturmaasSadhuModelArrayList.size(); e++) {
                        FacilityChaturmaasSadhuModel emp = mFacilityChaturmaasSadhuModelArrayList.get(e);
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
        FacilityChaturmaasSadhuModel d = facilityChaturmaasSadhuModelArrayList.get(position);
        // Logs both the chaturmaas id and the entry's own id on every bind.
        Log.e("Chatu ID", " = " + d.getChaturmaas_id() + " " + d.getId());
        // Names over 20 characters keep their first 20 and end with "...", so a 22-character name
        // shows as 23 characters.
        if (d.getName().length() > 20) {
            holder.txtEducTitle.setText(d.getName().substring(0, 20) + "...");
        } else {
            holder.txtEducTitle.setText(d.getName());
        }
        // The description and city views are cleared and hidden on every bind, so recycled rows
        // never show leftover text in them.
        holder.txtEducDe.setText("");
        holder.txtEducDe.setVisibility(View.GONE);
        holder.city.setText("");
        holder.city.setVisibility(View.GONE);
        holder.date.setText(d.getYear());
        holder.date.setTextColor(Color.parseColor("#009688"));
        // The image comes from getImg_facility, and Glide replaces any earlier request on this
        // recycled view.
        Glide.with(mContext)
                .load(d.getImg_facility())
                .into(holder.imgPhoto);
        return convertView;
    }

    class ViewHolder {
        public CircleImageView imgPhoto;
        public TextView txtEducTitle;
        public TextView txtEducDe;
        public TextView city;
        public TextView date;


    }
}
