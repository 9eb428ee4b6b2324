/*
 * Shows a list of entries read from the Firebase Realtime Database node named by curr_name, and
 * handles back-press prompts. onCreate sets curr_name and shows either a progress spinner or an
 * offline image depending on connectivity. It then attaches a listener through
 * getDatafromfirebase, and every data event rebuilds lstAnime and hands it to setRvadapter, which
 * installs a fresh adapter and hides the loading and offline views. showSnackbar offers a retry
 * that only rechecks connectivity. onDestroy detaches the listener that getDatafromfirebase stored
 * in listRef and listListener.
 */
package com.elvirel.allinonegame1.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvirel.allinonegame1.R;
import com.elvirel.allinonegame1.adapters.RecyclerViewAdapter;
import com.elvirel.allinonegame1.model.Anime;
import com.elvirel.allinonegame1.util.NetworkStatus;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class DefaultActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private List<Anime> lstAnime;
    /**
     * Child key under the database root. onCreate sets it to "Default" before getDatafromfirebase
     * reads it, so that order matters. Being static, the value is shared by every instance of this
     * activity.
     */
    public static String curr_name = "";
    DatabaseReference myRef;
    /** The node that getDatafromfirebase listens to, and its listener, removed in onDestroy. */
    private DatabaseReference listRef;
    private ValueEventListener listListener;
    private ProgressBar spinner;
    private ImageView imageView;
    private Snackbar snackbar;
    /**
     * Boxed flag that switches onBackPressed from the rating prompt to the exit prompt. It starts
     * false and, once set, stays true for this instance.
     */
    private Boolean rateclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        spinner = findViewById(R.id.default_listprogressBar);
        imageView = findViewById(R.id.default_connect_thumbnail);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white, getTheme()));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        curr_name = "Default";
        lstAnime = new ArrayList<>();
        recyclerView = findViewById(R.id.default_listrecyclerviewid);

        // Connectivity here only picks which view is visible; the database listener below is
        // attached in both branches.
        if (NetworkStatus.isNetworkStatusAvialable(getApplicationContext())) {
            imageView.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);

        } else {
            spinner.setVisibility(View.GONE);
            showSnackbar("No internet connection");
            imageView.setVisibility(View.VISIBLE);
        }


        // Root reference; getDatafromfirebase takes the curr_name child from it.
        myRef = FirebaseDatabase.getInstance().getReference();

        getDatafromfirebase();
    }

    public void getDatafromfirebase() {

        // addValueEventListener stays attached: onDataChange runs once with the current data and
        // again after every later change under the node, so the list is rebuilt from scratch each
        // time. On an error, onCancelled swaps the spinner for the offline image.
        listRef = myRef.child(curr_name);
        listListener = listRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each event starts from an empty list, so an update replaces the whole list
                // rather than appending to the previous one.
                clearAll();
                for (DataSnapshot snapshot2 : snapshot.getChildren()) {
                    Anime an = new Anime();

                    // Every child must hold all eleven keys with non-null values, because
                    // toString() is called on each getValue() result. Key case matters: "Rating"
                    // and "Override" are capitalised while the rest are not.
                    an.setName(snapshot2.child("name").getValue().toString());
                    an.setRating(snapshot2.child("Rating").getValue().toString());
                    an.setDescription(snapshot2.child("description").getValue().toString());
                    an.setOrientation(snapshot2.child("orientation").getValue().toString());
                    an.setImage_url(snapshot2.child("img").getValue().toString());
                    an.setStudio(snapshot2.child("studio").getValue().toString());
                    an.setCategorie(snapshot2.child("categorie").getValue().toString());
                    an.setGame_url(snapshot2.child("game_url").getValue().toString());
                    an.setOverride(snapshot2.child("Override").getValue().toString());
                    an.setGameadshow(snapshot2.child("gameadshow").getValue().toString());
                    an.setAudiomute(snapshot2.child("audiomute").getValue().toString());

                    lstAnime.add(an);
                }

                // Runs even when the node has no children, so an empty node still clears the
                // spinner and shows an empty list.
                setRvadapter(lstAnime);


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                spinner.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // listRef and listListener are assigned in getDatafromfirebase, which onCreate always
        // calls, so both are set once onCreate has run.
        listRef.removeEventListener(listListener);
    }

    /**
     * Empties the current list, then replaces the field with a new ArrayList, so the list built by
     * the following loop is a different object from the one the previous adapter received.
     */
    private void clearAll() {

        if (lstAnime != null) {
            lstAnime.clear();
        }
        lstAnime = new ArrayList<>();

    }

    /**
     * Called for every data event. It builds a new adapter and a new LinearLayoutManager each time
     * instead of updating the existing ones, then hides the spinner and offline image and
     * dismisses the snackbar left by showSnackbar.
     */
    public void setRvadapter(List<Anime> lstAnime) {

        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, lstAnime);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);

        spinner.setVisibility(View.GONE);

        imageView.setVisibility(View.GONE);

        if (snackbar != null) {
            snackbar.dismiss();
        }


    }

    /**
     * Shows an indefinite snackbar anchored to the list that stays until dismissed. The snackbar
     * field always holds the latest one, which is the one setRvadapter dismisses.
     */
    public void showSnackbar(String message) {

        snackbar = Snackbar.make(findViewById(R.id.default_listrecyclerviewid), message, Snackbar.LENGTH_INDEFINITE).setAction("Try Again", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Try Again only rechecks connectivity and requests no data. When online, it hides
                // the offline image and replaces the field with a short "Connected" snackbar. When
                // still offline, a recursive call shows a fresh indefinite snackbar.
                if (NetworkStatus.isNetworkStatusAvialable(getApplicationContext())) {

                    imageView.setVisibility(View.GONE);
                    snackbar = Snackbar.make(findViewById(R.id.default_listrecyclerviewid), "Connected", Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);

                    // setTextAlignment needs API 23; older devices center the text with gravity
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    } else {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    }

                    snackbar.show();
                } else {
                    showSnackbar("No internet connection");
                }

            }
        }).setActionTextColor(Color.RED);

        View sbView = snackbar.getView();

        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);

        textView.setTextColor(Color.YELLOW);

        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        // The first back press shows the rating dialog, and rateclick is set right after showing
        // it whatever button is picked. Every later press shows the exit confirmation instead.
        if (rateclick == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DefaultActivity.this);
            builder.setTitle("Rate Us");
            builder.setMessage("If you enjoy playing this app, would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!.");
            builder.setCancelable(true);

            builder.setNegativeButton("No,Thanks", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The store link is built from getPackageName(), so it follows the installed
                    // package id.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            rateclick = true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(DefaultActivity.this);
            builder.setTitle("Confirm Exit..!!!");
            builder.setMessage("Are you sure,You want to exit");
            builder.setCancelable(true);

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish() closes this activity and finishAffinity() also closes the
                    // activities below it in the task that share its affinity, so the whole stack
                    // is left.
                    finish();
                    finishAffinity();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
