/*
 * Binds a list of categories, each holding only a name and an image, into cells built from the
 * item_game layout. It reuses RecyclerViewAdapter's MyViewHolder, so both adapters share one cell
 * type and its id lookup. A tap starts PlacesListActivity, which reads the anime_name extra to
 * choose the database node to list.
 */
package com.elvirel.allinonegame1.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvirel.allinonegame1.R;
import com.elvirel.allinonegame1.activities.PlacesListActivity;
import com.elvirel.allinonegame1.model.Anime;

import java.util.List;

/**
 * A cell per category. A tap opens PlacesListActivity on the node named after the category.
 */
public class Adapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    /**
     * Used for inflating, for Glide and for starting the next screen; CategoriesListActivity
     * passes itself here.
     */
    private final Context mContext;
    /**
     * Held as given. CategoriesListActivity builds a new list and a new adapter for every data
     * change.
     */
    private final List<Anime> mData;

    public Adapter(Context mContext, List<Anime> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public RecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapter.MyViewHolder holder, int position) {
        // RecyclerView binds only positions from 0 to getItemCount()-1.
        Anime category = mData.get(position);
        holder.name.setText(category.getName());
        // Glide shows loading_shape until the image arrives. A recycled cell starts a new load for
        // its new position.
        Glide.with(mContext).load(category.getImage_url()).placeholder(R.drawable.loading_shape).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlacesListActivity.class);
                // The category's name is itself the node name: a category named "Puzzle" opens the
                // node "Puzzle".
                intent.putExtra("anime_name", category.getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
