// Stand-in for the JCVideoPlayer library (not served): no playback, the view shows the thumbnail and the title.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class JCVideoPlayer extends FrameLayout {
	public ImageView ivThumb;
	private final TextView tvTitle;

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		ivThumb = new ImageView(context);
		ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(ivThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvTitle = new TextView(context);
		addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	public static void releaseAllVideos() {
	}

	public void setUp(String url, String thumb, String title) {
		tvTitle.setText(title);
	}
}
