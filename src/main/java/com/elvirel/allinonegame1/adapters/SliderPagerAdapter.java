/*
 * Feeds a ViewPager with one inflated item_game page per Slide. instantiateItem builds each page
 * and adds it to the container, and destroyItem removes it. The page View itself is the key object
 * that isViewFromObject compares. A tap hands the slide to PopupWindow.openGame, which HomeTest
 * shows opening the game either in GameplayActivity or in the browser.
 */
package com.elvirel.allinonegame1.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.elvirel.allinonegame1.R;
import com.elvirel.allinonegame1.model.Slide;
import com.elvirel.allinonegame1.util.PopupWindow;

import java.util.List;

/**
 * A page per slide. A tap opens the slide's game the way the popup's button does.
 */
public class SliderPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<Slide> mList;

    public SliderPagerAdapter(Context mContext, List<Slide> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Slide slide = mList.get(position);
        // attachToRoot is false because the page is added to the container explicitly below.
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_game, container, false);
        ((TextView) page.findViewById(R.id.item_name)).setText(slide.getName());
        Glide.with(mContext).load(slide.getImage_url()).placeholder(R.drawable.loading_shape)
                .into((ImageView) page.findViewById(R.id.item_image));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow.openGame(mContext, slide);
            }
        });
        // PagerAdapter requires instantiateItem to add the view itself. The returned key is the
        // page, which is why isViewFromObject is an identity check.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page View, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The pager reads this count; a changed list length reaches it only through
        // notifyDataSetChanged or a new adapter.
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
