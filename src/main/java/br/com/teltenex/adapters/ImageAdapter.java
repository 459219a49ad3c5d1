/*
 * Supplies one image view per drawable resource id in mImageIds, inflating galeria_meme or reusing
 * a recycled view. The position set through setSelectedMemePosition gets the selected background.
 * getItem and getItemId both return the position itself, so callers map a position back to
 * mImageIds.
 */
package br.com.teltenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import br.quarinex.modf.R;

public class ImageAdapter extends BaseAdapter {
	public Integer[] mImageIds;
	private Context mContext;
	int mGalleryItemBackground;
	/**
	 * Defaults to 0, so the first item shows as selected until this is set.
	 */
	private int selectedMeme;

	public ImageAdapter(Context mContext, Integer[] mImageIds) {

		this.mContext = mContext;
		this.mImageIds = mImageIds;
	}

	@Override
	public int getCount() {
		return mImageIds.length;
	}
	
	/**
	 * Takes effect only when getView next runs for the affected rows.
	 */
	public void setSelectedMemePosition(int posisionid){
		selectedMeme = posisionid;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(R.layout.galeria_meme, parent, false);
		}else{
			v = convertView;
		}

		ImageView galleryMeme = (ImageView)v.findViewById(R.id.galleryMeme);
		galleryMeme.setImageDrawable(mContext.getResources().getDrawable(mImageIds[position]));
		// Both branches set a background, because a recycled view may still carry an old
		// highlight.
		if(position==selectedMeme){
			galleryMeme.setBackgroundResource((R.drawable.bg_bt_selected));
		}else{
			galleryMeme.setBackgroundResource((R.drawable.bg_bt_unselected));
		}

		return v;
	}
}
