/*
 * Feeds a ViewPager one page per string in the list. Each page is a padded ImageView into which
 * Glide loads the string at that position as an image source. The pager calls instantiateItem to
 * build and add a page and destroyItem to take it away. It then matches pages to the keys
 * instantiateItem returned.
 */
package com.tordavia.tesol.fragment.home.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.tordavia.tesol.R;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {
    Context context;
    private ArrayList<String> pptsfile;

    public ImageAdapter(Context context, ArrayList<String> pptsfile){
        this.context = context;
        this.pptsfile = pptsfile;
    }

    @Override
    public int getCount() {
        return pptsfile.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key handed back by instantiateItem is the ImageView itself, so a page matches its
        // key only when both are the same object.
        return view == (ImageView) object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);

        int padding = context.getResources().getDimensionPixelSize(R.dimen._3sdp);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(context).load(pptsfile.get(position)).into(imageView);

        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

}
