/*
 * Binds a list of games to item_game rows. A tap becomes a DetailsActivity intent that carries the
 * game's fields as string extras, which that screen and then GameplayActivity read back under the
 * same keys. MyViewHolder looks up the name and image views once per inflated row. Adapter shares
 * this holder, and SliderPagerAdapter looks up the same item_name and item_image ids.
 */
package com.elvirel.allinonegame1.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvirel.allinonegame1.R;
import com.elvirel.allinonegame1.activities.DetailsActivity;
import com.elvirel.allinonegame1.model.Anime;

import java.util.List;

/**
 * A row per game. A tap opens DetailsActivity with the game's eleven extras.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<Anime> mData;

    public RecyclerViewAdapter(Context mContext, List<Anime> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The Anime is captured at each bind, so a recycled row opens the game it shows now, not
        // the one it showed first.
        Anime anime = mData.get(position);
        holder.name.setText(anime.getName());
        Glide.with(mContext).load(anime.getImage_url()).placeholder(R.drawable.loading_shape).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                // The keys are shared with the screens that read them. getStringExtra returns null
                // for a key it doesn't find, so renaming one key here leaves the other side with
                // null.
                intent.putExtra("anime_name", anime.getName());
                intent.putExtra("anime_description", anime.getDescription());
                intent.putExtra("anime_studio", anime.getStudio());
                intent.putExtra("anime_category", anime.getCategorie());
                // Passed on to GameplayActivity, where only "port" gives portrait.
                intent.putExtra("anime_orientation", anime.getOrientation());
                intent.putExtra("anime_rating", anime.getRating());
                intent.putExtra("anime_img", anime.getImage_url());
                intent.putExtra("anime_game", anime.getGame_url());
                intent.putExtra("anime_override", anime.getOverride());
                intent.putExtra("anime_gameadshow", anime.getGameadshow());
                intent.putExtra("anime_audiomute", anime.getAudiomute());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Static, so Adapter can build it without an outer instance. Its package-private fields are
     * read by both adapters in this package.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_game, since findViewById returns null for an id it
            // cannot find.
            name = itemView.findViewById(R.id.item_name);
            image = itemView.findViewById(R.id.item_image);
        }
    }
}
