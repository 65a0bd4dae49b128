/*
 * Shows a list of pictures in a swipeable ViewPager, opened at a given index. The adapter builds
 * one ImageView per page on demand, loads the picture's path into it with Glide and removes the
 * view when the pager drops the page. Each page gets a transition name built from its index, so a
 * shared-element transition can match it.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milenor.castingplayer.randomcall.gallery.R;

import java.util.ArrayList;

import app.gallery.ImageItem;

/**
 * Full-screen pager over the pictures of a folder, opened at the tapped picture.
 */
public class ImagePagerFragment extends Fragment {
    public ArrayList<ImageItem> images;
    public int position;
    public Context context;

    public ImagePagerFragment(ArrayList<ImageItem> images, int position, Context context) {
        this.images = images;
        this.position = position;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imagepager_fragment, container, false);
        ViewPager pager = view.findViewById(R.id.imagePager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup pagerView, int pos) {
                // Each page is a new ImageView, built with the context given to the constructor.
                ImageView image = new ImageView(context);
                // Same name as FolderINPicActivity gives the shared element, e.g. "3picture".
                ViewCompat.setTransitionName(image, pos + "picture");
                // fitCenter scales the picture so that all of it fits inside the page while
                // keeping its aspect ratio.
                Glide.with(context).load(images.get(pos).path).apply(new RequestOptions().fitCenter()).into(image);
                // The page fills the pager. The returned view is the page key that
                // isViewFromObject and destroyItem receive.
                pagerView.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup pagerView, int pos, Object object) {
                // Removes the same view that instantiateItem added and returned.
                pagerView.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page matches by identity, since the key object is the view itself.
                return view == object;
            }
        });
        // Runs after setAdapter, so the index refers to the pictures the adapter counts.
        pager.setCurrentItem(position);
        return view;
    }
}
