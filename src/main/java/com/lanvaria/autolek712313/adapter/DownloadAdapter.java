/*
 * Shows downloadable documents in a RecyclerView. Each row has a title and a thumbnail loaded with
 * Glide behind a progress spinner, and a tap opens the document's PDF link in another app.
 * ProductViewHolder looks up the row's views once, and onBindViewHolder fills them from the
 * Download at that position. getItemCount sizes the list from the same list.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.Download;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ProductViewHolder> {

	private Context context;
	List<Download> downloadList;

	public DownloadAdapter(Context context,List<Download> downloads) {
		this.context = context;
		this.downloadList = downloads;
	}

	@Override	
	public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so the row's root layout parameters are not taken from the
		// RecyclerView.
		View v = LayoutInflater.from(context).inflate(R.layout.download_row, null);	
		return new ProductViewHolder(v);	
	}

	@Override
	public void onBindViewHolder(final ProductViewHolder holder, final int position) {

		holder.pdct_name.setText(downloadList.get(position).getDtitle());
		// The progress bar is shown on every bind and hidden once the image loads or fails.
		holder.progressBar.setVisibility(View.VISIBLE);
		Glide.with(context)
				.load(downloadList.get(position).getDimage())
				.format(DecodeFormat.PREFER_ARGB_8888)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						// Returning false from either callback lets Glide put the image, or the
						// noimg error drawable, into pdct_img itself. The callbacks only hide the
						// spinner.
						holder.progressBar.setVisibility(View.GONE);
						return false;
					}

					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						holder.progressBar.setVisibility(View.GONE);
						return false;
					}

				})
				.placeholder(R.drawable.noimg)
				.error(R.drawable.noimg).into(holder.pdct_img);

		// Open the PDF in an external viewer, if one is installed
		holder.rl_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position captured at bind time picks the Download. Its PDF string is parsed
				// into the Uri handed to the viewer together with the application/pdf type.
				Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
				pdfIntent.setDataAndType(Uri.parse(downloadList.get(position).getDpdf()), "application/pdf");
				try
				{
					// ActivityNotFoundException is thrown when no installed app handles
					// "application/pdf". The user is then told so.
					context.startActivity(pdfIntent);
				}
				catch(ActivityNotFoundException e)
				{
					Toast.makeText(context, "No application can handle this request."
							+ " Please install a PDF viewer", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Holds the row's image, title, clickable root and spinner, so binds skip repeated
	 * findViewById lookups.
	 */
	public static class ProductViewHolder extends RecyclerView.ViewHolder {	

		private ImageView pdct_img;	
		private TextView pdct_name;
		RelativeLayout rl_main;
		private ProgressBar progressBar;
		public ProductViewHolder(View itemView) {	
			super(itemView);	
			pdct_img = itemView.findViewById(R.id.pdct_image);	
			pdct_name = itemView.findViewById(R.id.pdct_name);
			rl_main = itemView.findViewById(R.id.rl_main);
			progressBar=itemView.findViewById(R.id.prgrss_detail);
		}	
	}

	@Override	
	public int getItemCount() {	
		return downloadList.size();	
	}	
}
