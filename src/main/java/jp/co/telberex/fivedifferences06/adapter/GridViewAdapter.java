/*
 * Binds each GridViewEntity in the list to a grid cell, showing its number, thumbnail and rating.
 * A lock button covers entries that are not yet shown, unless Define.OPEN_RESULT opens them all.
 * It uses the view-holder pattern: a cell's views are looked up once when it is inflated, kept in
 * the view's tag, and reused when the grid recycles that cell. The adapter reads the same list
 * object it passes to ArrayAdapter, so both see the same entries.
 */
package jp.co.telberex.fivedifferences06.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.entity.GridViewEntity;

public class GridViewAdapter extends ArrayAdapter<GridViewEntity> {
	private ArrayList<GridViewEntity> mArrayListGridView;
	private Context mContext;

	public GridViewAdapter(Context context,
			ArrayList<GridViewEntity> arrayListGridView) {
		// getView is overridden, so this layout id is not used to build grid cells.
		super(context, 1, arrayListGridView);
		this.mContext = context;
		this.mArrayListGridView = arrayListGridView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			// If it's not recycled, initialize some attributes
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the item root's layout params are not resolved against
			// the grid.
			convertView = inflater.inflate(R.layout.item_grid_view, null);
			viewHolder = new ViewHolder();
			viewHolder.rlTxt = (RelativeLayout) convertView
					.findViewById(R.id.rlTxtNumber);
			viewHolder.mTxtNumber = (TextView) convertView
					.findViewById(R.id.txtNumberId);
			viewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.imgvThumbailId);
			viewHolder.imgvGreenButton = (ImageView) convertView
					.findViewById(R.id.imgvGreenBtnId);
			viewHolder.mRatingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBarCorrectId);
			viewHolder.imbtnLockedId = (ImageButton) convertView
					.findViewById(R.id.imbtnLockedId);

			// Storing the holder in the tag lets recycled cells skip the findViewById calls.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Appending "" makes the number a string; setText with a bare int would be taken as a
		// string resource id.
		viewHolder.mTxtNumber.setText(mArrayListGridView.get(position)
				.getNumberId()
				+ "");
		viewHolder.mImageView.setImageDrawable(mArrayListGridView.get(position)
				.getImagethumbail());
		viewHolder.mRatingBar.setRating(mArrayListGridView.get(position)
				.getRateBar());

		// Both branches set visibility explicitly, because a recycled cell keeps the lock state of
		// the entry it showed before.
		if (Define.OPEN_RESULT) {
			viewHolder.imbtnLockedId.setVisibility(View.GONE);
		} else {
			// A true flag means the entry is open, so its lock is hidden.
			if (mArrayListGridView.get(position).isFlagShowOrhidden()) {
				viewHolder.imbtnLockedId.setVisibility(View.GONE);
			} else {
				viewHolder.imbtnLockedId.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView mTxtNumber;
		RelativeLayout rlTxt;
		public ImageView mImageView;
		public RatingBar mRatingBar;
		public ImageView imgvGreenButton;
		public ImageButton imbtnLockedId;
	}

}
