/*
 * Stand-in for Youmi's banner (ad service, not rebuilt): a plain placeholder of the given size that
 * requests its ad when created, answering on the main looper: received once AdManager has an app
 * id, else failed.
 */
package net.youmi.android.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.view.ViewGroup;

import net.youmi.android.AdManager;

public class AdView extends FrameLayout {
    private AdViewListener listener;

    public AdView(Context context, AdSize size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.rgb(210, 90, 140));
        setLayoutParams(new ViewGroup.LayoutParams(size.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (size.width * density), (int) (size.height * density)));
        final boolean received = !TextUtils.isEmpty(AdManager.getInstance(context).getAppId());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (received) {
                listener.onReceivedAd(this);
            } else {
                listener.onFailedToReceivedAd(this);
            }
        });
    }

    public void setAdListener(AdViewListener listener) {
        this.listener = listener;
    }
}
