/*
 * Shows one entry's name, description and rounded thumbnail from strings passed as intent extras.
 * When Play is pressed and the device is online, it starts GameplayActivity with a subset of those
 * extras. Each creation bumps an open counter kept on the GlobalClass application object and shows
 * a rating dialog when that counter reaches five. The requested orientation is switched to match
 * the game just before launching, and is put back to portrait whenever this window regains focus.
 */
package com.elvirel.allinonegame1.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elvirel.allinonegame1.R;
import com.elvirel.allinonegame1.util.GlobalClass;
import com.elvirel.allinonegame1.util.NetworkStatus;

public class DetailsActivity extends AppCompatActivity {

    /**
     * Values read from the intent extras in onCreate; openNewActivity forwards most of them to
     * GameplayActivity.
     */
    private String D_image_url;
    private String D_name;
    private String D_game_url;
    private String D_orientation;
    private String D_override;
    private String D_gameadshow;
    private String D_category;
    private String D_audiomute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white,getTheme()));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // The cast requires the application object to be a GlobalClass; otherwise a
        // ClassCastException is thrown here.
        GlobalClass globalvariable = (GlobalClass) getApplicationContext();
        Button playButton = findViewById(R.id.Playbutton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNewActivity();
            }
        });
        Button rateButton = findViewById(R.id.Ratebutton);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateActivity();
            }
        });

        // getExtras() must be non-null, so this activity has to be started with an intent carrying
        // extras. A missing key gives null, and D_orientation must not be null when
        // openNewActivity calls equals on it.
        D_name = getIntent().getExtras().getString("anime_name");
        String D_description = getIntent().getExtras().getString("anime_description");
        String D_studio = getIntent().getExtras().getString("anime_studio");
        D_category = getIntent().getExtras().getString("anime_category");
        D_orientation = getIntent().getExtras().getString("anime_orientation");
        String D_rating = getIntent().getExtras().getString("anime_rating");
        D_image_url = getIntent().getExtras().getString("anime_img");
        D_game_url = getIntent().getExtras().getString("anime_game");
        D_override = getIntent().getExtras().getString("anime_override");
        D_gameadshow = getIntent().getExtras().getString("anime_gameadshow");
        D_audiomute = getIntent().getExtras().getString("anime_audiomute");

        TextView name = findViewById(R.id.aa_anime_name);
        TextView description = findViewById(R.id.aa_description);
        ImageView thumbnail = findViewById(R.id.aa_thumbnail);

        Glide.with(this)
                .load(D_image_url)
                .placeholder(R.drawable.loading_shape)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(100)))
                .into(thumbnail);

        name.setText(D_name);
        description.setText(D_description);

        // The counter grows by one on every creation and the check is for equality, so the dialog
        // shows only on the fifth opening (counts 4 and 6 show nothing). The counter lives on the
        // application object, so it spans every details screen.
        globalvariable.setDetails_rate(globalvariable.getDetails_rate() + 1);
        if (globalvariable.getDetails_rate() == 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity.this);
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

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.elvirel.allinonegame1")));

                }
            });

            // Create the alert dialog
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    public void openNewActivity() {

        // Only the exact string "port" selects portrait; any other value, such as "land", selects
        // landscape. The orientation changes even when the network check below fails and no game
        // starts.
        if (D_orientation.equals("port")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (NetworkStatus.isNetworkStatusAvialable(getApplicationContext())) {
            // Seven extras are forwarded. The image URL goes under "anime_imageurl", not the
            // "anime_img" key it was read from.
            Intent intent = new Intent(this, GameplayActivity.class);
            intent.putExtra("anime_game", D_game_url);
            intent.putExtra("anime_orientation", D_orientation);
            intent.putExtra("anime_name", D_name);
            intent.putExtra("anime_override", D_override);
            intent.putExtra("anime_gameadshow", D_gameadshow);
            intent.putExtra("anime_imageurl", D_image_url);
            intent.putExtra("anime_audiomute", D_audiomute);
            startActivity(intent);
        } else {
            Toast.makeText(getBaseContext(), "check your internet connection", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Whenever this window regains focus, for instance after returning from the game, the
        // screen is locked back to portrait, undoing the orientation set in openNewActivity.
        if (hasFocus) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Opens the store listing through an ACTION_VIEW intent on a fixed package id, whereas
     * DefaultActivity builds the id from getPackageName().
     */
    private void RateActivity() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.elvirel.allinonegame1")));

    }

}
