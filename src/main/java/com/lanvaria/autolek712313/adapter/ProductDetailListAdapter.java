package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.RecyleProductDetail;

import java.util.ArrayList;

/**
 * Product list: each row shows the product image and its product code. Row taps are handled by the
 * caller's RecyclerItemClickListener.
 */
public class ProductDetailListAdapter extends RecyclerView.Adapter<ProductDetailListAdapter.ProductViewHolder> {

    private Context context;
    /**
     * The caller's own list: it clears it and calls notifyDataSetChanged before reloading.
     */
    ArrayList<RecyleProductDetail> pdct_Detail;

    public ProductDetailListAdapter(Context context, ArrayList<RecyleProductDetail> productDetails) {
        this.context = context;
        this.pdct_Detail = productDetails;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.download_row, parent, false);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        holder.pdct_name.setText(pdct_Detail.get(position).getPRODCODE1());
        holder.progressBar.setVisibility(View.VISIBLE);
        // UPLOAD_IMG is a URL for rows from the server and a local file path for offline rows;
        // Glide loads either.
        Glide.with(context)
                .load(pdct_Detail.get(position).getUPLOAD_IMG())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Hidden on failure too, so the spinner does not stay over the error image.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .placeholder(R.drawable.noimg)
                .error(R.drawable.noimg).into(holder.pdct_img);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView pdct_img;
        TextView pdct_name;
        ProgressBar progressBar;

        public ProductViewHolder(View itemView) {
            super(itemView);
            pdct_img = itemView.findViewById(R.id.pdct_image);
            pdct_name = itemView.findViewById(R.id.pdct_name);
            progressBar = itemView.findViewById(R.id.prgrss_detail);
        }
    }

    @Override
    public int getItemCount() {
        return pdct_Detail.size();
    }
}
