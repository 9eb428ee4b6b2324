/*
 * Shows the children of the Category node as a two-column grid. onCreate registers one value
 * listener. On every change of the node, that listener rebuilds the whole list, installs a fresh
 * Adapter and hides the spinner. onDestroy removes that same listener. The listener is kept in a
 * field because addValueEventListener returns the listener it was given, and removing it needs
 * that exact instance.
 */
package com.elvirel.allinonegame1.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvirel.allinonegame1.R;
import com.elvirel.allinonegame1.adapters.Adapter;
import com.elvirel.allinonegame1.model.Anime;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every category of the database node "Category". A tap opens its games.
 */
public class CategoriesListActivity extends AppCompatActivity {

    /**
     * Built once per activity instance. It points at the Category child of the database root, and
     * the same reference both adds and removes the listener.
     */
    private final DatabaseReference categoryRef = FirebaseDatabase.getInstance().getReference().child("Category");
    private ValueEventListener categoryListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        // The shared default layout's thumbnail has no use on this screen, so it is hidden before
        // any data arrives.
        findViewById(R.id.default_connect_thumbnail).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.default_listrecyclerviewid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        categoryListener = categoryRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A new list is built on each change, so a category removed from the node
                // disappears instead of piling up. Each child becomes an Anime with only name and
                // image_url set.
                List<Anime> categories = new ArrayList<>();
                for (DataSnapshot snapshot2 : snapshot.getChildren()) {
                    Anime category = new Anime();
                    category.setName(snapshot2.child("name").getValue().toString());
                    category.setImage_url(snapshot2.child("img").getValue().toString());
                    categories.add(category);
                }
                // Each change installs a new Adapter over the new list rather than updating the
                // old one.
                recyclerView.setAdapter(new Adapter(CategoriesListActivity.this, categories));
                // The spinner is hidden on the first delivery; later deliveries only replace the
                // adapter.
                findViewById(R.id.default_listprogressBar).setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On cancellation the grid stays empty and only the spinner goes away.
                findViewById(R.id.default_listprogressBar).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the listener would keep firing into the views of a destroyed activity.
        categoryRef.removeEventListener(categoryListener);
    }
}
