package jp.co.telberex.fivedifferences06.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.config.DebugOptions;
import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.entity.InvalidateEntity;
import jp.co.telberex.fivedifferences06.entity.RectangleEntity;
import jp.co.telberex.fivedifferences06.utils.SessionData;

/**
 * Draws over the puzzle image in this order: found-answer rectangles, then the brief wrong-tap
 * markers, then the hint shade on top.
 */
@SuppressLint("DrawAllocation")
public class CustomPlayImageView extends ImageView {
	/**
	 * Paint of square when user see the correct answer 
	 */
	private Paint mPaint;
	/**
	 *  Paint of invalidate when user find a wrong answer
	 */
	private Paint mPaintInvalidate;
	/**
	 *  Paint of rectangle for hint
	 */
	private Paint mPaintHint;
	/**
	 * Save all rectangle have been drawn
	 */
	private ArrayList<RectangleEntity> mArrRectangleEntities = new ArrayList<RectangleEntity>();
	
	private Path mPath;
	
	/** 
	 * Save all Invalidate have been drawn
	 */
	private ArrayList<InvalidateEntity> mArrInvalidateEntities = new ArrayList<InvalidateEntity>();
	
	public CustomPlayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(R.color.red);
		mPaint.setStrokeWidth(SessionData.getWidthStroke());
		mPaint.setStyle(Paint.Style.STROKE);
		// setARGB replaces the color set two lines up, so Define.A to Define.B decide the
		// rectangle color.
		mPaint.setARGB(Define.A, Define.R, Define.G, Define.B);
		
		mPaintInvalidate = new Paint();
		
		mPath = new Path();
		mPaintHint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw the rectangle pencil ( correct answer )
		for (int i = 0; i < mArrRectangleEntities.size(); i++) {
			canvas.drawRect(changeRectangleEntityToRect(mArrRectangleEntities
					.get(i)), mPaint);
		}
		
		// draw the invalidate
		for (int i = 0; i < mArrInvalidateEntities.size(); i++) {
			canvas.drawBitmap(mArrInvalidateEntities.get(i).getBitmap(),
					mArrInvalidateEntities.get(i).getLeft(), mArrInvalidateEntities
					.get(i).getTop(), mPaintInvalidate);
		}
		
		// draw hint
		canvas.drawPath(mPath, mPaintHint);
	}

	/**
	 * Only the paint changes. changeRectangleEntityToRect still insets by
	 * SessionData.getWidthStroke().
	 */
	public void setWStroke(float wStroke) {
		mPaint.setStrokeWidth(wStroke);
	}

	/**
	 * Change the Rectangle Entity to RectangleF
	 * @param mRec
	 * @return
	 */
	public RectF changeRectangleEntityToRect(RectangleEntity mRec) {

		// The box is inset by the stroke width on every side. For example, x=100, y=50, w=40, h=30
		// with stroke 2 gives RectF(102, 52, 138, 78).
		float left = mRec.getEventX() + SessionData.getWidthStroke();
		float top = mRec.getEventY() + SessionData.getWidthStroke();
		float right = left + mRec.getWidthRec()
				- SessionData.getWidthStroke() * 2;
		float bottom = top + mRec.getHeightRec()
				- SessionData.getWidthStroke() * 2;

		RectF mRecF = new RectF(left, top, right, bottom);
		return mRecF;
	}

	public void addRectangle(RectangleEntity mRectangleEntity) {
		mArrRectangleEntities.add(mRectangleEntity);
		invalidate();
	}

	/**
	 * Each tap decodes four marker bitmaps, all at the same spot, drawn in list order. The first
	 * decode is used only to measure the size.
	 */
	public void drawInValidate(float eventX, float eventY) {
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bad00);
		// Centers the marker on the tap. Width / 2 is integer division, so a width of 41 gives 20.
		float left = eventX - mBitmap.getWidth() / 2;
		float top = eventY - mBitmap.getHeight() / 2;
		mArrInvalidateEntities.add(new InvalidateEntity(
				BitmapFactory.decodeResource(getResources(), R.drawable.bad00),
				left, top));
		mArrInvalidateEntities.add(new InvalidateEntity(
				BitmapFactory.decodeResource(getResources(), R.drawable.bad01),
				left, top));
		mArrInvalidateEntities.add(new InvalidateEntity(
				BitmapFactory.decodeResource(getResources(), R.drawable.bad02),
				left, top));
		mArrInvalidateEntities.add(new InvalidateEntity(
				BitmapFactory.decodeResource(getResources(), R.drawable.bad03),
				left, top));
		invalidate();
		// The no-argument Handler binds to the calling thread's Looper, so this must run on the UI
		// thread. The single clear removes markers from every tap, not just this one.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				deleteInvalidate();
			}
		}, Define.TIME_DELAY);

	}

	public void deleteInvalidate() {
		mArrInvalidateEntities.clear();
		invalidate();
	}

	/**
	 * Returns the live list. setArrRecTangleEntity also stores the caller's list itself, so
	 * outside changes show on the next draw.
	 */
	public ArrayList<RectangleEntity> getArrRectangleEntity() {
		return mArrRectangleEntities;
	}

	public void setArrRecTangleEntity(
			ArrayList<RectangleEntity> mArrRectangleEntities) {
		this.mArrRectangleEntities = mArrRectangleEntities;
		invalidate();
	}


	/**
	 * when user click on number button to find answer (hint)
	 * @param rectangleEntity (original answer)
	 * @param randomTop : % random of 0 to hintWidth of original answer
	 * @param randomBottom: % random of 0 to hintHeight of original answer
	 * @param randomLeft: % random of 0 to hintWidth of original answer
	 * @param randomRight: % random of 0 to hintHeight of original answer
	 */
	public void DrawHintForImage(RectangleEntity rectangleEntity, int randomTop, int randomBottom, int randomRight, int randomLeft) {
	    mPaintHint.setColor(getResources().getColor(R.color.bg_hint));
	    mPaintHint.setAntiAlias(true);
	    mPaintHint.setStyle(Paint.Style.FILL_AND_STROKE);
	    
	    // The outer path covers the whole view. With EVEN_ODD fill, the hint rectangle becomes a
	    // hole, so everything outside it is shaded.
	    mPath.moveTo(0, 0);
	    mPath.lineTo(getWidth(), 0);
	    mPath.lineTo(getWidth(), getHeight());
	    mPath.lineTo(0, getHeight());
	    mPath.close();
	    
	    // The arguments are percentages of the answer's size, in the order top, bottom, right,
	    // left.
	    RectangleEntity mRectangleHint = getHintRectangle(rectangleEntity, randomTop, randomBottom, randomRight, randomLeft);
	    	    
	    mPath.moveTo(mRectangleHint.getEventX() ,
				mRectangleHint.getEventY() );

		mPath.lineTo(mRectangleHint.getEventX()
				+ mRectangleHint.getWidthRec(), mRectangleHint.getEventY());

		mPath.lineTo(mRectangleHint.getEventX()
				+ mRectangleHint.getWidthRec(), mRectangleHint
				.getEventY()
				+ mRectangleHint.getHeightRec());

		mPath.lineTo(mRectangleHint.getEventX(), mRectangleHint
				.getEventY()
				+ mRectangleHint.getHeightRec());

		// The path accumulates. Call detroyDrawHint before drawing a new hint, because under
		// EVEN_ODD a second full-view rectangle cancels the first and the shading flips.
		mPath.close();
	    
	    mPath.setFillType(Path.FillType.EVEN_ODD);
	    invalidate();
	}
	
	/**
	 * Get original answer to draw hint
	 * @param mRectangleEntity
	 * @param randomTop
	 * @param randomBottom
	 * @param randomRight
	 * @param randomLeft
	 * @return
	 */
	public RectangleEntity getHintRectangle(RectangleEntity mRectangleEntity, int randomTop, int randomBottom, int randomRight, int randomLeft) {
		DebugOptions.error("RANDOM : ", randomTop + "\n" + randomBottom + "\n" + randomRight + "\n" + randomLeft);
		// The percentages widen the answer on each side. For example, an answer at x=100, y=80,
		// w=40, h=20 with top 50, bottom 10, right 25, left 75 gives x=70, y=70,
		// width 80, height 32. With non-negative percentages the answer always lies inside the
		// hint box.
		float hintWidth = mRectangleEntity.getWidthRec();
		float hintHeight = mRectangleEntity.getHeightRec();
		float hintTop = hintHeight * randomTop/Define.HUNDRED;
		float hintBottom = hintHeight * randomBottom/Define.HUNDRED;
		float hintRight = hintWidth * randomRight/Define.HUNDRED;
		float hintLeft = hintWidth * randomLeft/Define.HUNDRED;
		
		RectangleEntity rectangleEntity = new RectangleEntity();
		float left = mRectangleEntity.getEventX() - hintLeft;
		float top = mRectangleEntity.getEventY() - hintTop;
		DebugOptions.error("RANDOM : ", hintTop + "\n" + hintBottom + "\n" + hintRight + "\n" + hintLeft);
		float width = mRectangleEntity.getWidthRec() + hintLeft + hintRight ;
		float height = mRectangleEntity.getHeightRec() + hintTop + hintBottom;
		
		rectangleEntity.setEventX(left);
		rectangleEntity.setEventY(top);
		rectangleEntity.setWidthRec(width);
		rectangleEntity.setHeightRec(height);
	    
	    return rectangleEntity;
	}

	/**
	 * Destroy hint when user move to the next answer
	 */
	public void detroyDrawHint() {
	    // Resetting the paint restores its defaults. DrawHintForImage sets the color and style
	    // again on every call.
	    mPath.rewind();
	    mPaintHint.reset();
	    invalidate();
	}

}
