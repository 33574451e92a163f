// Small working replacement of the ad-banner image adapter: one ImageView per image URL, loaded with universal-image-loader when it is initialised.
package com.finddreams.adbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows are ImageViews whose tag is the image URL they show. With the infinite loop on (and at
 * least one image) the count is Integer.MAX_VALUE and a position maps to position % size.
 */
public class ImagePagerAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> imageUrls;
	private ArrayList<String> linkUrls;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, ArrayList<String> imageUrls,
			ArrayList<String> linkUrls) {
		this.context = context;
		this.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
		this.linkUrls = linkUrls;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		int size = imageUrls.size();
		return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : size;
	}

	private int getPosition(int position) {
		return isInfiniteLoop ? position % imageUrls.size() : position;
	}

	/** The image URL shown at this position. */
	@Override
	public Object getItem(int position) {
		return imageUrls.get(getPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		String url = imageUrls.get(getPosition(position));
		if (url == null || !url.equals(imageView.getTag())) {
			imageView.setTag(url);
			imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
			if (url != null && ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().displayImage(url, imageView);
			}
		}
		return imageView;
	}
}
