/*
 * Main menu screen that fills three lists from the Firebase Realtime Database: the "Slide" node
 * feeds an auto-advancing ViewPager with a tab indicator, "Category" feeds a horizontal
 * RecyclerView, and "Trending" feeds a vertical one. onCreate wires the navigation drawer, shows a
 * loading or offline state from the network check, registers one value listener per node and opens
 * a popup. On each data change a listener rebuilds its list from scratch and installs a fresh
 * adapter. onDestroy cancels the slider timer, removes the three listeners and the popup, so all
 * of them must have been created in onCreate.
 */
package com.elvirel.allinonegame1.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvirel.allinonegame1.R;
import com.elvirel.allinonegame1.adapters.Adapter;
import com.elvirel.allinonegame1.adapters.RecyclerViewAdapter;
import com.elvirel.allinonegame1.adapters.SliderPagerAdapter;
import com.elvirel.allinonegame1.model.Anime;
import com.elvirel.allinonegame1.model.Slide;
import com.elvirel.allinonegame1.util.CustomTypefaceSpan;
import com.elvirel.allinonegame1.util.NetworkStatus;
import com.elvirel.allinonegame1.util.PopupWindow;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own drawer item listener; onCreate registers it on the NavigationView, and
 * onNavigationItemSelected handles the clicks.
 */
public class MenuActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    //// Bottom Sliding Pager ////
    private ViewPager sliderpager;
    private TabLayout indicator;

    //// Catagory and Trending recycler
    private RecyclerView mCategoryRecycler;
    private TextView mCategoriesList;

    private RecyclerView recyclerView;
    private ImageView imageView , whiteimageView;
    /**
     * Trending games; the field is replaced by a new list on every "Trending" snapshot, so never
     * keep a reference to an older instance.
     */
    private List<Anime> lstAnime;
    /**
     * Category entries, rebuilt the same way on every "Category" snapshot.
     */
    private List<Anime> ClstAnime;
    /**
     * Slides for the pager; SliderTimer also reads its size to know where to wrap around.
     */
    private List<Slide> lstSlides;
    private ProgressBar spinner;
    private Snackbar snackbar;
    private String bannerAdPlacement = "banner";
    private NavigationView navigationView;
    /**
     * Becomes true once the rating dialog has been shown, after which the back key shows the exit
     * dialog instead; it starts false in each new activity instance.
     */
    private Boolean rateclick = false;
    // The slider's timer, the database listeners and the popup, released in onDestroy
    private Timer timer;
    private ValueEventListener slideListener, categoryListener, trendingListener;
    private PopupWindow popupWindow;

    /**
     * Initialised at construction to this activity, and used as the context for the drawer intents
     * and the popup.
     */
    private Context mContext = MenuActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        //Defining Bottom Sliding Pager ////
        sliderpager = findViewById(R.id.slider_pager);
        indicator = findViewById(R.id.indicator);
        spinner = findViewById(R.id.progressBar);
        imageView = findViewById(R.id.menu_connect_thumbnail);
        whiteimageView = findViewById(R.id.whitepage);
        // Show content visible
        imageView.setVisibility(View.VISIBLE);

        // On Android O and later, the navigation bar takes the primary colour and gets the light
        // flag, so its icons are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary, getTheme()));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        // Configure Navigation Drawer
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle follows the drawer's open and close events; syncState aligns its indicator
        // with the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                MenuActivity.this,drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Open navigation drawer on click
        ImageView navigationIcon=findViewById(R.id.menubtn);
        navigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer=findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START);
            }
        });

        // Set custom font to navigation drawer
        navigationView = findViewById(R.id.nav_view);
        final Menu menuNav=navigationView.getMenu();
        // Each top-level item and each item of its submenu get the custom font; submenus are
        // walked one level deep only.
        for (int i=0; i<menuNav.size(); i++) {
            MenuItem mi=menuNav.getItem(i);
            SubMenu subMenu=mi.getSubMenu();
            if (subMenu!=null && subMenu.size() >0 ) {
                for (int j=0; j <subMenu.size();j++) {
                    applyFontToMenuItem(subMenu.getItem(j));
                }
            }
            applyFontToMenuItem(mi);
        }

        // Handle navigation click listener event
        navigationView.setNavigationItemSelectedListener(MenuActivity.this);


        // Recycler view

        ClstAnime = new ArrayList<>();
        lstAnime = new ArrayList<>();
        lstSlides = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerviewid);

        // check network conncection
        if (NetworkStatus.isNetworkStatusAvialable(getApplicationContext())) {
            whiteimageView.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

        } else {
            imageView.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            whiteimageView.setVisibility(View.VISIBLE);
            showSnackbar("No internet connection");
        }

        //get Categories Data from firebase
        CRef= FirebaseDatabase.getInstance().getReference();
        getDatafromfirebasecat();

        //get Trending Games Data from firebase
        myRef= FirebaseDatabase.getInstance().getReference();
        getDatafromfirebase();

        //get Slide Data from firebase
        SlideRef= FirebaseDatabase.getInstance().getReference();
        getDatafromfirebaseslide();


        // Show dialog box
        showDialogWindow();

        // form categories widget initialization
        initComponents();
        setupWidgets();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if slide data never arrived, because only setCRvadapterslide creates
        // it.
        if (timer != null) {timer.cancel();}
        SlideRef.child("Slide").removeEventListener(slideListener);
        CRef.child("Category").removeEventListener(categoryListener);
        myRef.child("Trending").removeEventListener(trendingListener);
        popupWindow.Popupremove();
    }

    private void initComponents() {
        mCategoryRecycler = findViewById( R.id.trending_recycler_view );
        mCategoriesList = findViewById( R.id.categories_list );
    }

    private void setupWidgets() {
        mCategoriesList.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                startActivity( new Intent( MenuActivity.this, CategoriesListActivity.class ) );
            }
        } );
    }

    //// Get slide Data from Firebase ////
    DatabaseReference SlideRef;
    /**
     * Shows the spinner, then listens to "Slide" for as long as the activity lives. Each change
     * drops the old slides and reads every child in order. Every child must carry the eleven keys
     * read below, since getValue() returns null for an absent key and toString() on it would
     * throw.
     */
    private void getDatafromfirebaseslide() {

        spinner.setVisibility(View.VISIBLE);

        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // clear old value
                Slide_clearAll();
                Slide slide;
                /// get data
                for (DataSnapshot areaSnapshot : dataSnapshot.getChildren()) {
                    slide = new Slide();
                    slide.setName(areaSnapshot.child("name").getValue().toString());
                    slide.setImage_url(areaSnapshot.child("img").getValue().toString());
                    slide.setCategorie(areaSnapshot.child("categorie").getValue().toString());
                    slide.setRating(areaSnapshot.child("Rating").getValue().toString());
                    slide.setStudio(areaSnapshot.child("studio").getValue().toString());
                    slide.setGame_url(areaSnapshot.child("game_url").getValue().toString());
                    slide.setOrientation(areaSnapshot.child("orientation").getValue().toString());
                    slide.setOverride(areaSnapshot.child("Override").getValue().toString());
                    slide.setBrowseropen(areaSnapshot.child("browser").getValue().toString());
                    slide.setGameadshow(areaSnapshot.child("gameadshow").getValue().toString());
                    slide.setAudiomute(areaSnapshot.child("audiomute").getValue().toString());
                    lstSlides.add(slide);
                }
                setCRvadapterslide(lstSlides);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read only hides the spinner; the slider keeps whatever it showed
                // before.
                spinner.setVisibility(View.GONE);
            }
        };
        // addValueEventListener returns the listener it was given, and it is kept so onDestroy can
        // remove exactly this one.
        slideListener = SlideRef.child("Slide").addValueEventListener(postListener);
    }

    public void setCRvadapterslide(List<Slide> lstAnime){
        // The adapter is rebuilt from the lstSlides field on every call, so the pager always shows
        // the list filled by the latest snapshot.
        SliderPagerAdapter mRvAdapter = new SliderPagerAdapter(MenuActivity.this,lstSlides);
        sliderpager.setAdapter(mRvAdapter);

        //automatic timer for slider
        if (timer != null) {timer.cancel();}
        // The timer task runs on a background thread; SliderTimer hands each page change to the UI
        // thread.
        timer = new Timer();
        // The first automatic advance comes 8 s after this call, then one every 12 s. Each call
        // replaces the Timer of the call before.
        timer.scheduleAtFixedRate(new SliderTimer(),8000,12000);

        // With autoRefresh set to true, the indicator dots follow later adapter changes, such as a
        // different slide count.
        indicator.setupWithViewPager(sliderpager,true);
    }
    /**
     * The old list is emptied before being replaced, so the adapter built on it sees no items
     * until setCRvadapterslide installs an adapter for the new list.
     */
    private void Slide_clearAll() {
        if (lstSlides != null) {lstSlides.clear();}
        lstSlides = new ArrayList<>();
    }


    //// Get Category Data from Firebase ////
    DatabaseReference CRef; // reference for categories
    /**
     * Same pattern as the slide listener, with only "name" and "img" read per child. This callback
     * is the one that hides the loading overlay, so the first category snapshot ends the loading
     * screen.
     */
    private void getDatafromfirebasecat() {

        spinner.setVisibility(View.VISIBLE);

        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // clear old value
                C_clearAll();
                Anime category;
                /// get data
                for (DataSnapshot areaSnapshot : dataSnapshot.getChildren()) {
                    category = new Anime();
                    category.setName(areaSnapshot.child("name").getValue().toString());
                    category.setImage_url(areaSnapshot.child("img").getValue().toString());
                    ClstAnime.add(category);
                }
                setCRvadaptercat(ClstAnime);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failure hides the spinner but leaves the white overlay and thumbnail in
                // whatever state onCreate set.
                spinner.setVisibility(View.GONE);
            }
        };
        categoryListener = CRef.child("Category").addValueEventListener(postListener);
    }


    public void setCRvadaptercat(List<Anime> lstAnime){
        // A horizontal, non-reversed layout lays the categories out left to right.
        Adapter mRvAdapter = new Adapter(MenuActivity.this,lstAnime);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MenuActivity.this,RecyclerView.HORIZONTAL,false);
        mCategoryRecycler.setLayoutManager(linearLayoutManager);
        mCategoryRecycler.setAdapter(mRvAdapter);

        // The white overlay, spinner and offline thumbnail are all hidden once categories are
        // shown, even if the offline state was shown earlier.
        whiteimageView.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);

    }
    /**
     * Empties the list the current category adapter holds, then starts a new one for the incoming
     * snapshot.
     */
    private void C_clearAll() {
        if (ClstAnime != null) {ClstAnime.clear();}
        ClstAnime = new ArrayList<>();
    }




    //// Get Games Data from Firebase ////
    DatabaseReference myRef; // reference for trending games
    /**
     * Unlike the other two loaders, this one does not show the spinner itself; it relies on the
     * state set in onCreate, and its onCancelled does nothing. Every "Trending" child must carry
     * the eleven keys read below ("browser" is not one of them), for the same null reason as the
     * slides.
     */
    public void getDatafromfirebase() {
        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // clear old value
                clearAll();
                Anime ani;
                /// get data
                for (DataSnapshot areaSnapshot : dataSnapshot.getChildren()) {
                    ani = new Anime();
                    ani.setName(areaSnapshot.child("name").getValue().toString());
                    ani.setRating(areaSnapshot.child("Rating").getValue().toString());
                    ani.setDescription(areaSnapshot.child("description").getValue().toString());
                    ani.setOrientation(areaSnapshot.child("orientation").getValue().toString());
                    ani.setImage_url(areaSnapshot.child("img").getValue().toString());
                    ani.setStudio(areaSnapshot.child("studio").getValue().toString());
                    ani.setCategorie(areaSnapshot.child("categorie").getValue().toString());
                    ani.setGame_url(areaSnapshot.child("game_url").getValue().toString());
                    ani.setOverride(areaSnapshot.child("Override").getValue().toString());
                    ani.setGameadshow(areaSnapshot.child("gameadshow").getValue().toString());
                    ani.setAudiomute(areaSnapshot.child("audiomute").getValue().toString());
                    lstAnime.add(ani);
                }
                setRvadapter(lstAnime);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        };
        trendingListener = myRef.child("Trending").addValueEventListener(postListener);
    }
    /**
     * Same clear-then-replace as the other lists; the trending adapter is replaced right after by
     * setRvadapter.
     */
    private void clearAll() {
        if (lstAnime != null) {lstAnime.clear();}
        lstAnime = new ArrayList<>();
    }
    /**
     * A vertical layout is used by default. Arrival of trending data also dismisses the offline
     * snackbar, so a reconnect clears the message without a tap on the retry action.
     */
    public void setRvadapter(List<Anime> lstAnime){
        RecyclerViewAdapter mRvAdapter = new RecyclerViewAdapter(MenuActivity.this,lstAnime);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MenuActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mRvAdapter); // Set Adapter on TrendingGames
        spinner.setVisibility(View.GONE);  // Hide spinner and dismiss any shown snackbar
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }



    // Show snackbar
    public void showSnackbar(String text){
        snackbar = Snackbar.make(findViewById(R.id.recyclerviewid), text, Snackbar.LENGTH_INDEFINITE)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkStatus.isNetworkStatusAvialable(getApplicationContext())) {
                            snackbar = Snackbar.make(findViewById(R.id.recyclerviewid), "Connected", Snackbar.LENGTH_SHORT);
                            TextView snackBartv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                            snackBartv.setTextColor(Color.YELLOW);
                            imageView.setVisibility(View.GONE);
                            // Text alignment is used on Android M and later; earlier versions
                            // centre the text through gravity instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                snackBartv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            }else {
                                snackBartv.setGravity(Gravity.CENTER_HORIZONTAL);
                            }
                            snackbar.show();
                        }else {
                            showSnackbar("No internet connection");
                        }
                    }
                })
                .setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }


    // Handle Navigation Drawer click event
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id=item.getItemId();

        //handle intents for each menu item
        if (id==R.id.nav_home){
            DrawerLayout drawer=findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

        } else if (id==R.id.nav_new){

            Intent intent=new Intent(mContext, PlacesListActivity.class);
            intent.putExtra("anime_name","New");
            mContext.startActivity(intent);

        } else if (id==R.id.nav_top){
            Intent intent=new Intent(mContext, PlacesListActivity.class);
            intent.putExtra("anime_name","Trending");
            mContext.startActivity(intent);

        } else if (id==R.id.nav_offline){
            Intent intent=new Intent(mContext, PlacesListActivity.class);
            intent.putExtra("anime_name","Popular");
            mContext.startActivity(intent);
        }

        else if (id==R.id.nav_sharebtn){

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "All In One Game");
            intent.putExtra(Intent.EXTRA_TEXT, "\nAll In One Game\n\nhttps://play.google.com/store/apps/details?id=APP_PACKAGE_ID");
            startActivity(Intent.createChooser(intent, "All In One Game"));
        }
        else if (id==R.id.nav_ratebtn){
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID")));
        }
        else if (id==R.id.nav_moretn){
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        }
        else if (id==R.id.nav_privacy){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://games.example/privacy.html")));
        }

        // For home this closes a drawer that is already closing, which has no further effect.
        DrawerLayout drawer=findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        navigationViewUnselect();
        return true;
    }

    // Apply custom font to navigation menu
    private void applyFontToMenuItem(MenuItem mi) {
        // The font is loaded on each call, and the span covers the whole title.
        // SPAN_EXCLUSIVE_INCLUSIVE also lets the span cover any text appended at the end.
        Typeface font = ResourcesCompat.getFont(this, R.font.myfont);
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    // Make menu items non-checkable so no item stays highlighted
    private void navigationViewUnselect(){
        int size = navigationView.getMenu().size();
        for (int i = 0; i < size; i++) {
            navigationView.getMenu().getItem(i).setCheckable(false);
        }
    }

    //# Back pressed dialog #
    // First back press asks for a rating, later ones ask to confirm exit
    @Override
    public void onBackPressed() {
        DrawerLayout drawer=findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);

        }else {
            if (rateclick==false) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Rate Us");
                builder.setMessage("If you enjoy playing this app, would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!.");
                builder.setCancelable(true);


                builder.setNegativeButton("No,Thanks", (DialogInterface dialog, int i) -> {
                    dialog.cancel();
                });

                builder.setPositiveButton("Yes", (DialogInterface dialogInterface, int i) -> {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                // The flag is set when the dialog is shown, whichever button is chosen or if the
                // dialog is cancelled, so the rating prompt appears at most once per activity
                // instance.
                rateclick=true;
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Confirm Exit..!!!");
                builder.setMessage("Are you sure,You want to exit");
                builder.setCancelable(true);

                builder.setNegativeButton("No", (DialogInterface dialog, int i) -> {
                    dialog.cancel();
                });

                builder.setPositiveButton("Yes", (DialogInterface dialogInterface, int i) -> {
                    // finishAffinity also finishes the activities below this one in the task that
                    // share its affinity, so "Yes" leaves the app's stack rather than returning to
                    // an earlier screen.
                    finish();
                    finishAffinity();
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }

        }
    }

    private void showDialogWindow() {
        // The popup is kept in a field so onDestroy can call Popupremove on it.
        popupWindow = new PopupWindow(mContext);
        popupWindow.Popupinit();
    }

    /**
     * Moves the slider one page per tick and wraps to the first page after the last. For example,
     * with 3 slides the pages go 0, 1, 2, 0. With no slides, size()-1 is -1, so the else branch
     * sets item 0. The page change is posted with runOnUiThread because the timer thread must not
     * touch the ViewPager.
     */
    class SliderTimer extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sliderpager.getCurrentItem() < lstSlides.size()-1){
                        sliderpager.setCurrentItem(sliderpager.getCurrentItem()+1);
                    }
                    else {
                        sliderpager.setCurrentItem(0);
                    }
                }
            });
        }
    }
}
