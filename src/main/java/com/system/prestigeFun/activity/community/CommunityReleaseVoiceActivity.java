/*
 * Records a voice clip with MediaRecorder, lets the user play it back, and posts it to a chosen
 * topic. Recording starts in Ly() and ends in stopLy(), which also loads the file into the shared
 * MediaPlayer. While recording, a Timer counts whole seconds into timesize; during playback,
 * another Timer sends tick messages to mUIHandler. Publishing runs in two steps: voiceAdd uploads
 * the file on a worker thread and hands the reply to mUIHandler, which stores the server path and
 * calls ReleaseFunction; onHttpResponse then deletes the local file and finishes. The topic comes
 * back from CommunityTypeActivity through onActivityResult.
 */
package com.system.prestigeFun.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.system.prestigeFun.R;
import com.system.prestigeFun.application.PureTalkApplication;
import com.system.prestigeFun.model.Address;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Rcode;
import com.system.prestigeFun.util.HttpRequest;
import com.system.prestigeFun.util.SDcardTools;
import com.system.prestigeFun.util.UploadUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.SettingUtil;

/**发布语音动态
 */
public class CommunityReleaseVoiceActivity extends BaseActivity implements OnHttpResponseListener,View.OnClickListener {
    private static final String TAG = "CommunityReleaseVoiceActivity";
   /**侧滑栏控件*/
    RelativeLayout headerthemeleft,headertheme;
    ImageView user;
    LinearLayout headerright;
    TextView headercontent;
    ImageView typelog;
    TextView headconfrim;
    /**录音布局*/
    TextView invi_rele_voicetimesize;
    LinearLayout frecordinglin,stopfrecordinglin,playlin,stoplin;
        TextView frecording;
    LinearLayout invi_relettype_lin;
        TextView invi_rele_type;
    /**记录录音时间*/
    int timesize=0;
    /**
     * Seconds of playback shown while the clip plays; mUIHandler case 5 adds one per tick, and
     * onCompletion resets it to 0.
     */
    int num=0;
    /**
     * mTimer3 and mTimerTask3 count recording seconds into timesize; a new pair is created on each
     * accepted record click and both are cancelled in stopLy.
     */
    private Timer mTimer3;
    private TimerTask mTimerTask3;
    /**主题编号*/
    int bar_id=0;
    /**
     * Topic name and bar_id come back from the topic picker in onActivityResult; bar_id is sent
     * with the post and stays 0 until a topic is chosen.
     */
    String bar_name="";
    /**用Timer来计时，这个要实时更新的控件*/
    Timer timervoice=new Timer();
    /**语音长度显示*/
    Chronometer ch_jsq;
    /**存储录音路径*/
    String voicepaht="";
    /**发布类型，默认是0*/
   int voicetype=0;
    /**判断音频是否播放*/
    boolean isplay;
    /**判断音频是否准备好*/
   boolean isprepare;
    /**录音开关*/
    Boolean lyswitch = false;
    /**录音后的时间长度*/
    long recordedSeconds = 0;
    /**
     * 实例化Mediapayer
     */
   MediaPlayer mPlayer = new MediaPlayer();
    /**
     * 录制音频
     */
    MediaRecorder mRecorder;
    /**
     *  创建文件的相关  文件夹 文件
     */
    File soundFile;
    /**
     * 语音文件
     */
    File recordFile;
    /**快速点击*/
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last record click that started a recording, compared against
     * MIN_CLICK_DELAY_TIME on the next click.
     */
    private long lastClickTime = 0;
    /**
     * Created with the activity on the main thread, so messages from the upload thread (what 2)
     * and from the playback Timer (what 5) are handled on the UI thread, where views can be
     * touched.
     */
    private Handler mUIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // A null or empty reply from the upload means the upload itself failed, so the
                    // network error is shown and the progress dialog closed.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        String mes = (String) msg.obj;
                        Rcode resultdata = JSON.parseObject(mes, Rcode.class);
                        // Code 1 means the server stored the file; its data object is
                        // re-serialized and parsed as Address to read the server-side path.
                        if (resultdata.getCode() == 1) {
                            Address ads = JSON.parseObject(JSON.toJSONString(resultdata.getData()), Address.class);
                            // The local folder path left in voicepaht by Ly is replaced here by
                            // the server path, which is what ReleaseFunction posts.
                            voicepaht = ads.getReturnPath();
                            // The progress dialog stays open; onHttpResponse closes it when the
                            // post answers.
                            ReleaseFunction();
                        }else {
                            showShortToast("录音上传失败请重试");
                            dismissProgressDialog();
                        }
                    } else {
                        showShortToast("网络异常！");
                        dismissProgressDialog();
                    }
                    break;
                case 5 :
                    // One tick per second of playback, so after 3 ticks the label reads 00:03.
                    num++;
                    invi_rele_voicetimesize.setText(""+secToTime(num));
                    break;
            }
        }
    };
    /**用户全局*/
    Persion b_persion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_release_voice);
        // The current user's id is sent with the post in ReleaseFunction.
        b_persion = PureTalkApplication.getInstance().getCurrentPersion();
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CommunityReleaseVoiceActivity.class);
    }
    @Override
    public void initView() {
        /**获取控件*/
        HeadObtainControls();
        /**侧滑栏控件*/
        LRSlidingMenu();
        /**加载语音控件*/
        LoadVideoControls();
    }
    /**获取控件*/
   private void HeadObtainControls(){
        /**侧滑栏控件*/
        headerthemeleft = (RelativeLayout)findView(R.id.headerthemeleft);//返回侧滑栏按钮
        headertheme = (RelativeLayout)findView(R.id.headertheme);//主题栏按钮
        user = (ImageView)findView(R.id.user);//用户图标
        headerright = (LinearLayout)findView(R.id.headerright);//选择主题图标
        headercontent = (TextView)findView(R.id.tvBaseTitle);//content文字
        typelog = (ImageView)findView(R.id.typelog);//主题图标
        headconfrim = (TextView)findView(R.id.headconfrim);//确定
    }
    /**初始化侧滑栏控件*/
   private void LRSlidingMenu(){
       headerthemeleft.setVisibility( View.VISIBLE );
       headerright.setVisibility( View.VISIBLE );
       headercontent.setText( "发布动态" );
       user.setImageResource( R.mipmap.goback );
       typelog.setVisibility( View.GONE );
       headconfrim.setVisibility( View.VISIBLE );
       headconfrim.setText( "发布" );
   }
    /**加载语音控件*/
    private void LoadVideoControls(){
        invi_relettype_lin = (LinearLayout)findView( R.id.invi_relettype_lin );
         invi_rele_type = (TextView)findView( R.id.invi_rele_type );//发布主题
         invi_rele_voicetimesize = (TextView)findView(R.id.invi_rele_voicetimesize);//录音时间
        frecordinglin = (LinearLayout)findView( R.id.frecordinglin );//录音按钮
        frecording = (TextView)findView( R.id.frecording );//录音文字
        playlin = (LinearLayout)findView( R.id.playlin );//播放按钮隐藏
        stopfrecordinglin = (LinearLayout)findView( R.id.stopfrecordinglin );//停止按钮
        stoplin = (LinearLayout) findView( R.id.stoplin );//停止按钮隐藏
        ch_jsq = (Chronometer)findView( R.id.ch_jsq );//计时控制器
    }
    @Override
    public void initData() {

    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1:
                // Request code 1 is the post made by ReleaseFunction; e is non-null when the
                // request failed.
                if (e == null) {
                    Rcode rcode =JSON.parseObject(resultJson,Rcode.class);
                    if (rcode.getCode()==1){
                        showShortToast("发布成功");
                        // The local recording is deleted only after the post succeeds. Result code
                        // 2 with sfsx 1 makes the feed reload.
                        recordFile.delete();
                        Intent intent=getIntent();
                        intent.putExtra("sfsx",1);
                        setResult(2,intent);
                        this.finish();
                    }else {
                        showShortToast("发布失败");
                    }
                } else {
                    showShortToast("网络异常");
                }
                // Reached on every outcome of the post, closing the dialog opened before the
                // upload.
                dismissProgressDialog();
                break;
        }
    }
    /**
     * Second publish step, called from mUIHandler after a successful upload; runs the post off the
     * UI thread with request code 1 so the reply lands in onHttpResponse case 1.
     */
    public void ReleaseFunction() {
        runThread("CommunityReleaseVoiceActivityReleaseFunction", new Runnable() {
            @Override
            public void run() {
                // Sends the user id, the server path from the upload, the counted length in
                // seconds (timesize) and the chosen topic id.
                HttpRequest.CommunityReleaseVoice(1, CommunityReleaseVoiceActivity.this, b_persion.getId(), voicepaht, timesize, bar_id);
            }
        });
    }
    /**语音上传*/
    protected void voiceAdd(final File file) {
        // First publish step: uploads the recording on a new thread so the UI thread is not
        // blocked, then passes the raw reply string to mUIHandler as message 2.
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Upload target is the current server address from settings plus the upload path;
                // a null or empty result is handled in case 2.
                String result = UploadUtil.uploadFile(file,  SettingUtil.getCurrentServerAddress()+"user/fileUpload?");
                Message msg = mUIHandler.obtainMessage(2);
                msg.obj = result;
                msg.sendToTarget();
            }
        }).start();
    }
    @Override
    public void initEvent() {
        /**控件监听*/
        LValueListener();
        /**监听播放*/
        MonitorPlay();
    }
    /**控件监听*/
   private void LValueListener(){
        headerthemeleft.setOnClickListener( this );
        headerright.setOnClickListener( this );
        invi_relettype_lin.setOnClickListener( this );
        frecordinglin.setOnClickListener( this );
        playlin.setOnClickListener( this );
        stopfrecordinglin.setOnClickListener( this );
        stoplin.setOnClickListener( this );
    }
    /**监听播放*/
    private void MonitorPlay(){
        // Each screen has its own player, released in onDestroy.
        mPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                     //当录音播放完时，调用onCompletion方法，执行该方法
                isplay=false;
                // Resetting num makes the next playback count from 00:00, and the label goes back
                // to the recorded length.
                num=0;
                invi_rele_voicetimesize.setText(secToTime(timesize)+"");
                // timervoice may already be null if playback was stopped before it finished.
                if (timervoice!=null){
                    timervoice.cancel();
                }
                ch_jsq.setVisibility(View.GONE);
                invi_rele_voicetimesize.setVisibility(View.VISIBLE);
                frecordinglin.setVisibility(View.VISIBLE  );
                stopfrecordinglin.setVisibility(View.GONE);
                playlin.setVisibility(View.VISIBLE);
                stoplin.setVisibility(View.GONE);
                frecording.setText("重新录制");
            }
        } );
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isprepare=true;
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerthemeleft://直接退出返回
                // A playing clip is stopped and its tick timer cancelled before leaving; isplay is
                // only true after playlin created timervoice, so there is a timer to cancel.
                if (isplay){
                    mPlayer.stop();
                    try {
                        // A stopped MediaPlayer must be prepared again before start() can be
                        // called.
                        mPlayer.prepare();
                    } catch (IllegalStateException e) {
                        showShortToast("视频销毁失败");
                    } catch (IOException e) {
                        showShortToast("视频销毁失败");
                    }
                    isplay=false;
                    timervoice.cancel();
                    timervoice=null;
                }
                this.finish();
                break;
            case R.id.invi_relettype_lin://主题类型
                Intent intent=new Intent(this,CommunityTypeActivity.class);
                // Request code 1 is matched in onActivityResult, which reads the picked topic.
                startActivityForResult( intent,1);
                break;
            case R.id.headerright://开始发布
                if (isplay){
                    mPlayer.stop();
                    try {
                        mPlayer.prepare();
                    } catch (IllegalStateException e) {
                        showShortToast("视频销毁失败");
                    } catch (IOException e) {
                        showShortToast("视频销毁失败");
                    }
                    isplay=false;
                    timervoice.cancel();
                    timervoice=null;
                }
                // recordFile is only set once a recording has started, so null means nothing was
                // recorded.
                if (recordFile==null){
                    showShortToast("请点击录制");
                }else {
                    // The topic label is filled only by onActivityResult, so an empty label means
                    // no topic was picked.
                    if ( invi_rele_type.getText().toString().isEmpty()){
                        showShortToast( "请选择主题" );
                    }else{
                        showProgressDialog();
                        // Uploading starts the two-step publish; the post itself waits for the
                        // upload reply.
                        voiceAdd(recordFile);
                    }
                }
                break;
            case R.id.frecordinglin://录音按钮

                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Only a click more than 1000 ms after the last accepted one starts a new
                // recording; a click 800 ms after it does nothing.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    ch_jsq.setVisibility(View.VISIBLE);
                    invi_rele_voicetimesize.setVisibility(View.GONE);
                    frecordinglin.setVisibility(View.GONE);
                    stopfrecordinglin.setVisibility( View.VISIBLE );
                    playlin.setVisibility(View.GONE);
                    stoplin.setVisibility(View.GONE);
                    // Base set to now so the chronometer counts from 00:00 for this take.
                    ch_jsq.setBase(SystemClock.elapsedRealtime());
                    ch_jsq.start();
                    voicetype=0;
                    // Cleared before Ly so that, if Ly fails before creating the file object,
                    // publishing asks for a recording instead of sending an earlier one.
                    recordFile=null;
                    Ly();
                    // timesize restarts at 0; mTimer3 below adds one each second on the UI thread.
                    timesize=0;
                    mTimer3 = new Timer();
                    mTimerTask3 = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                  timesize++;
                                }
                            });
                        }
                    };
                    // First increment after 1000 ms, then every 1000 ms, so timesize holds whole
                    // elapsed seconds: a 2.5 s take counts 2.
                    mTimer3.schedule(mTimerTask3, 1000, 1000);
                }
                break;
            case R.id.stopfrecordinglin://停止录制
                // The chronometer stays visible, frozen at the recorded length by stopLy.
                ch_jsq.setVisibility( View.VISIBLE );
                invi_rele_voicetimesize.setVisibility(View.GONE);
                frecordinglin.setVisibility(View.VISIBLE);
                stopfrecordinglin.setVisibility( View.GONE );
                playlin.setVisibility(View.VISIBLE);
                stoplin.setVisibility(View.GONE);
                frecording.setText("重新录制");
                // stopLy only runs when this take's file exists, because it stops mRecorder and
                // cancels the counting timer that the record click set up.
                if (recordFile != null && recordFile.exists()){
                    stopLy();
                }
                break;
            case R.id.playlin://播放
                ch_jsq.setVisibility(View.GONE);
                invi_rele_voicetimesize.setVisibility(View.VISIBLE);
                frecordinglin.setVisibility(View.GONE);
                stopfrecordinglin.setVisibility( View.GONE );
                playlin.setVisibility(View.GONE);
                stoplin.setVisibility(View.VISIBLE);
                // start() relies on the player having been prepared with the file in stopLy or
                // after the last stop.
                if (recordFile != null && recordFile.exists()) {
                    mPlayer.start();
                    isplay=true;
                    timervoice=new Timer();
                    // Sends message 5 every second from the Timer thread; mUIHandler turns each
                    // into one more second on the label.
                    timervoice.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg=new Message();
                            msg.what=5;
                            mUIHandler.sendMessage(msg);
                        }
                    },1000,1000);
                }else {
                    showShortToast("您还没有录音哦！");
                }
                break;
            case R.id.stoplin://停止
                ch_jsq.setVisibility(View.GONE);
                invi_rele_voicetimesize.setVisibility(View.VISIBLE);
                frecordinglin.setVisibility(View.VISIBLE);
                stopfrecordinglin.setVisibility( View.GONE );
                playlin.setVisibility(View.VISIBLE);
                stoplin.setVisibility(View.GONE);
                frecording.setText("重新录制");
                // stop() then prepare() leaves the player ready, so the next play click can call
                // start() again from the beginning.
                mPlayer.stop();
                try {
                    mPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                isplay=false;
                // timervoice is null if it was already cleared here or by the back or publish
                // branches.
                if (timervoice != null){
                    timervoice.cancel();
                }
                timervoice=null;
                break;
        }
    }

    /**开始录音*/
    public void Ly(){
        // Without an SD card only a warning is shown; the setup below is still tried, and any
        // failure is caught at the end.
        if (!SDcardTools.isHaveSDcard()) {
            Toast.makeText(CommunityReleaseVoiceActivity.this, "请插入SD卡以便存储录音",
                    Toast.LENGTH_LONG).show();
        }
        try {
           /**
            * 这里的文件夹不存在的情况下必须要手动创建不然录音的准备方法就会出现异常
            */
            voicepaht =SDcardTools.getSDPath()+"/pureTalk";
            // Recordings go to a pureTalk folder under the SD path; mkdir creates only that one
            // level.
            soundFile = new File(SDcardTools.getSDPath() + "/pureTalk");
            if (!soundFile.exists()) {
                soundFile.mkdir();
            }
            // Name is pureTalk plus getVoiceFileName() plus .mp3, so two takes in the same second
            // differ only by the random part.
            recordFile = new File(soundFile.getAbsolutePath() + "/pureTalk" + getVoiceFileName() + ".mp3");
            /**MediaRecorder初始化*/
            mRecorder = new MediaRecorder();
            /**设置麦克风*/
            mRecorder.setAudioSource( MediaRecorder.AudioSource.MIC);
            /**设置音频的输出格式为3gp*/
            mRecorder.setOutputFormat( MediaRecorder.OutputFormat.THREE_GPP);
            /**设置编码方式*/
            mRecorder.setAudioEncoder( MediaRecorder.AudioEncoder.AAC);
            /**设置音频文件存储目录*/
            mRecorder.setOutputFile(recordFile.getAbsolutePath());
            /**准备*/
            mRecorder.prepare();
            /**开始录音*/
            mRecorder.start();
        } catch (Exception e) {
            // Any setup failure is printed and swallowed; recordFile may then name a file that was
            // never written, which is why stop and play check exists().
            e.printStackTrace();
        }
    }
    /*
    * 使用随机数和当前时间来记录名称
    */
    private String getVoiceFileName() {
        // Random value 0 to 9999, not zero-padded, so this prefix has one to four digits before
        // the timestamp.
        int result=new Random().nextInt(10000);
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // Random number followed by the yyyyMMdd_HHmmss time of the call.
        String filename=result+dateFormat.format(date);
        return filename ;
    }
    /**
     * 停止录音
     */
    public void stopLy() {
        // The count task and its timer are cancelled first, so timesize is frozen at the recorded
        // length before it is displayed.
        mTimerTask3.cancel();
        mTimer3.cancel();
        /**停止录音器*/
        mRecorder.stop();
        /**停止计时*/
        ch_jsq.stop();
        /**计时器记录的录音长度*/
        recordedSeconds = (SystemClock.elapsedRealtime() - ch_jsq.getBase())/1000;
        // Shows timesize, the counted seconds, through secToTime; 75 counted seconds show as
        // 01:15.
        invi_rele_voicetimesize.setText(""+secToTime(timesize));
        // Released and cleared, so the mRecorder != null check in onDestroy does not stop it a
        // second time.
        mRecorder.release();
        mRecorder = null;
        /**准备播放录音*/
        try {
            // reset() returns the player to idle so it can take the new file. prepare()
            // lets playlin start it directly.
            mPlayer.reset();
            mPlayer.setDataSource(recordFile.getAbsolutePath());
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lyswitch=false;
    }
    /**
     * 时间转换
     * @param time 秒数
     * @return
     */
     public static String secToTime(int time) {
        // Under one hour gives mm:ss, one hour or more gives hh:mm:ss, 100 hours (360000 s) or
        // more gives 99:59:59, and zero or negative gives 00:00.
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            // Example 125: minute 2, second 5, giving 02:05.
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // Over 99 hours cannot fit two hour digits, so a fixed maximum is returned.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Example 3725: minute 62, so hour 1, minute 2, second 3725 - 3600 - 120 = 5,
                // giving 01:02:05.
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }
    public static String unitFormat(int i) {
        String retStr = null;
        // Pads 0 to 9 with a leading zero (7 gives 07); 10 and up, and negatives, are written as
        // they are.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running when the screen closes is stopped as the stop button does,
        // which releases the recorder; then the play timer and the player go.
        if (mRecorder != null && recordFile != null && recordFile.exists()) {
            stopLy();
        }
        if (timervoice != null) {
            timervoice.cancel();
        }
        mPlayer.release();
    }
    //接收到返回值之后，进行的操作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the topic picker, which returns result 1 only when an item was tapped, so
        // backing out keeps the current topic.
        if (requestCode == 1 && resultCode == 1){
            Bundle bundleData = data.getExtras();
            bar_id=bundleData.getInt("bar_id");
            bar_name=bundleData.getString("bar_name");
            // Filling this label is what lets the topic check in the publish branch pass.
            invi_rele_type.setText(bar_name);
        }
    }
}
