package m.client.library.addon.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * 화면 출력의 대한 정보 Class
 */
public class CustomVideoView extends VideoView {

    private int mFullScreenWidth;
    private int mFullScreenHeight;

    public enum DisplayMode {ORIGINAL, FULL_SCREEN };

    //화면 사이즈 정할때 비교를 하기 위해서 쓰는 변수객체
    private DisplayMode displayMode = DisplayMode.ORIGINAL;

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*
    * 화면사이즈를 설정한다.
    */
    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        // The other two constructors come here too, so the screen size is always recorded.
        super(context, attrs, defStyle);
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        mFullScreenWidth = metrics.widthPixels;
        mFullScreenHeight = metrics.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (DisplayMode.ORIGINAL == displayMode) {

            //원래 화면의 크기의 따라서 조절하는 메소드
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        else if (DisplayMode.FULL_SCREEN == displayMode) {

            // Each side is the screen size, or the size forced by the spec when it is EXACTLY or
            // AT_MOST.
            int width = getDefaultSize(mFullScreenWidth, widthMeasureSpec);
            int height = getDefaultSize(mFullScreenHeight, heightMeasureSpec);

            if (mFullScreenWidth > 0 && mFullScreenHeight > 0) {

                // Shrinks one side to keep the screen's aspect ratio. E.g. screen 1080x1920 with
                // width 1080, height 1000: 1080*1000 < 1080*1920, so width = 1000*1080/1920 = 562.
                if(mFullScreenWidth * height > width * mFullScreenHeight) {
                    height = width * mFullScreenHeight / mFullScreenWidth;
                } else if( mFullScreenWidth * height < width * mFullScreenHeight) {
                    width = height * mFullScreenWidth / mFullScreenHeight;
                }

            }

            setMeasuredDimension(width, height);
        }

    }

    /*
    * 비디오 객체의 대한 사이즈 값을 조정하는 method
    */
    public void changeVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate(); //only required for vary some case
    }

    /*
    * 현재의 디스플레이 변경된 상태의 값을 적용한다.
    */
    public  void setDisplayMode(final DisplayMode displayMode) {

        // Relayout happens only when the mode actually changes, so repeated clicks do nothing.
        if (!this.displayMode.equals(displayMode)) {
            this.displayMode = displayMode;
            getHolder().setFixedSize(mFullScreenWidth, mFullScreenHeight);
            requestLayout();
            invalidate(); //only required for vary some case
        }

    }

}
