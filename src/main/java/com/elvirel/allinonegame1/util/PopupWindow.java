/*
 * Loads entries from the "Popup" node of Firebase Realtime Database and shows one, picked at
 * random, in a custom dialog. Popupinit registers a value listener. Each snapshot rebuilds the
 * entry list from scratch and then either shows a new dialog or dismisses the current one. The
 * dialog field keeps the dialog on screen so that each new snapshot can close it first. The
 * dialog's view button hands the chosen entry to the public static openGame, which needs no
 * instance. Popupremove must run only after Popupinit, because it uses the reference and listener
 * that Popupinit sets.
 */
package com.elvirel.allinonegame1.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elvirel.allinonegame1.R;
import com.elvirel.allinonegame1.activities.GameplayActivity;
import com.elvirel.allinonegame1.model.Anime;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

// Shows a random entry from the "Popup" database node in a dialog
public class PopupWindow {

    /**
     * Subscribes to the "Popup" node until Popupremove. Every later change to that node reruns
     * onDataChange and can show another dialog in place of the one shown.
     */
    private Dialog dialog;
    /**
     * Used to build the dialog, to load the image with Glide and to start activities, so it must
     * be a context that can host a dialog, such as an Activity.
     */
    private Context mContext;
    /**
     * Entries from the latest snapshot; clearAll replaces this list on each change.
     */
    private List<Anime> PoplstAnime;
    DatabaseReference PopupyRef;
    private ValueEventListener PopupListener;

    public PopupWindow(Context context) {
        this.mContext = context;
    }

    public void Popupinit() {
        PopupDatacall();
    }

    private void PopupDatacall() {
        PoplstAnime = new ArrayList<Anime>();
        PopupyRef = FirebaseDatabase.getInstance().getReference();
        // addValueEventListener returns the listener it was given, so PopupListener is the same
        // object that Popupremove later detaches.
        PopupListener = PopupyRef.child("Popup").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Drops the previous snapshot's entries so a child removed from the database does
                // not linger.
                clearAll();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Anime anime = new Anime();
                    // Each child needs all ten keys: getValue returns null for an absent key, and
                    // toString then throws, which ends this update before any dialog change.
                    anime.setName(snapshot.child("name").getValue().toString());
                    anime.setImage_url(snapshot.child("img").getValue().toString());
                    anime.setCategorie(snapshot.child("categorie").getValue().toString());
                    anime.setRating(snapshot.child("Rating").getValue().toString());
                    anime.setStudio(snapshot.child("studio").getValue().toString());
                    anime.setGame_url(snapshot.child("game_url").getValue().toString());
                    anime.setOrientation(snapshot.child("orientation").getValue().toString());
                    anime.setOverride(snapshot.child("Override").getValue().toString());
                    anime.setBrowseropen(snapshot.child("browser").getValue().toString());
                    anime.setGameadshow(snapshot.child("gameadshow").getValue().toString());

                    PoplstAnime.add(anime);
                }

                // An empty name on the first entry disables the popup
                if (!PoplstAnime.isEmpty() && !PoplstAnime.get(0).getName().equals("")) {
                    // The isEmpty check above keeps showDialog's Random.nextInt from getting zero,
                    // which would throw IllegalArgumentException.
                    showDialog(PoplstAnime);
                } else {
                    // dialog stays null until the first showDialog, so before that there is
                    // nothing to dismiss.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            // Cancellation is ignored, and any dialog already shown stays open.
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Stops further updates but leaves an open dialog on screen; called before Popupinit, it
     * throws NullPointerException because PopupyRef is still null.
     */
    public void Popupremove() {
        PopupyRef.child("Popup").removeEventListener(PopupListener);
    }

    /**
     * clear() empties the old list for any holder of it, then the field gets a fresh list for the
     * loop to fill.
     */
    private void clearAll() {
        if (PoplstAnime != null) {
            PoplstAnime.clear();
        }
        PoplstAnime = new ArrayList<>();
    }

    /**
     * Picks one entry uniformly, since nextInt(size) returns 0 to size-1: with 3 entries the index
     * is 0, 1 or 2. The list must not be empty. Any open dialog is dismissed first, so this object
     * keeps at most one open.
     */
    public void showDialog(final List<Anime> PoplstAnime) {
        int randomNumber;
        int range = PoplstAnime.size();
        Random rand = new Random();
        randomNumber = rand.nextInt(range);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog);
        TextView title = dialog.findViewById(R.id.txtTitle);
        TextView category = dialog.findViewById(R.id.txtCategory);
        TextView rating = dialog.findViewById(R.id.txtrating);
        TextView studio = dialog.findViewById(R.id.txtstudio);
        ImageView img = dialog.findViewById(R.id.Popupimageid);
        title.setText(PoplstAnime.get(randomNumber).getName());
        category.setText(this.PoplstAnime.get(randomNumber).getCategorie());
        rating.setText(this.PoplstAnime.get(randomNumber).getRating());
        studio.setText(this.PoplstAnime.get(randomNumber).getStudio());
        // Glide shows the loading_shape placeholder until the image arrives and rounds its corners
        // with a radius of 100 pixels.
        Glide.with(mContext).load(PoplstAnime.get(randomNumber).getImage_url())
                .placeholder(R.drawable.loading_shape).apply(RequestOptions.bitmapTransform(new RoundedCorners(100)))
                .into(img);
        Button btnClose = dialog.findViewById(R.id.btnClose);
        Button btnView = dialog.findViewById(R.id.btnView);
        // The browser value picks the label: "No" gives Play; "Yes" gives Rate Now for an entry
        // named "Rate Us" and Open for any other. Any other value keeps the layout's text.
        if (PoplstAnime.get(randomNumber).getBrowseropen().equals("No")) {
            btnView.setText("Play");
        } else if (PoplstAnime.get(randomNumber).getBrowseropen().equals("Yes")) {
            if (PoplstAnime.get(randomNumber).getName().equals("Rate Us")) {
                btnView.setText("Rate Now");
            } else {
                btnView.setText("Open");
            }
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // randomNumber is captured here, so the button opens the same entry the dialog
                // picked above.
                openGame(mContext, PoplstAnime.get(randomNumber));
            }


        });
        // A transparent window background lets the custom layout's own shape show; requireNonNull
        // throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Opens an entry of the popup or the slider. "No" plays inside GameplayActivity, with the
     * extras that DetailsActivity passes. Every other value, not only "Yes", opens game_url with
     * ACTION_VIEW in an outside app.
     */
    public static void openGame(Context mContext, Anime anime) {
        if (anime.getBrowseropen().equals("No")) {
            Intent intent = new Intent(mContext, GameplayActivity.class);
            intent.putExtra("anime_game", anime.getGame_url());
            intent.putExtra("anime_orientation", anime.getOrientation());
            intent.putExtra("anime_name", anime.getName());
            intent.putExtra("anime_override", anime.getOverride());
            intent.putExtra("anime_gameadshow", anime.getGameadshow());
            mContext.startActivity(intent);
        } else {
            Uri uri = Uri.parse(anime.getGame_url());
            Intent store = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(store);
        }
    }
}
