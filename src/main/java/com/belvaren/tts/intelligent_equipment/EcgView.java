/*
 * Draws an ECG trace as a row of Path segments over a tiled grid bitmap, and lets the user drag or
 * fling it sideways. Samples come in through showEcgFileDatas, setEcgDatas or setEcgData. Each
 * call maps samples to y values with formatWF, then builds or extends a segment placed at the
 * running content width mAllWidth, and asks for a redraw. onDraw paints the grid, applies one step
 * of any pending auto-scroll and draws every segment at its offset. In real mode checkAnimation
 * scrolls so the newest data ends at the right edge; touch scrolling runs through a Scroller and
 * is pulled back inside the content by fixScrollX and computeScroll.
 */
package com.belvaren.tts.intelligent_equipment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.Scroller;

import java.util.ArrayList;

public class EcgView extends ImageView {

	private VelocityTracker mVelocityTracker;
	private Scroller mScroller;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	/**
	 * The Scroller x already applied to the view. Fling and snap-back scrolls both start at
	 * scroller x 0, so computeScroll scrolls by the difference from this value each frame.
	 */
	private int mLastFlingX;
	private boolean isFling = false;
	private float mLastMotionX;
	private Bitmap mGridBitmap;
	private int gridWidth = 25; // 格子宽度
	private ArrayList<EcgData> mEcgDatas; // 所有心电数据
	/**
	 * Total width of all segments, which is also the x where the next segment is placed;
	 * getAllWidth rounds it.
	 */
	private float mAllWidth;
	private boolean isRealMode = false;
	private Paint mEmptyPaint;
	private Paint mMyPaint;
	/**
	 * Scale factors for formatWF. The sign of mEcgRulerMv decides whether samples above 128 are
	 * drawn above or below the centre line.
	 */
	private int mEcgRulerMv = -4;
	private int mCoffUp = 21;
	private int mCoffDown = 20;
	private float mm25px;
	private float mSplitWidth = 2;
	/**
	 * Width in px of the last segment built by setEcgDatas; checkAnimation uses it to turn a
	 * scroll distance into a duration.
	 */
	private int mIntervalWidth = 400;
	private long mIntervalTime = 2550; // 动画最长时间
	private MyAnimation mMyAnimation;
	private boolean isAnimating = false;
	/**
	 * Guards mMyAnimation and isAnimating, which checkAnimation replaces while onDraw steps them.
	 */
	private Object mLockDraw = new Object();

	/**
	 * Linear tween from mParams[i][0] to mParams[i][1] that reports a pixel delta for each frame.
	 * Once it expires it writes the remaining delta, and from the next call on it returns false.
	 */
	private class MyAnimation {
		private float[][] mParams;
		private float mCurValue;
		private long mDuration = 2000L;
		private long mStartTime = -1L;
		private long mStartOffset = 0L;
		private boolean mEnd = true;

		public MyAnimation(float[][] params) {
			mParams = params;
			mCurValue = params[0][0];
		}

		public void setDuration(long duration) {
			mDuration = duration;
		}

		public void startNow() {
			mStartTime = -1;
			mEnd = false;
		}

		public float getInterpolation(float input) {
			return input;
		}

		public boolean getTransformation(long currentTime, float[] values) {
			if (mEnd) {
				return false;
			}
			// The first frame after startNow fixes the start time, so any delay before that first
			// draw does not eat into the duration.
			if (mStartTime == -1) {
				mStartTime = currentTime;
			}
			if ((currentTime - mStartTime) < mStartOffset) {
				for (int i = 0, len = mParams.length; i < len && i < values.length; i++) {
					values[i] = mParams[i][0];
				}
				return true;
			}

			// Example: for a 0 to 156 tween over 1000 ms, a frame at 500 ms gives curValue 78. If
			// the previous frame stopped at 40.6, the delta written is 78 - 40 = 38.
			final float normalizedTime = (float) (currentTime - mStartTime - mStartOffset)
					/ (float) mDuration;
			boolean expired = normalizedTime >= 1.0f;
			float scale = Math.max(Math.min(normalizedTime, 1.0f), 0.0f);
			if (!expired) {
				if (scale >= 0 && scale <= 1) {
					for (int i = 0, len = mParams.length; i < len
							&& i < values.length; i++) {
						float diffValue = (mParams[i][1] - mParams[i][0]);
						float curValue = getInterpolation(scale) * diffValue
								+ mParams[i][0];
						// Values are whole-pixel deltas from the previous frame rather than
						// absolute positions, because the caller feeds them to scrollBy as ints,
						// so no frame's fraction is lost. mCurValue is
						// shared by all rows, so this is only correct with a single row, which is
						// how checkAnimation builds it.
						values[i] = (int) curValue - (int) mCurValue;
						mCurValue = curValue;
					}
				}
			} else {
				for (int i = 0, len = mParams.length; i < len
						&& i < values.length; i++) {
					// The last frame sends whatever is left, so all deltas add up to (int) end
					// minus (int) start even if frames were skipped.
					values[i] = (int) mParams[i][1] - (int) mCurValue;
				}
				mEnd = true;
			}
			return true;
		}

	}

	public EcgView(Context context) {
		this(context, null);
	}

	public EcgView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.mapViewStyle);
	}

	public EcgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Turns drawing back on so onDraw is called for this view.
		super.setWillNotDraw(false);

		mEcgDatas = new ArrayList<EcgData>();

		if (attrs != null) {

			// Looks up the app's own attribute ids by name; getIdentifier gives 0 for a name it
			// cannot find. The TypedArray indices 0 to 4 below follow the order of arrIds.
			int ecgRulerMvIdIndex = getResId(":attr/ecgRulerMv");
			int coffUpIdIndex = getResId(":attr/coffUp");
			int coffDownIdIndex = getResId(":attr/coffDown");
			int splitWidthIdIndex = getResId(":attr/splitWidth");
			int gridWidthIdIndex = getResId(":attr/gridWidth");

			int[] arrIds = { ecgRulerMvIdIndex, coffUpIdIndex, coffDownIdIndex,
					splitWidthIdIndex, gridWidthIdIndex };

			TypedArray a = context.obtainStyledAttributes(attrs, arrIds);

			// Dimensions are read as floats and truncated; each default equals the field's initial
			// value.
			mEcgRulerMv = (int) a.getDimension(0, -4f);
			mCoffUp = (int) a.getDimension(1, 21f);
			mCoffDown = (int) a.getDimension(2, 20f);
			mSplitWidth = a.getDimension(3, 2f);
			gridWidth = (int) a.getDimension(4, 25f);
		}

		mScroller = new Scroller(getContext());
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

		mEmptyPaint = new Paint();

		mMyPaint = new Paint();
		mMyPaint.setColor(0xff73686c);
		mMyPaint.setStrokeWidth(2);
		mMyPaint.setStyle(Paint.Style.STROKE);
		mMyPaint.setAntiAlias(true);
		mMyPaint.setDither(true);
		mMyPaint.setStyle(Paint.Style.STROKE);
		mMyPaint.setStrokeJoin(Paint.Join.ROUND);
		mMyPaint.setStrokeCap(Paint.Cap.ROUND);

		Paint mMyGridPaint = new Paint();
		mMyGridPaint.setColor(0xfff7cbd8);
		mMyGridPaint.setStrokeWidth(2);
		mMyGridPaint.setStyle(Paint.Style.STROKE);
		mMyGridPaint.setAntiAlias(true);
		mMyGridPaint.setDither(true);
		mMyGridPaint.setStyle(Paint.Style.STROKE);
		mMyGridPaint.setStrokeJoin(Paint.Join.ROUND);
		mMyGridPaint.setStrokeCap(Paint.Cap.ROUND);

		Paint sGridPaint = new Paint();
		sGridPaint.setColor(0xfff1e8eb);
		sGridPaint.setStrokeWidth(2);
		sGridPaint.setStyle(Paint.Style.STROKE);
		sGridPaint.setAntiAlias(true);
		sGridPaint.setDither(true);
		sGridPaint.setStyle(Paint.Style.STROKE);
		sGridPaint.setStrokeJoin(Paint.Join.ROUND);
		sGridPaint.setStrokeCap(Paint.Cap.ROUND);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int dpi = dm.densityDpi;
		// 25 mm is 250/254 inch, so this is 25 mm in pixels at densityDpi, divided by density. For
		// example, densityDpi 320 and density 2.0 give about 157.5, so gridWidth becomes 31,
		// mSplitWidth about 1.97 and sGridWidth 6.2.
		mm25px = 250f * dpi / 254f / dm.density;
		// This replaces the gridWidth and mSplitWidth read from attributes. A big cell is a fifth
		// of mm25px and one sample step an eightieth, so an 80-sample segment spans nearly mm25px.
		gridWidth = (int) (mm25px / 5);
		mSplitWidth = mm25px / 80;
		float sGridWidth = gridWidth / 5f;

		// The tile holds 2×2 big cells: fine lines every fifth of a cell, and bold lines along
		// each cell's right and bottom edge, drawn 1 px in so they stay inside the bitmap. When
		// tiles sit side by side, those edge lines border the next tile.
		mGridBitmap = Bitmap.createBitmap(gridWidth * 2, gridWidth * 2,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mGridBitmap);
		for (float oy = sGridWidth; oy < gridWidth * 2; oy += sGridWidth) {
			canvas.drawLine(0, oy - 1, gridWidth * 2, oy - 1, sGridPaint);
		}
		for (float ox = sGridWidth; ox < gridWidth * 2; ox += sGridWidth) {
			canvas.drawLine(ox - 1, 0, ox - 1, gridWidth * 2, sGridPaint);
		}
		canvas.drawLine(0, gridWidth - 1, gridWidth * 2, gridWidth - 1,
				mMyGridPaint);
		canvas.drawLine(0, gridWidth * 2 - 1, gridWidth * 2, gridWidth * 2 - 1,
				mMyGridPaint);
		canvas.drawLine(gridWidth - 1, 0, gridWidth - 1, gridWidth * 2,
				mMyGridPaint);
		canvas.drawLine(gridWidth * 2 - 1, 0, gridWidth * 2 - 1,
				gridWidth * 2, mMyGridPaint);
		super.setBackgroundColor(0xfff7f3f2);
	}

	public Bitmap createBitmap() {
		return createBitmap(null, null, null, null);
	}

	/**
	 * Renders the newest segments, at most 20, into a new bitmap, five per row, each row as tall
	 * as the view; returns null when there is no data. For 13 segments there are 3 rows; for 27,
	 * segments 7 to 26 fill 4 rows.
	 */
	public Bitmap createBitmap(String text, Point offsetPt, Paint textPaint,
			Drawable bg) {
		Bitmap b = null;
		if (mEcgDatas.isEmpty()) {
			return b;
		}
		int size = mEcgDatas.size();
		int start = 0;
		int num = 0;
		if (size > 20) {
			start = size - 20;
		}

		if (size > 20) {
			num = 20;
		} else {
			num = size;
		}

		float itemWidth = mEcgDatas.get(0).getWidth();
		int colsNum = num / 5;
		if ((num % 5) != 0) {
			colsNum++;
		}
		// Every row is five times the first segment's width wide, whatever the other segments
		// measure.
		int bWidth = (int) (itemWidth * 5 + 0.5);
		int bHeight = colsNum * getHeight();
		int curX = 0;
		int curY = 0;

		b = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(b);
		Paint bgPaint = new Paint();
		bgPaint.setColor(0xfff7f3f2);
		bgPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, bWidth, bHeight, bgPaint);

		drawGrid(canvas, bWidth, bHeight, 0);

		for (int i = start; i < size; i++) {
			EcgData ecg = mEcgDatas.get(i);
			Path path = ecg.getPath();
			if (path == null) {
				continue;
			}
			canvas.save();
			canvas.translate(curX, curY);
			canvas.drawPath(path, mMyPaint);
			canvas.restore();
			curX += ecg.getWidth();
			// A row wraps by accumulated width, once the segment widths reach bWidth; segments
			// with a null path neither draw nor advance curX.
			if (curX >= bWidth) {
				curX = 0;
				curY += getHeight();
			}
		}

		// drawText treats y as the baseline, so offsetPt.y must leave room for the glyph height.
		if (!TextUtils.isEmpty(text)) {
			Paint paint = textPaint;
			if (paint == null) {
				paint = new Paint();
			}
			int x = 0;
			int y = 0;
			if (offsetPt != null) {
				x = offsetPt.x;
				y = offsetPt.y;
			}
			canvas.drawText(text, x, y, paint);

		}

		return b;
	}

	private int getResId(String str) {
		return getResources().getIdentifier(getContext().getPackageName() + str, null, null);
	}

	/**
	 * Scrolling to -width puts content x 0 at the view's right edge, so new data enters from the
	 * right. Before layout the width is 0, and onSizeChanged does this instead, provided no data
	 * has been added yet.
	 */
	public void enableRealMode() {
		isRealMode = true;
		if (getWidth() > 0) {
			scrollTo(-getWidth(), 0);
		}
	}

	public void disableRealMode() {
		isRealMode = false;
		// Shows content from x 0 at the left edge again; an auto-scroll already running is not
		// stopped here.
		scrollTo(0, 0);
	}

	public boolean isRealMode() {
		return isRealMode;
	}

	/**
	 * Splits the raw samples into chunks of 80, each wrapped the way setEcgDatas expects. A chunk
	 * gets ten zero header entries, so state and rhythm read as 0, then the samples, then one
	 * trailing 0 that is not drawn. For 200 samples the three calls get 91, 91 and 51 entries.
	 */
	public void showEcgFileDatas(ArrayList<Integer> datas) {
		if (datas == null || datas.isEmpty()) {
			return;
		}

		ArrayList<Integer> headDatas = new ArrayList<Integer>();
		headDatas.add(0);
		headDatas.add(0);
		headDatas.add(0);
		headDatas.add(0);
		headDatas.add(0);
		headDatas.add(0);
		headDatas.add(0);
		headDatas.add(0);
		headDatas.add(0);
		headDatas.add(0);
		ArrayList<Integer> items = new ArrayList<Integer>();
		int size = datas.size();
		for (int i = 0; i < size; ++i) {
			// A chunk is sent when the next one begins; at i 0 the list is still empty, so nothing
			// is sent.
			if ((i % 80) == 0) {
				if (!items.isEmpty()) {
					items.add(0);
					setEcgDatas(items);
				}
				items.clear();
				items.addAll(headDatas);
			}
			int tmp = datas.get(i);
			items.add(tmp);
		}
		if (!items.isEmpty()) {
			items.add(0);
			setEcgDatas(items);
		}
	}

	/**
	 * Replaces the trace paint used by both onDraw and createBitmap.
	 */
	public void setPaint(Paint paint) {
		mMyPaint = paint;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs only while no data has been added, so a resize does not jump away from content
		// already shown.
		if (mAllWidth == 0 && isRealMode()) {
			scrollTo(-w, 0);
		}
	}

	/**
	 * Streams one sample. With createPath, a new zero-width segment starts at mAllWidth, joined by
	 * a vertical line from the previous segment's last raw value; only this method records that
	 * value, while setEcgDatas records lastPt. That branch neither widens the content nor redraws.
	 * Otherwise the sample is appended mSplitWidth to the right of the last segment, the content
	 * grows by that step and real mode may scroll; if there is no segment yet, the sample is
	 * dropped.
	 */
	void setEcgData(boolean createPath, int ecg) {
		int size = mEcgDatas.size();
		EcgData ed = null;
		if (createPath) {
			// 新建一段波形
			ed = new EcgData(0, 0, 0);
			Path path = new Path();
			if (size > 0) {
				EcgData lastED = mEcgDatas.get(size - 1);
				int lastWv = lastED.getLastEcgWv();
				path.moveTo(0, formatWF(lastWv));
				path.lineTo(0, formatWF(ecg));
			} else {
				path.moveTo(0, formatWF(ecg));
			}
			ed.setLastEcgWv(ecg);
			ed.setOffsetX(mAllWidth);
			ed.setPath(path);
			mEcgDatas.add(ed);
		} else {
			size = mEcgDatas.size();
			if (size == 0) {
				return;
			}
			ed = mEcgDatas.get(size - 1);
			ed.setLastEcgWv(ecg);
			float width = ed.getWidth() + mSplitWidth;
			mAllWidth += mSplitWidth;
			ed.setWidth(width);
			ed.getPath().lineTo(width, formatWF(ecg));
			checkAnimation();
			postInvalidate();
		}
	}

	// ecg_datas: 前10项为头部(第8项为状态, 第9项为节律), 其后为波形数据, 最后一项不绘制
	void setEcgDatas(ArrayList<Integer> ecg_datas) {
		if (ecg_datas == null || ecg_datas.size() < 10) {
			return;
		}

		float offsetX = 0;
		Path path = new Path();
		int state = ecg_datas.get(8);
		int rhythm = ecg_datas.get(9);
		PointF pt = null;
		int tmpecg;
		int h;
		int itemSize = ecg_datas.size();
		// Each sample sits mSplitWidth to the right of the one before. The first draws a vertical
		// line at x 0 from the previous segment's last point, so the two segments share that x.
		for (int i = 10; i < itemSize - 1; ++i) {
			tmpecg = ecg_datas.get(i);
			h = formatWF(tmpecg);
			if (offsetX == 0) {
				PointF lastPt = null;
				if (!mEcgDatas.isEmpty()) {
					lastPt = mEcgDatas.get(mEcgDatas.size() - 1).getLastPt();
				}
				if (lastPt != null) {
					path.moveTo(offsetX, lastPt.y);
					path.lineTo(offsetX, h);
				} else {
					path.moveTo(offsetX, h);
				}
			} else {
				path.lineTo(offsetX, h);
			}

			// itemSize - 2 is the last drawn sample; its point lets the next segment join here.
			if (i == itemSize - 2) {
				pt = new PointF(offsetX, h);
			}

			offsetX += mSplitWidth;
		}
		// The width is the x of the last drawn point, rounded: 80 samples with mSplitWidth 2 give
		// 79 * 2 = 158.
		mIntervalWidth = (int) (offsetX - mSplitWidth + 0.5);

		EcgData ecg = new EcgData(mIntervalWidth, state, rhythm);
		ecg.setLastPt(pt);
		ecg.setPath(path);
		// The segment is placed at the old mAllWidth before the total grows, so segments sit end
		// to end.
		ecg.setOffsetX(mAllWidth);
		mEcgDatas.add(ecg);
		mAllWidth += mIntervalWidth;
		checkAnimation();
		postInvalidate();
	}

	/**
	 * Maps a sample to y: the shifts give (wf - 128) * mEcgRulerMv / 8, which is then scaled by
	 * mCoffUp / mCoffDown in integer division around half the current height. With wf 160 and the
	 * defaults: 32 << 2 = 128, * -4 = -512, >> 5 = -16, * 21 / 20 = -16, so y = height / 2 - 16,
	 * above the centre. Paths keep the height at the moment they were built.
	 */
	private int formatWF(int wf) {
		return getHeight() / 2 + ((((wf - 128) << 2) * mEcgRulerMv) >> 5)
				* mCoffUp / mCoffDown;
	}

	/**
	 * Tiles the grid from x sx. onDraw passes the scroll offset, so the grid stays fixed on screen
	 * while the trace scrolls beneath it.
	 */
	private void drawGrid(Canvas canvas, int w, int h, int sx) {
		if (mGridBitmap == null) {
			return;
		}

		// 画网格
		for (int oy = 0; oy < h; oy += gridWidth * 2) {
			for (int ox = 0; ox < w; ox += gridWidth * 2) {
				canvas.drawBitmap(mGridBitmap, ox + sx, oy, mEmptyPaint);
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 画网格
		drawGrid(canvas, getWidth(), getHeight(), getScrollX());
		boolean animation = false;
		// Each frame applies one animation delta with scrollBy and calls invalidate to ask for the
		// next frame, until getTransformation returns false.
		if (isAnimating) {
			synchronized (mLockDraw) {
				float[] values = new float[2];
				if (mMyAnimation.getTransformation(getDrawingTime(), values)) {
					animation = true;
					int x = (int) values[0];
					scrollBy(x, 0);
				}
				if (!animation) {
					isAnimating = false;
				}
			}
		}
		drawEcg(canvas);
		if (animation) {
			invalidate();
		}
	}

	/**
	 * Draws every segment, visible or not, shifted by its offsetX, since each path starts at local
	 * x 0.
	 */
	private void drawEcg(Canvas canvas) {
		if (mEcgDatas.isEmpty()) {
			return;
		}
		int size = mEcgDatas.size();
		for (int i = 0; i < size; ++i) {
			EcgData ecg = mEcgDatas.get(i);
			Path path = ecg.getPath();
			if (path == null) {
				continue;
			}
			float offsetX = ecg.getOffsetX();
			canvas.save();
			canvas.translate(offsetX, 0);
			canvas.drawPath(path, mMyPaint);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// In real mode, while the content is narrower than the view, touches go to the ImageView
		// default handling and the trace does not move.
		if (isRealMode() && getAllWidth() < getWidth()) {
			return super.onTouchEvent(e);
		}
		final int action = e.getAction();
		final float x = e.getX();
		initVelocityTrackerIfNotExists();
		mVelocityTracker.addMovement(e);

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			/*
			 * If being flinged and user touches, stop the fling. isFinished
			 * will be false if being flinged.
			 */
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}

			// Remember where the motion event started
			isFling = false;
			mLastMotionX = x;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Dragging left makes deltaX positive and scrolls toward later data. The drag is not
			// bounded here; fixScrollX pulls it back on release.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			if (deltaX != 0) {
				scrollBy(deltaX, 0);
			}

			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			// Velocity is in px per second, capped at mMaximumVelocity. The fling starts the
			// scroller at 0 with the sign flipped, so a leftward swipe moves toward later data,
			// and computeScroll applies its steps.
			int initialVelocity = (int) velocityTracker.getXVelocity();
			if (Math.abs(initialVelocity) > mMinimumVelocity) {
				mLastFlingX = 0;
				isFling = true;
				mScroller.fling(mLastFlingX, 0, -initialVelocity, 0, -8000,
						8000, -8000, 8000);
			} else {
				// Too slow to fling, so the view animates back inside the bounds at once.
				fixScrollX();
			}
			recycleVelocityTracker();
			break;
		}
		}
		postInvalidate();
		return true;
	}

	private void initVelocityTrackerIfNotExists() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	public int getAllWidth() {
		return (int) (mAllWidth + 0.5);
	}

	/**
	 * Example with content 2000 px wide and a 1000 px view: scrollX -120 animates by +120 to 0,
	 * and scrollX 1300 animates by -300 to 1000. Content narrower than the view goes back to 0.
	 * The 800 ms scroll starts at scroller x 0, matching mLastFlingX.
	 */
	private void fixScrollX() {
		mLastFlingX = 0;
		if (getScrollX() < 0 || getAllWidth() < getWidth()) {
			int deltaX = -getScrollX();
			mScroller.startScroll(0, 0, deltaX, 0, 800);
		} else if (getScrollX() > (getAllWidth() - getWidth())) {
			mScroller.startScroll(0, 0,
					(getAllWidth() - getWidth() - getScrollX()), 0, 800);
		}
		super.postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (!mScroller.computeScrollOffset()) {
			// When a fling has ended, fixScrollX settles the position; that snap-back runs with
			// isFling false, so it is not cut short below.
			if (isFling && mScroller.isFinished()) {
				isFling = false;
				fixScrollX();
			}
			return;
		}

		if (isFling) {
			// A fling that overshoots either end by more than a sixth of the view width is
			// stopped. The next call finds the scroller finished with isFling still set, and
			// starts fixScrollX. For a 1200 px view and 3000 px content, the limits are scrollX
			// above 2000 or below -200.
			if (getScrollX() > (getAllWidth() - getWidth() + getWidth() / 6)
					|| getScrollX() < (-getWidth() / 6)) {
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				super.postInvalidate();
				return;
			}
		}

		int x = mScroller.getCurrX();
		// Only the step since the last frame is applied, so scrolls made meanwhile are kept.
		int deltaX = x - mLastFlingX;
		mLastFlingX = mScroller.getCurrX();
		scrollTo(getScrollX() + deltaX, 0);
		postInvalidate();
	}

	private void checkAnimation() {
		if (isRealMode == false) {
			return;
		}
		// The distance needed for the end of the content to meet the view's right edge. Just after
		// enableRealMode on a 1000 px view (scrollX -1000), a first 158 px segment gives 158 -
		// 1000 + 1000 = 158. Because it is measured from the current scroll, a new call replaces a
		// running animation without losing the rest of its distance.
		int deltaX = (int) (mAllWidth - getWidth() - getScrollX());
		if (deltaX <= 0) {
			return;
		}
		long time = 0;
		synchronized (mLockDraw) {
			float[][] f = new float[1][2];
			f[0][0] = 0;
			f[0][1] = deltaX;
			mMyAnimation = new MyAnimation(f);
			isAnimating = true;
			// The duration is proportional to the distance: a full segment of mIntervalWidth px
			// takes mIntervalTime ms. For example, 200px with a 400px segment takes 1275ms, and
			// the result is capped at mIntervalTime. mIntervalWidth is set by the last
			// setEcgDatas call; when it is zero the full mIntervalTime is used.
			time = mIntervalWidth == 0 ? mIntervalTime
					: (mIntervalTime * deltaX) / mIntervalWidth;
			time = Math.min(time, mIntervalTime);
			mMyAnimation.setDuration(time);
			mMyAnimation.startNow();
		}
	}

	/**
	 * One segment: its Path in local coordinates from x 0, its width, its x offset in the content,
	 * and the last point or raw value that a following segment joins from.
	 */
	private class EcgData {
		private float width;
		private float offsetX;
		private int lastEcgWv;
		private PointF lastPt;
		private Path path;

		public EcgData(int width, int state, int rhythm) {
			this.width = width;
		}

		public float getWidth() {
			return width;
		}

		public void setWidth(float width) {
			this.width = width;
		}

		public float getOffsetX() {
			return offsetX;
		}

		public void setOffsetX(float offsetX) {
			this.offsetX = offsetX;
		}

		public PointF getLastPt() {
			return lastPt;
		}

		public void setLastPt(PointF lastPt) {
			this.lastPt = lastPt;
		}

		public int getLastEcgWv() {
			return lastEcgWv;
		}

		public void setLastEcgWv(int lastEcgWv) {
			this.lastEcgWv = lastEcgWv;
		}

		public Path getPath() {
			return path;
		}

		public void setPath(Path path) {
			this.path = path;
		}
	}

}
