package m.client.library.addon.media;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;

import m.client.android.library.core.common.DataHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.model.NetReqOptions;
import m.client.android.library.core.view.AbstractActivity;

/**
 * 동영상 플레이하는  Class
 *
 */
public class MediaPlayActivity extends AbstractActivity {

    private static final int sDefaultTimeout = 3000;
    private static final int MENU_FADE_OUT = 1;
    /**
     * Static, so it is shared by all instances. The static handler clears it when the menu hides.
     */
    private static boolean mShowing = false;

    private CustomVideoView mCustomVideoView;
    private LinearLayout mMenuLayout;

    // full screen 버튼
    private ImageButton mFullScreenBtn;

    // origin screen 버튼
    private ImageButton mOriginScreenBtn;

    // activity 종료 버튼
    private ImageButton mCancelBtn;

    private ProgressDialog progressDialog;

    // 화면 회전에 대한 값을 저장하기 위한 변수
    private int position = 0;

    // media의 대한 파일을 파라미터로 받고 필요한 기능을 제공해 주는 Class
    private MediaController mediaControls;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // uri 정보를 파라미터로 전달 받고 비디오를 정보를 저장하는 변수
        String url = (String)mParams.getParam("url");

        Resources res = getResources();
        // activity 레이아웃 설정
        setContentView(res.getIdentifier("activity_media_player", "layout", getPackageName()));

        if (mediaControls == null ) {

            // videoView 상단에 위치되는 media controller 기능들의 대한 button setting
            mediaControls = new MediaController(this);
        }

        // custom video view 등록
        mCustomVideoView = findViewById(res.getIdentifier("customVideoView","id", getPackageName()));

        // full, origin 화면 버튼을 위한 Layout 등록
        mMenuLayout = findViewById(res.getIdentifier("menuLayout","id", getPackageName()));

        // handler 설정
        mHandler = new MessageHandler(mMenuLayout);

        // 동영상은 실행 시 한 두 초정도 딜레이가 걸리는 부분에 대한 Message 설정을 하기 위한 객체 선언
        progressDialog = new ProgressDialog(this);

        // progerss message content 등록.
        progressDialog.setMessage("Buffering...");

        // progress dialog를 touch로 취소 시킬수 없도록 하는 기능.
        progressDialog.setCancelable(false);

        // progress dialog 시작 시 화면에 보여주는 기능 method
        progressDialog.show();

        // A bad URL is logged and closes the buffering dialog.
        try {
            // media의 대한 정보 설정후 video상편에 controller 기능이 정의되어 있는 객체를 등록한다.
            mCustomVideoView.setMediaController(mediaControls);
            mCustomVideoView.setVideoURI(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }

        // 화면에 비디오 focus 설정
        mCustomVideoView.requestFocus();

        /**
         * media player 준비가 완료된 상태의 listener 설정
         */
        mCustomVideoView.setOnPreparedListener(
            new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mp) {

                    // progress dialog message 종료
                    progressDialog.dismiss();

                    // 저장된 재생 위치로 이동한다.
                    mCustomVideoView.seekTo(position);

                    // Position is non-zero only after a restore. In that case playback seeks and
                    // stays paused instead of starting.
                    if (position == 0) {
                        // 현재 시작할 경우의 relocation 값은 0일 것이므로 별도의 정지 명령을 시키지 않고 플레이 명령을 시킨다.
                        mCustomVideoView.start();
                    } else {
                        // 만약 정지하다 재생화면이 들어올 한 경우는 로컬의 위치값 들어 오면서 정지 명령을 하도록 한다.
                        // * 이 부분은 이전의 위치에서 스킵한다는 것에 다른 작업이 필요하지 않다.
                        mCustomVideoView.pause();
                    }

                    // Buffering events after preparation reuse the same dialog.
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                        public boolean onInfo(MediaPlayer mp, int what, int extra) {

                            // 버퍼링 시작 시 progress dialog를 보이고, 종료 시 숨긴다.
                            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                progressDialog.show();
                            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                progressDialog.dismiss();
                            }
                            // Returning false leaves the event unconsumed.
                            return false;
                        }
                    });
                }
            }
        );

        // full 화면 button 등록
        mFullScreenBtn = findViewById(res.getIdentifier("fullscreenBtn","id", getPackageName()));
        mFullScreenBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notification bar를 제거해서 full 화면을 만든다.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mCustomVideoView.setDisplayMode(CustomVideoView.DisplayMode.FULL_SCREEN);
                    mFullScreenBtn.setVisibility(View.GONE);
                    mOriginScreenBtn.setVisibility(View.VISIBLE);
                }
            }
        );

        // origin 화면 button setting
        mOriginScreenBtn = findViewById(res.getIdentifier("originscreenBtn","id", getPackageName()));
        mOriginScreenBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // full 화면 상태에서 notification bar를 붙여서 원래 화면을 만든다.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mCustomVideoView.setDisplayMode(CustomVideoView.DisplayMode.ORIGINAL);
                    mFullScreenBtn.setVisibility(View.VISIBLE);
                    mOriginScreenBtn.setVisibility(View.GONE);
                }
            }
        );

        // activity 종료 button 설정
        mCancelBtn = findViewById(res.getIdentifier("cancelBtn","id", getPackageName()));
        mCancelBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // activity 종료
                        finish();
                    }
                }
        );

    }

    /**
     * 재생 위치를 저장하고 재생을 일시 정지한다.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Uses the same "Position" key that onRestoreInstanceState reads.
        savedInstanceState.putInt("Position", mCustomVideoView.getCurrentPosition());
        mCustomVideoView.pause();
    }

    /**
     * 저장된 재생 위치를 복원한다.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Also stored in the field, because onPrepared seeks again once the player is ready.
        position = savedInstanceState.getInt("Position");
        mCustomVideoView.seekTo(position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 화면 touch 시 해당 button을 보이게 하는 설정
     */
    @Override
    public boolean onTouchEvent(MotionEvent event ) {

        // A touch only shows the menu while it is hidden. It then hides after sDefaultTimeout
        // (3000 ms).
        if (!mShowing) {
            mMenuLayout.setVisibility(View.VISIBLE);
            hiddenMenu(sDefaultTimeout);
            mShowing = true;
        }

        return super.onTouchEvent(event);
    }

    /***
     * 화면의 터치 event 후 노출되는 button 상태 viewable gone 처리
     * @param timeout
     */
    public void hiddenMenu(int timeout) {

        // With timeout 0, nothing is scheduled and the menu stays until a later call.
        Message msg = mHandler.obtainMessage(MENU_FADE_OUT);

        if (timeout != 0) {
            // Drops any pending hide, so only the latest timeout applies.
            mHandler.removeMessages(MENU_FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Handler는 menu fade out 기능을 쓰기 위해서 사용한다.
     */
    private static class MessageHandler extends Handler {

        private final LinearLayout mLayout;

        MessageHandler(LinearLayout view) {
            super();
            this.mLayout = view;
        }


        public void handleMessage(Message msg) {

            switch(msg.what) {

                case MENU_FADE_OUT:
                    mLayout.setVisibility(View.GONE);
                    mShowing = false;
                    break;

            }

        }

    }

    /**
     * 현재 해당 Activity에서 사용되지 않는 method로 인터페이스 override
     */
    @Override
    public void onRestoreActivity(Parameters params) {
    }

    @Override
    public void onApplicationWillTerminate() {
    }

    @Override
    public void onFinishedCaptureView() {
    }


    @Override
    public void requestData(String stTrCode, String otherInfos,
                            DataHandler dhSendData, NetReqOptions netReqOptions) {
    }

    @Override
    public void responseData(int nDataType, String stTrCode, String otherInfos,
                             String dhRecvData, NetReqOptions netReqOpt) {
    }

    @Override
    public void handlingError(String callerServerName, String trCode, String errCode, String errMessage,
                              NetReqOptions netReqOpt) {
    }

}
