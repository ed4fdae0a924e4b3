package com.pridelio.ads.av;

import android.content.Context;
import android.widget.VideoView;

/**
 * The s2s video, stretched over the whole screen.
 */
class AdVideoView extends VideoView {

	AdVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
