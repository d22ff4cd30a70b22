/*
 * Crop frame editor. The frame is kept in image pixels in mFrame, while drawing and touch work in
 * view pixels; scale() and imageOnView() convert between them and fit the bitmap centred in the
 * view. setImageBitmap must come first: before it, onDraw draws nothing and touches are refused. A
 * touch that starts near the frame's bottom-right corner resizes the frame, and one inside it
 * moves the frame. getCropRect hands the rounded frame to the screen that crops.
 */
package m.client.library.addon.media.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 이미지 위에 crop 영역을 보여주고, touch로 영역을 옮기거나(안쪽) 크기를 바꾼다(오른쪽 아래 모서리).
 */
public class CropImageView extends View {

    // 모서리 touch 허용 거리 (view pixel)
    private static final float HANDLE = 32f;

    private final Paint mFramePaint = new Paint();
    private Bitmap mBitmap;

    // crop 영역 (image pixel)
    private final RectF mFrame = new RectF();

    private float mLastX, mLastY;
    private boolean mResizing, mMoving;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setColor(Color.YELLOW);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3f);
    }

    /** Shows the image with the frame over its middle half. */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // The starting frame covers the middle half; for a 40x30 image it is (10,7.5)-(30,22.5).
        mFrame.set(bitmap.getWidth() / 4f, bitmap.getHeight() / 4f, bitmap.getWidth() * 3 / 4f, bitmap.getHeight() * 3 / 4f);
        invalidate();
    }

    /** The frame in whole pixels of the image. */
    public Rect getCropRect() {
        Rect rect = new Rect();
        // RectF.round rounds each edge, so (10,7.5)-(30,22.5) becomes (10,8)-(30,23).
        mFrame.round(rect);
        return rect;
    }

    // The image is drawn centred and scaled to fit the view.
    private float scale() {
        // The smaller ratio fits the whole image. A 40x30 bitmap in a 400x400 view gives min(10,
        // 13.3) = 10, and imageOnView then leaves 50 pixels above and below it.
        return Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
    }

    private RectF imageOnView() {
        float s = scale();
        float left = (getWidth() - mBitmap.getWidth() * s) / 2;
        float top = (getHeight() - mBitmap.getHeight() * s) / 2;
        return new RectF(left, top, left + mBitmap.getWidth() * s, top + mBitmap.getHeight() * s);
    }

    private RectF frameOnView() {
        float s = scale();
        RectF image = imageOnView();
        return new RectF(image.left + mFrame.left * s, image.top + mFrame.top * s, image.left + mFrame.right * s, image.top + mFrame.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, imageOnView(), null);
        RectF frame = frameOnView();
        canvas.drawRect(frame, mFramePaint);
        // A handle square HANDLE/2 view pixels wide is drawn inside the frame's bottom-right
        // corner, where resizing is grabbed.
        canvas.drawRect(frame.right - HANDLE / 2, frame.bottom - HANDLE / 2, frame.right, frame.bottom, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF frame = frameOnView();
                // Resizing wins over moving: a touch within HANDLE view pixels of the corner on
                // both axes resizes, even when it is also inside the frame.
                mResizing = Math.abs(x - frame.right) <= HANDLE && Math.abs(y - frame.bottom) <= HANDLE;
                mMoving = !mResizing && frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger's travel since the last event is divided by the scale to get image
                // pixels; on the first move, mLastX and mLastY still hold the DOWN position.
                float dx = (x - mLastX) / scale();
                float dy = (y - mLastY) / scale();
                if (mResizing) {
                    // 최소 1 pixel, 이미지 밖으로 나가지 않게 한다.
                    mFrame.right = Math.max(mFrame.left + 1, Math.min(mBitmap.getWidth(), mFrame.right + dx));
                    mFrame.bottom = Math.max(mFrame.top + 1, Math.min(mBitmap.getHeight(), mFrame.bottom + dy));
                } else if (mMoving) {
                    // Moving clamps the step so the whole frame stays on the image; a frame whose
                    // right edge is at 35 on a 40-wide image can move at most 5 to the right.
                    dx = Math.max(-mFrame.left, Math.min(mBitmap.getWidth() - mFrame.right, dx));
                    dy = Math.max(-mFrame.top, Math.min(mBitmap.getHeight() - mFrame.bottom, dy));
                    mFrame.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the gesture, so a later move without a new
                // down changes nothing.
                mResizing = false;
                mMoving = false;
                break;
        }
        mLastX = x;
        mLastY = y;
        // Returning true for every action once a bitmap is set keeps the gesture's later events
        // coming to this view.
        return true;
    }
}
