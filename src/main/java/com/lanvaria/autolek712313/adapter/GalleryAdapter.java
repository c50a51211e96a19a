package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.fragment.GalleryDetailFragment;
import com.lanvaria.autolek712313.models.Gallery;

import java.util.List;

/**
 * Album grid: cover image and title, shown like GalleryImageAdapter's photos. Tapping an album
 * opens its photos in GalleryDetailFragment.
 */
public class GalleryAdapter extends GalleryImageAdapter {

    public GalleryAdapter(Context context, List<Gallery> galleryList) {
        super(context, galleryList);
    }

    @Override
    public void onBindViewHolder(@NonNull final CatalougeAdapter.CatalougeView holder, int position) {
        final Gallery album = photoList.get(position);
        show(holder, album.getAlbumtitle(), album.getUploadAImage());

        // Open the album's photos. GalleryDetailFragment reads the id under "albumid".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryDetailFragment fragment = new GalleryDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("albumid", album.getAlbumid());
                fragment.setArguments(bundle);
                // context is the hosting BaseActivity (GalleryFragment passes getContext()).
                ((BaseActivity) context).changeFragment(fragment);
            }
        });
    }
}
