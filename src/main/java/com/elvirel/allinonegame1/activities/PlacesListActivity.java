package com.elvirel.allinonegame1.activities;

/**
 * Lists the games of the database node named by the anime_name extra (New, Trending, Popular or a
 * category), with DefaultActivity's layout and loading.
 */
public class PlacesListActivity extends DefaultActivity {

    @Override
    public void getDatafromfirebase() {
        curr_name = getIntent().getStringExtra("anime_name");
        super.getDatafromfirebase();
    }

    /** A list opened from the home screen goes back to it, without the exit prompts. */
    @Override
    public void onBackPressed() {
        finish();
    }
}
