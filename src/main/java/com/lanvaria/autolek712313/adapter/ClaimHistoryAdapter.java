/*
 * Feeds an ExpandableListView of claim history. Each group is a ClaimData shown as its claim
 * number and category title, and each child is one Claim shown as a detail card. getChildView
 * fills the card's text fields from the Claim and hides the claim-image and product-image sections
 * when all of their image fields are empty. It also starts Glide loads for seven pictures, each
 * falling back to the noimg drawable. Every bind reads straight from the list given to the
 * constructor, with nothing cached between rows.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.Claim;
import com.lanvaria.autolek712313.models.ClaimData;

import java.util.List;

public class ClaimHistoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Groups in display order; each ClaimData supplies its child Claims through getClaims, which
     * getChild, getChildrenCount and getChildView all index into.
     */
    private List<ClaimData> cliamDataList;

    public ClaimHistoryAdapter(Context context, List<ClaimData> claimData) {
        this.context = context;
        this.cliamDataList =claimData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cliamDataList.get(groupPosition).getClaims().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child and group ids are just positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast holds because getChild returns the element of getClaims at this position.
        final Claim claim = (Claim ) getChild(groupPosition, childPosition);
        // A row is inflated, with no parent, only when the list has none to reuse; a reused row is
        // overwritten field by field below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_warranty_claim, null);
        }

        TextView claim_date=convertView.findViewById(R.id.claim_date);
        TextView claim_amount=convertView.findViewById(R.id.claim_amount);
        TextView product_no=convertView.findViewById(R.id.product_no);
        TextView part_name=convertView.findViewById(R.id.part_name);
        TextView submit_date=convertView.findViewById(R.id.submit_date);
        TextView mfg_date=convertView.findViewById(R.id.mfg_date);
        TextView tv_status=convertView.findViewById(R.id.tv_status);
        TextView claim_status=convertView.findViewById(R.id.claim_status);
        LinearLayout ll_claim=convertView.findViewById(R.id.ll_claim);
        LinearLayout ll_product=convertView.findViewById(R.id.ll_product);
        ImageView claim_image=convertView.findViewById(R.id.claim_image);
        ImageView claim_image2=convertView.findViewById(R.id.claim_image2);
        ImageView product_image=convertView.findViewById(R.id.product_image);
        ImageView product_image2=convertView.findViewById(R.id.product_image2);
        ImageView product_image3=convertView.findViewById(R.id.product_image3);
        ImageView product_image4=convertView.findViewById(R.id.product_image4);
        ImageView product_image5=convertView.findViewById(R.id.product_image5);
        ImageView product_image6=convertView.findViewById(R.id.product_image6);

        // Every image getter must return a non-null string, since equalsIgnoreCase is called on
        // it. The claim section stays visible if either claim image field is non-empty.
        if(claim.getClaimimage1().equalsIgnoreCase("") &&
                claim.getClaimimage2().equalsIgnoreCase("")){

            ll_claim.setVisibility(View.GONE);
        }
        else{
            ll_claim.setVisibility(View.VISIBLE);
        }

        // Only product images one to five decide this section, and it is hidden just when all five
        // are empty.
        if(claim.getProductimage1().equalsIgnoreCase("") &&
                claim.getProductimage2().equalsIgnoreCase("") &&
                claim.getProductimage3().equalsIgnoreCase("") &&
                claim.getProductimage4().equalsIgnoreCase("") &&
                claim.getProductimage5().equalsIgnoreCase("") ){

            ll_product.setVisibility(View.GONE);
        }
        else{
            ll_product.setVisibility(View.VISIBLE);
        }

        claim_date.setText(claim.getClaimdate());
        // The amount slot shows the labour charge.
        claim_amount.setText(claim.getLabour_charge());
        // The product line is the category, a slash, then the assembly part number; e.g. category
        // "X" and part "123" give "X / 123".
        product_no.setText(claim.getCategory()+ " / "+claim.getAutolek_assy_partno());
        part_name.setText(claim.getAutolek_assy_partno());
        // The submitted date is filled from the same claim date field as claim_date above.
        submit_date.setText(claim.getClaimdate());
        mfg_date.setText(claim.getMfg_month());
        // tv_status shows the number of units claimed, while claim_status below carries the
        // claim's status text.
        tv_status.setText(claim.getNpart_unitclaimed());
        // matches with an empty pattern is true only for an empty string, so a blank status shows
        // "Pending" and any other value is shown as given.
        if (claim.getClaimstatus().matches("")) {
            claim_status.setText("Pending");
        } else {
            claim_status.setText(claim.getClaimstatus());
        }

        // The first three images decode as bitmaps with a 15000 ms timeout. The placeholder shows
        // while loading, and noimg replaces a failed or timed-out load. The loads run even when
        // their section was hidden above.
        Glide.with(context).asBitmap()
                .load(claim.getClaimimage1())
                .placeholder(R.drawable.noimg)
                .timeout(15000).error(R.drawable.noimg).into(claim_image);
        Glide.with(context).asBitmap()
                .load(claim.getClaimimage2())
                .placeholder(R.drawable.noimg)
                .timeout(15000).error(R.drawable.noimg).into(claim_image2);
        Glide.with(context).asBitmap()
                .load(claim.getProductimage1())
                .placeholder(R.drawable.noimg)
                .timeout(15000).error(R.drawable.noimg).into(product_image);


        // The remaining product images load as drawables that prefer ARGB_8888 and keep Glide's
        // default timeout. Each listener returns false from both callbacks, so Glide still puts
        // the loaded image or the error drawable into the view itself.
        Glide.with(context).load(claim.getProductimage2())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }

                })
                .placeholder(R.drawable.noimg)
                .error(R.drawable.noimg).into(product_image2);


        Glide.with(context).load(claim.getProductimage3())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }

                })
                .placeholder(R.drawable.noimg)
                .error(R.drawable.noimg).into(product_image3);


        Glide.with(context).load(claim.getProductimage4())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }

                })
                .placeholder(R.drawable.noimg)
                .error(R.drawable.noimg).into(product_image4);


        Glide.with(context).load(claim.getProductimage5())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }

                })
                .placeholder(R.drawable.noimg)
                .error(R.drawable.noimg).into(product_image5);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cliamDataList.get(groupPosition).getClaims().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cliamDataList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return cliamDataList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ClaimData group = (ClaimData ) getGroup(groupPosition);
        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_parent_warranty_claimform, null);
        }
        TextView sno=convertView.findViewById(R.id.s_no);
        TextView tv_title=convertView.findViewById(R.id.tv_title);
        // The header reads "Claim No." and two spaces before the number, e.g. "Claim No.  42".
        sno.setText("Claim No."+"  "+ group.getClaimno());
        tv_title.setText(group.getCatTitle());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
