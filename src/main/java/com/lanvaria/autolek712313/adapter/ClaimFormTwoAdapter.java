/*
 * Feeds an ExpandableListView of problem categories, where each group is a CategoryProblem and
 * each child is one of its Problem entries, and lets the user tick child rows. Ticked rows are
 * tracked by their detail text in selectvalue. getChildView reads it to draw the tick, and its
 * click listener updates it and mirrors it into preferences as a count plus indexed values.
 * Expanding a group collapses the previous one and empties the selection, so the stored selection
 * holds the picks made since the most recent expand.
 */
package com.lanvaria.autolek712313.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.models.CategoryProblem;
import com.lanvaria.autolek712313.models.Problem;
import com.lanvaria.autolek712313.utils.Preference;

import java.util.ArrayList;
import java.util.List;

public class ClaimFormTwoAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<CategoryProblem> catProblemList;
	/**
	 * Detail texts of the ticked children. A row counts as ticked when its text is in this list,
	 * so two problems with the same text show and toggle as one.
	 */
	private ArrayList<String> selectvalue= new ArrayList<>();
	/**
	 * Group index recorded by the last expand, or -1 before any group has been expanded.
	 */
	private int lastExpandedPosition = -1;
	public ClaimFormTwoAdapter(Context context, List<CategoryProblem> catlist) {
		this.context = context;
		this.catProblemList=catlist;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return catProblemList.get(groupPosition).getProblem().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
	                         ViewGroup parent) {

		final Problem catproblem = (Problem) getChild(groupPosition, childPosition);
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.row_child_claimform2, null);
		}
        final TextView tv_child=convertView.findViewById(R.id.tv_name);
		final RelativeLayout rl_selectchild=convertView.findViewById(R.id.rl_main);
		final ImageView btn_selected=convertView.findViewById(R.id.btn_selected);
		final ImageView btn_unselected=convertView.findViewById(R.id.btn_unselected);
		tv_child.setText(catproblem.getDetailprb());
		// Both branches set both icons, so a recycled row never keeps the tick state of the
		// problem it showed before.
		if(selectvalue.contains(catProblemList.get(groupPosition).getProblem().get(childPosition).getDetailprb()))
		{
			btn_unselected.setVisibility(View.GONE);
			btn_selected.setVisibility(View.VISIBLE);
		}else{
			btn_selected.setVisibility(View.GONE);
			btn_unselected.setVisibility(View.VISIBLE);
		}
		// A fresh listener replaces the old one on each bind, so a reused row acts on the group
		// and child it now shows. It chooses between removing and adding by the visible icon. That
		// icon agrees with selectvalue because notifyDataSetChanged below rebinds every row after
		// each toggle.
		rl_selectchild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Toggle the selection and store the current selection list in preferences
				if(btn_selected.getVisibility()==View.VISIBLE)
				{
					selectvalue.remove(catProblemList.get(groupPosition).getProblem().get(childPosition).getDetailprb());
					try {
						// Entries are rewritten from index 0 after each change. "select_size" is
						// written first, so it drops to 0 when no value remains.
						Preference.enterPrefrences(context,"select_size", String.valueOf(selectvalue.size()));
						for(int i=0; i<selectvalue.size(); i++) {
							Preference.enterPrefrences(context,"select_value"+i, selectvalue.get(i));
						}
					}catch (Exception e)
					{
						e.printStackTrace();
					}

				}else{
					// Example: after ticking A and then B, the loop writes select_size "2",
					// select_value0 = A and select_value1 = B. The list is never empty right after
					// an add, so the loop always runs and the size is always written.
					selectvalue.add(catProblemList.get(groupPosition).getProblem().get(childPosition).getDetailprb());
					for(int i=0; i<selectvalue.size(); i++) {
						Preference.enterPrefrences(context,"select_size", String.valueOf(selectvalue.size()));
						Preference.enterPrefrences(context,"select_value"+i,selectvalue.get(i));
					}
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return catProblemList.get(groupPosition).getProblem().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return catProblemList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return catProblemList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		CategoryProblem group = (CategoryProblem) getGroup(groupPosition);
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.row_parent_claimform2, null);
		}
		TextView tv_title=convertView.findViewById(R.id.tv_name);
		ExpandableListView expandableListView=(ExpandableListView)parent;
		// Keep only one group expanded and reset the selection on expand
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition)
			{
				if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition)
				{
					expandableListView.collapseGroup(lastExpandedPosition);
				}
				// Recorded even when the same group is expanded again, so a later expand of
				// another group collapses this one.
				lastExpandedPosition = groupPosition;
				// Expanding any group, even the one already recorded, empties the selection, and
				// the stored "select_size" with it.
				selectvalue.clear();
				Preference.enterPrefrences(context,"select_size", "0");
			}
		});

		tv_title.setText(group.getCatTitle());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not follow an item when the lists change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
