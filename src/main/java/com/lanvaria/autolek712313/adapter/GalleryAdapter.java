package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.fragment.GalleryDetailFragment;
import com.lanvaria.autolek712313.models.Gallery;

import java.util.List;

/**
 * Album grid: cover image and title. Tapping an album opens its photos in GalleryDetailFragment.
 */
public class GalleryAdapter extends RecyclerView.Adapter<CatalougeAdapter.CatalougeView> {
    private Context context;
    List<Gallery> galleryList;

    public GalleryAdapter(Context context, List<Gallery> galleryList) {
        this.context = context;
        this.galleryList = galleryList;
    }

    @NonNull
    @Override
    public CatalougeAdapter.CatalougeView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.catalouge_design, parent, false);
        return new CatalougeAdapter.CatalougeView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CatalougeAdapter.CatalougeView holder, int position) {
        final Gallery album = galleryList.get(position);
        holder.cat_text.setText(album.getAlbumtitle());

        holder.progressBar.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(album.getUploadAImage())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Hidden on failure too, so the spinner does not stay over the error image.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .placeholder(R.drawable.noimg)
                .error(R.drawable.noimg)
                .into(holder.cat_image);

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

    @Override
    public int getItemCount() {
        return galleryList.size();
    }
}
