/*
 * Fills a list view with rows built from a list of string maps, one map per row, and passes play
 * and download taps on to the ListMasterActivity it was built with. A row view is inflated only
 * when no recycled view is offered, and its widgets are cached in a ViewHolder stored as the
 * view's tag. On every call, getView rewrites the labels. It then picks icons, background colour
 * and progress visibility from two static values in StartActivity: a download-state array, indexed
 * by the row's M_SN number, and a shared progress value.
 */
package com.evdanix.mohamad_amer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class BinderData extends BaseAdapter {

	ImageView       thumb_image;
	ListMasterActivity actv = null;
	List<HashMap<String, String>> telDataCol;
	LayoutInflater inflater;
	public static int pos = 0;
	
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	ViewHolder holder;
	
	/**
	 * Leaves the activity, list and inflater null, so getCount and getView can only work after the
	 * two-argument constructor.
	 */
	public BinderData(){
		
	}
	
	public  BinderData(ListMasterActivity act, List<HashMap<String, String>> map) {

		Log.e("BinderData  = ","BinderData");

			this.actv = act;
		this.telDataCol = map;

		inflater = (LayoutInflater) actv
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// One row per map in the list.
		return telDataCol.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final long id = getItemId(position);

		try {

			// Click listeners are attached only here, so a recycled view keeps the listeners it
			// got when first inflated.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.list_row, null);

				holder = new ViewHolder();
				holder.txt_lb1 = (TextView) vi.findViewById(R.id.LbT1); // lable
				holder.txt_lb2 = (TextView) vi.findViewById(R.id.txt_mn_id); // lable

				holder.img_ply = (ImageView) vi.findViewById(R.id.img_play);
				holder.img_dwnload = (ImageView) vi.findViewById(R.id.img_dwn);
				holder.prg1= (ProgressBar) vi.findViewById(R.id.prgs_dwn);
				// The tapped ImageView carries the row's M_SN number as its tag, set further down
				// on every bind.
				holder.img_dwnload.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						actv.dwn_click(v);

					}
				});
				holder.img_ply.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						actv.play_click(v, id);
					}
				});
				
				
				holder.rel =(RelativeLayout) vi.findViewById(R.id.lst_top);
				Globalvar.overrideFonts(actv,holder.rel,2);
				
				vi.setTag(holder);
			} else {
				
				
				holder = (ViewHolder) vi.getTag();
				
				
				
			}

			// The M_SN value, not the adapter position, indexes dwn_ar and becomes the tags. For
			// example, "7" reads dwn_ar[7]. A non-numeric or out-of-range value throws, and the
			// catch below leaves the rest of the row as it was.
			int row_pos = Integer.parseInt(telDataCol.get(position).get(
					"M_SN"));
			String ss = "";
			// The same fixed prefix goes before both labels, and only when LstNo is 1.
			if (StartActivity.LstNo == 1) {
				ss = "سورة ";
			}
			
			
			
			holder.txt_lb1.setText(ss + telDataCol.get(position).get(
					"M_T"));
			holder.txt_lb1.setTag(row_pos);


			holder.txt_lb2.setText(ss + telDataCol.get(position).get(
					"M_ID"));

			
			holder.img_dwnload.setTag(row_pos);
			// Hidden by default so a recycled view does not keep a bar shown for an earlier row in
			// state 1.
			holder.prg1.setVisibility(View.INVISIBLE);

			// State 1 shows the shared progress and the cancel icon, and state 2 shows the ok icon
			// on a darker tint. Any other value leaves the icons and tint of whichever row last
			// used this view.
			if (StartActivity.dwn_ar[row_pos]==1) {
				holder.prg1.setVisibility(View.VISIBLE);
				holder.prg1.setProgress(StartActivity.dw_prgs);
				holder.rel.setBackgroundColor(0x2f005e5e);
				holder.img_dwnload.setImageResource(R.drawable.cancel);
				holder.img_ply.setVisibility(View.VISIBLE);
				holder.img_ply.setImageResource(R.drawable.qrn_web);
			} 
			else 
			if (StartActivity.dwn_ar[row_pos]==2) {	
				holder.rel.setBackgroundColor(0x2f000040);
				holder.img_dwnload.setImageResource(R.drawable.ok);
				holder.img_ply.setVisibility(View.VISIBLE);
				holder.img_ply.setImageResource(R.drawable.qrn);
			} 
			else 
			if (StartActivity.dwn_ar[row_pos]==0) {
				holder.rel.setBackgroundColor(0x2f005e5e);
				holder.img_dwnload.setImageResource(R.drawable.download1);
				holder.img_ply.setVisibility(View.VISIBLE);
				holder.img_ply.setImageResource(R.drawable.qrn_web);				
			}
		} catch (Exception e) {
			// Errors are only logged, and the view is returned as far as it was filled.
			Log.e("getView Exception1", e.getMessage()	+ " ");
		}
		
		return vi;

	}

	/**
	 * view Holder
	 * 
	 */

	static class ViewHolder {
		TextView txt_lb1, txt_lb2, txt_lb3, txt_rep, txt_w_tm;
		ProgressBar prg1; 
		RelativeLayout rel;
		ImageView img_dwnload,img_ply;
	}
	
}
