/*
 * Shows catalogue items from a list of string maps, reading each row's name and image URL with
 * keys defined in CatalougeFragment. Glide loads each image with noimg as both placeholder and
 * error image. Its listener hides the row's progress bar when loading ends either way.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.lanvaria.autolek712313.fragment.CatalougeFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class CatalougeAdapter extends RecyclerView.Adapter<CatalougeAdapter.CatalougeView> {
    private Context context;
    ArrayList<HashMap<String, String>> arrayList;
    /**
     * Holds whichever row was bound last. It is overwritten on each bind and is not tied to any
     * one holder.
     */
    HashMap<String,String> data=new HashMap<>();
    public CatalougeAdapter(Context context,ArrayList<HashMap<String, String>> arrayList){
        this.context=context;
        this.arrayList=arrayList;
    }
    @NonNull
    @Override
    public CatalougeView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout root's layout_ attributes are dropped, and RecyclerView
        // gives the row default layout params instead.
        View view= LayoutInflater.from(context).inflate(R.layout.catalouge_design,null);
        return new CatalougeView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CatalougeView holder, int position) {
        data=arrayList.get(position);
        holder.cat_text.setText(data.get(CatalougeFragment.PDCT_NAME));
        // A row with no image key makes toString throw a NullPointerException, because get returns
        // null.
        String imageurl  = data.get(CatalougeFragment.PDCT_IMAGE).toString();

        // The spinner is shown on every bind and hidden once the image is ready or fails.
        holder.progressBar.setVisibility(View.VISIBLE);
        // ARGB_8888 asks for full-colour decoding.
        Glide.with(context)
                .load(imageurl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on and show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide set the loaded image into cat_image itself.
                        return false;
                    }
                })
                .placeholder(R.drawable.noimg)
                .error(R.drawable.noimg)
                .into(holder.cat_image);

    }

    @Override
    public int getItemCount() {
        // Uses the list reference passed in, so changes to it show up after a notify call.
        return arrayList.size();
    }

    public static class CatalougeView extends RecyclerView.ViewHolder{
        ImageView cat_image;
        TextView cat_text;
        ProgressBar progressBar;
        public CatalougeView(@NonNull View itemView) {
            super(itemView);
            cat_image=itemView.findViewById(R.id.img_catalouge);
            cat_text=itemView.findViewById(R.id.txt_catalouge);
            progressBar = itemView.findViewById(R.id.progressbar_catalouge);

        }
    }
}
