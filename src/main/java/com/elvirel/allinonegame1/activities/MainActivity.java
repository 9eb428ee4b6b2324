/*
 * Start-up screen that initialises OneSignal, reads a block of app-wide settings once from the
 * Firebase Realtime Database into the GlobalClass application object, and then opens either
 * DefaultActivity or MenuActivity after a one-second delay. Loading starts from onCreate when
 * online. When offline, or when the connection is gone by the time the settings arrive, a
 * non-cancelable Try Again dialog loops through tryagainShow until a check succeeds.
 * openStartActivity also stores one randomly chosen banner entry back on GlobalClass.
 */
package com.elvirel.allinonegame1.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.elvirel.allinonegame1.R;
import com.elvirel.allinonegame1.util.GlobalClass;
import com.elvirel.allinonegame1.util.NetworkStatus;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;

import java.util.Date;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    DatabaseReference ShowRef;
    private Date currentDate;
    private ProgressBar spinner;

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Sets the logcat level to verbose and turns off visual alerts, then initialises the SDK
        // with this context and sets the app id.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // Initialize with your OneSignal App ID
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        spinner = findViewById(R.id.MainprogressBar);
        ShowRef = FirebaseDatabase.getInstance().getReference();

        // When offline at start, tryagainShow rechecks and, if still offline, shows the retry
        // dialog; the settings are not read until a check passes.
        if (NetworkStatus.isNetworkStatusAvialable(getApplicationContext())) {
            getDatafromfirebaseshow();
        } else {
            spinner.setVisibility(View.GONE);
            tryagainShow();
        }
        // Hides the navigation bar in sticky immersive mode, so a swipe reveals it only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    private void getDatafromfirebaseshow() {
        // The settings are read once, so a later change under this node starts no other activity.
        ShowRef.child("GlobalGameObjectAllinOnegame1v5").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Every child of the node is copied into the same GlobalClass fields, so with
                // several children the last one read wins. Each child needs all these keys
                // present, since toString() or hashCode() is called on each value.
                for (DataSnapshot snapshot2 : snapshot.getChildren()) {

                    GlobalClass globalvariable = (GlobalClass) getApplicationContext();

                    globalvariable.setUbshow(snapshot2.child("ubshow").getValue().toString());
                    globalvariable.setUishow(snapshot2.child("uishow").getValue().toString());
                    globalvariable.setGbshow(snapshot2.child("gbshow").getValue().toString());
                    globalvariable.setGishow(snapshot2.child("gishow").getValue().toString());
                    globalvariable.setVbshow(snapshot2.child("vbshow").getValue().toString());
                    globalvariable.setVishow(snapshot2.child("vishow").getValue().toString());
                    globalvariable.setIbshow(snapshot2.child("ibshow").getValue().toString());
                    globalvariable.setIishow(snapshot2.child("iishow").getValue().toString());
                    globalvariable.setAbshow(snapshot2.child("abshow").getValue().toString());
                    globalvariable.setAishow(snapshot2.child("aishow").getValue().toString());
                    globalvariable.setGameurl(snapshot2.child("gameurl").getValue().toString());
                    globalvariable.setGamebanneradshow(snapshot2.child("gamebanneradshow").getValue().toString());
                    globalvariable.setGamebanneradposition(snapshot2.child("gamebanneradposition").getValue().toString());
                    globalvariable.setBannerstr(snapshot2.child("bannerstr").getValue().toString());
                    // vn stores the value's hashCode rather than a string. For a whole number
                    // Firebase yields a Long, whose hashCode equals the number for values from 0
                    // to Integer.MAX_VALUE, so 5 gives 5.
                    globalvariable.setVn(snapshot2.child("vn").getValue().hashCode());
                    globalvariable.setFirstlayout(snapshot2.child("firstlayout").getValue().toString());
                }

                // Runs after the loop even when the node has no children.
                openStartActivity();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A read error only hides the spinner; no dialog or retry is offered on this path.
                spinner.setVisibility(View.GONE);
            }
        });
    }

    private void openStartActivity() {

        // Connectivity is checked again because it may have dropped while the read was in flight.
        if (NetworkStatus.isNetworkStatusAvialable(getApplicationContext())) {

            GlobalClass globalvariable = (GlobalClass) getApplicationContext();

            // bannerstr is a comma-separated list, and nextInt(length) picks an index from 0 to
            // length-1. For example, "a,b,c" gives three entries, and one of them is stored as
            // randombanner.
            String[] Banner_url = globalvariable.getBannerstr().split(",");
            Random random = new Random();
            String currurl = Banner_url[random.nextInt(Banner_url.length)];
            globalvariable.setRandombanner(currurl);

            Intent intent;
            // Only the exact value "default" routes to DefaultActivity; any other value opens
            // MenuActivity.
            if (globalvariable.getFirstlayout().equals("default")) {
                intent = new Intent(this, DefaultActivity.class);
            } else {
                intent = new Intent(this, MenuActivity.class);
            }

            // The launch is posted to the main thread with a 1000 ms delay. This activity is not
            // finished here, so it remains beneath the next screen.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                }
            }, 1000);

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Internet not available, Check your internet connectivity and try again");
            builder.setCancelable(false);

            builder.setPositiveButton(
                    "Try Again",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            tryagainShow();
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();


            // getButton is called after show(), since the dialog's buttons exist only once it is
            // shown. The button is then stretched to full width.
            Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            LinearLayout.LayoutParams positiveButtonLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            positiveButtonLL.gravity = Gravity.CENTER_VERTICAL;
            positiveButton.setLayoutParams(positiveButtonLL);

        }
    }

    /**
     * When connected, this reads the settings once more through getDatafromfirebaseshow.
     */
    private void tryagainShow() {

        if (NetworkStatus.isNetworkStatusAvialable(getApplicationContext())) {
            spinner.setVisibility(View.VISIBLE);
            getDatafromfirebaseshow();
        } else {
            // Each Try Again press calls this method again, so the dialog reappears until a
            // connectivity check passes.
            spinner.setVisibility(View.GONE);
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Internet not available, Check your internet connectivity and try again");
            builder.setCancelable(false);

            builder.setPositiveButton(
                    "Try Again",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            tryagainShow();
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();


            Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            LinearLayout.LayoutParams positiveButtonLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            positiveButtonLL.gravity = Gravity.CENTER_VERTICAL;
            positiveButton.setLayoutParams(positiveButtonLL);

        }
    }
}
