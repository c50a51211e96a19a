/*
 * Shows Gallery items as tiles from the catalouge_design layout, reusing CatalougeAdapter's view
 * holder for the title, image and progress bar. onBindViewHolder hands a photo's title and upload
 * URL to show. GalleryAdapter also calls show, with an album's title and cover image, so both
 * grids draw tiles the same way. Glide loads each image, and a listener hides the spinner when
 * loading ends either way.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.Gallery;

import java.util.List;

/**
 * Photo grid of one album: each tile shows the photo and its title.
 */
public class GalleryImageAdapter extends RecyclerView.Adapter<CatalougeAdapter.CatalougeView> {
    /**
     * context and photoList are package-visible so GalleryAdapter can use them: it takes its
     * albums from photoList and casts context to open a screen.
     */
    Context context;
    List<Gallery> photoList;

    public GalleryImageAdapter(Context context, List<Gallery> photoList) {
        this.context = context;
        this.photoList = photoList;
    }

    @NonNull
    @Override
    public CatalougeAdapter.CatalougeView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.catalouge_design, parent, false);
        return new CatalougeAdapter.CatalougeView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CatalougeAdapter.CatalougeView holder, int position) {
        Gallery photo = photoList.get(position);
        show(holder, photo.getPhototitle(), photo.getUploadphoto());
    }

    /**
     * Sets the tile's title and loads its image; the spinner shows until the image or the error
     * image is in.
     */
    void show(final CatalougeAdapter.CatalougeView holder, String title, String image) {
        holder.cat_text.setText(title);

        // Made visible on every bind, because a recycled tile may have had its spinner hidden by
        // an earlier load.
        holder.progressBar.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(image)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Hidden on failure too, so the spinner does not stay over the error image.
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on to set the error image into the target;
                        // returning true would leave that to this listener.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // False again, so Glide still puts the loaded image into cat_image.
                        return false;
                    }
                })
                .placeholder(R.drawable.noimg)
                .error(R.drawable.noimg)
                .into(holder.cat_image);
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }
}
