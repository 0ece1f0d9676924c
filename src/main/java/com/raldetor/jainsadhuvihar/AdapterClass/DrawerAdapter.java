package com.raldetor.jainsadhuvihar.AdapterClass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.jainsadhuvihar.R;

/**
 * Drawer list with one header at position 0, followed by one row per title. Icons are paired with
 * titles by index.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private String mNavTitles[];
    private int mIcons[];
    private String name;
    private String email;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Icons must have at least as many entries as Titles, because row i reads both arrays at index
     * i-1.
     */
    public DrawerAdapter(String Titles[], int Icons[], String Name, String Email) {

        mNavTitles = Titles;
        mIcons = Icons;
        name = Name;
        email = Email;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false); //Inflating the layout
            ViewHolder vhItem = new ViewHolder(v, viewType); //Creating ViewHolder and passing the object of type view
            return vhItem; // Returning the created object

        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false); //Inflating the layout
            ViewHolder vhHeader = new ViewHolder(v, viewType); //Creating ViewHolder and passing the object of type view
            return vhHeader; //returning the object created

        }
        // getItemViewType returns only the two handled types, so this branch is not reached
        // through it.
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holderid mirrors the view type: 1 for a row, 0 for the header.
        if (holder.Holderid == 1) {                      //Setting the image and title for respective items in the list
            holder.textView.setText(mNavTitles[position - 1]);//position 0 is the header, so items are shifted by one
            holder.imageView.setImageResource(mIcons[position - 1]);
        } else {

            holder.Name.setText(name);
            holder.email.setText(email);

        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the header. For example, 5 titles give 6 items.
        return mNavTitles.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))                        // return 0 if we have inflate the header layout
            return TYPE_HEADER;                                // return 1 for rows

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        TextView Name;
        TextView email;
        int Holderid;

        public ViewHolder(View itemView, int ViewType) {
            super(itemView);

            itemView.setClickable(true);

            if (ViewType == TYPE_ITEM) {
                textView = (TextView) itemView.findViewById(R.id.label);
                imageView = (ImageView) itemView.findViewById(R.id.icon);

                Holderid = 1;
            } else {
                Name = (TextView) itemView.findViewById(R.id.name);
                email = (TextView) itemView.findViewById(R.id.email);

                // The header's name and email views are hidden, so the text bound in
                // onBindViewHolder is not shown.
                Name.setVisibility(View.GONE);
                email.setVisibility(View.GONE);

                Holderid = 0;
            }

        }
    }

}
