/*
 * Shows one local wallpaper as a cropped thumbnail, with its name and an overlay marking the
 * current one. The child views are cached in onFinishInflate, and bind and clear both rely on that
 * cache. bind fills the views from a model and shows the item; clear empties them and hides it.
 */
package com.dorsario.privacyace.component.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsario.privacyace.component.wallpaper.model.LocalWallpaperModel;
import com.dorsario.privacyace.util.BitmapHelper;
import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * 
 * 本地大图展示控件
 */
public class WallpaperLocalOverviewItem extends FrameLayout {
    private View overlayView;
    private ImageView imageView;
    private TextView titleView;

    public WallpaperLocalOverviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public WallpaperLocalOverviewItem(Context context) {
    	super(context);
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	imageView = (ImageView) findViewById(R.id.ca);
    	titleView = (TextView) findViewById(R.id.ce);
    	overlayView = findViewById(R.id.lp);
    }

    private void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void showEmptyState() {
    }

    private void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void clear(int position) {
        overlayView.setVisibility(View.GONE);
        imageView.setImageDrawable(null);
        // The title view is optional here, because findViewById returns null when the layout has
        // no view with that id.
        if (titleView != null) {
            titleView.setText("");
        }
        // INVISIBLE rather than GONE keeps the item's space in the layout.
        setViewVisibility(this, View.INVISIBLE);
    }

	public void bind(int position, Bitmap thumb,
			LocalWallpaperModel model) {

		if (model.isCurrent()) {
			overlayView.setVisibility(View.VISIBLE);
		} else {
			overlayView.setVisibility(View.GONE);
		}

		if (titleView != null) {
			String name = model.getName();
			if (!titleView.getText().equals(name)) {
				titleView.setText(name);
			}
		}

		if (thumb == null) {
			showEmptyState();
		} else {
			// The fade-in depends on the scale type not yet being CENTER_CROP. setImageBitmap sets
			// it and clear leaves it alone, so after one bitmap has been shown here a later bind
			// does not fade in unless something resets the scale type.
			if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
				startAnimation(AnimationUtils.loadAnimation(getContext(),
						android.R.anim.fade_in));
			}
			if (thumb != null && !thumb.isRecycled()) {

				// Shows whatever BitmapHelper.copyBitmapWithConfig returns for the image view's
				// current width and height in RGB_565; a recycled thumb is skipped and the old
				// image stays.
				thumb = BitmapHelper.copyBitmapWithConfig(thumb, imageView.getWidth(), imageView.getHeight(), Bitmap.Config.RGB_565);

				setImageBitmap(thumb);
			}
		}

		setViewVisibility(this, View.VISIBLE);
	}

}
