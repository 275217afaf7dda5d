/*
 * Background service that plays a list of songs with one MediaPlayer. A start intent with
 * ACTION_SET_PLAYLIST loads a list and plays its first song, and bound clients drive playback
 * through PlayerBinder. Every state change is announced by a broadcast using the ACTION_
 * constants, and while a song plays a timer broadcasts its position every second. A song with no
 * play url is first fetched through MusicDataHelper, whose reply arrives on mHandler and starts
 * playback; if the fetch fails, the service skips ahead. When a song completes, the next one
 * starts unless playback has been handed to the TV.
 */
package com.obnelor.controller.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.ShowToast;
import com.selvanix.sdk.utils.Encryptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayService extends Service {
    public static final String ACTION_SET_PLAYLIST = "bird_media_ACTION_SET_PLAYLIST";
	public static final String ACTION_START_PLAY = "bird_media_ACTION_START_PLAY";
	public static final String ACTION_MEDIA_PAUSE = "bird_media_ACTION_MEDIA_PAUSE";
	public static final String ACTION_MEDIA_STOP = "bird_media_ACTION_MEDIA_STOP";
	public static final String ACTION_MEDIA_PLAY_PROGRESS = "bird_media_ACTION_MEDIA_PLAY_PROGRESS";
	public static final String ACTION_MEDIA_LOOPING_CHANGE = "bird_media_ACTION_MEDIA_LOOPING_CHANGE";
	public static final String ACTION_MEDIA_RESUME = "bird_media_ACTION_MEDIA_RESUME";
	public static final String ACTION_MEDIA_PREPARED = "bird_media_ACTION_MEDIA_PREPARED";
	
    /**
     * mMusic is the song currently selected and lastMusic the one it replaced.
     */
    private MusicInfo mMusic,lastMusic;
	/**
	 * musicList keeps the order that was passed in, and play() indexes into it. playList is the
	 * order used by next and previous, which is a shuffled copy in mode 1.
	 */
	private List<MusicInfo> playList = new ArrayList<>();
	private List<MusicInfo> musicList = new ArrayList<>();
	private MediaPlayer mMediaPlayer;
	/**
	 * index is the position of mMusic in playList, or -1 before anything has played. While it is
	 * negative, duration and position report 0.
	 */
	private int index = -1;
	private Timer mTimer;
	private PlayerBinder binder = new PlayerBinder();
	/**
	 * looperMode 0 plays the list in order, 1 shuffles playList, and 2 loops the current song with
	 * the original order restored.
	 */
	private int looperMode = 0;
	/**
	 * While isTurnTv is true, the local player stays paused: prepared songs do not start and
	 * completed songs do not advance.
	 */
	private boolean isTurnTv = false;
	
	public class PlayerBinder extends Binder {
	    /**
	     * Both lists are copied from the same list, so a null list throws from addAll. A new list
	     * is shuffled right away if shuffle mode is already on.
	     */
	    public void setPlayList(List<MusicInfo> list){
	    	playList.clear();
	    	musicList.clear();
	    	musicList.addAll(list);
			playList.addAll(list);
			if(looperMode == 1){
				Collections.shuffle(playList);
			}
		}
	    
	    public boolean isPlaying() {
			synchronized (MusicPlayService.this) {
				return mMediaPlayer.isPlaying();
			}
		}
	    
	    public MusicInfo getCurPlay(){
	    	return mMusic;
	    }
		public MusicInfo getLastMuiscInfo(){
			return lastMusic;
		}
	    
	    public int getDuration(){
	    	synchronized (MusicPlayService.this) {
	    		int length = 0;
	    		if(index>=0){
	    			length = mMediaPlayer.getDuration();
	    		}
				return length;
			}
	    }
	    
	    public int getCurrentPosition(){
	    	int position = 0;
    		if(index>=0){
    			position = mMediaPlayer.getCurrentPosition();
    		}
			return position;
	    }
	    
	    public int getCurrentIndex(){
	    	return index;
	    }
	    
	    /**
	     * _index counts in musicList order, and an out-of-range value is ignored. Choosing the
	     * song that is already current does nothing, even if it has stopped.
	     */
	    public  void play(int _index) {
			if(_index < musicList.size() && _index >= 0){
				MusicInfo temp = musicList.get(_index);
				if(mMusic == null || temp.getId() != mMusic.getId()){
					lastMusic = mMusic; 
					mMusic = temp;
					// index is moved to the song's place in playList, so next continues from here
					// in the shuffled order.
					index = playList.indexOf(mMusic);
					
					String url = mMusic.getPlayUrl();
					// The literal text "null" is treated the same as a missing url.
					if(TextUtils.isEmpty(url) || url.equals("null")){
						// no play url yet: fetch the song details first
						switch (mMusic.getMusicFrom()) {
						// Only source 1 can be fetched; for any other source the song becomes
						// current but nothing plays.
						case 1:
							MusicDataHelper.SongDetail(0, mHandler, mMusic.getId());
							break;

						default:
							break;
						}
						
					}else{
						MusicPlayService.this.play(url);
					}
					
				}
			}
			
		}
		
		public void next() {
			if(playList.size()!=0){
				// The index wraps around: with 3 songs and index 2, ++index gives 3, and 3 % 3 is
				// 0. With a one-song list the same song comes back, and play() ignores it.
				index = (++index)%playList.size();
				// play takes a musicList index; in random mode playList is the shuffled order
				play(musicList.indexOf(playList.get(index)));
				setMusic_MyAPP();
			}
		}
		
		public void previous() {
			// Going back from index 0 wraps to the end: with 3 songs, index becomes 3 and then 2
			// after the decrement.
			if(index == 0){
				index = playList.size();
			}
			--index;
			// play takes a musicList index; in random mode playList is the shuffled order
			play(index >= 0 ? musicList.indexOf(playList.get(index)) : index);
			setMusic_MyAPP();
		}
		
		/**
		 * The pause broadcast is sent only when playback actually changes state.
		 */
		public void pause() {
			synchronized (MusicPlayService.this) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					Intent playIntent = new Intent(ACTION_MEDIA_PAUSE);
					sendBroadcast(playIntent);
				}
			}
		}
		
		
		public void resume() {
			synchronized (MusicPlayService.this) {
				if (!mMediaPlayer.isPlaying()) {
					mMediaPlayer.start();
					Intent playIntent = new Intent(ACTION_MEDIA_RESUME);
					playIntent.putExtra("music", mMusic);
					// Like the prepared broadcast, the resume broadcast carries the song and its
					// duration, so a listener can rebuild its display from either one.
					playIntent.putExtra("duration", mMediaPlayer.getDuration());
					sendBroadcast(playIntent);
				}
			}
		}
		
		public void stop(){
			synchronized (MusicPlayService.this) {
				mMediaPlayer.stop();
				// release frees the player, and only onCreate ever creates one, so this player is
				// done for after stop. onDestroy calls this method.
				mMediaPlayer.release();
			}
			Intent playIntent = new Intent(ACTION_MEDIA_STOP);
			sendBroadcast(playIntent);
		}
		
		public void changeLoopingMode(){
			// The mode cycles 0 → 1 → 2 → 0, and listeners are told the new mode before the player
			// changes.
			looperMode = (++looperMode)%3;
			Intent playIntent = new Intent(ACTION_MEDIA_LOOPING_CHANGE);
			playIntent.putExtra("looping", looperMode);
			sendBroadcast(playIntent);
			
			// Mode 0 only turns looping off, because mode 2 has already restored the original
			// order. Mode 1 shuffles the order again each time it is entered.
			switch (looperMode) {
			case 0:
				mMediaPlayer.setLooping(false);
				break;
			case 1:
				Collections.shuffle(playList);
				break;
			case 2:
				mMediaPlayer.setLooping(true);
				playList.clear();
				playList.addAll(musicList);
				break;

			default:
				break;
			}
			// The index is recomputed after the reorder so next and previous continue from the
			// song now playing.
			index = playList.indexOf(mMusic);
			setMusic_MyAPP();
			
		}
		
		public void seekTo(int position){
			synchronized (MusicPlayService.this) {
				mMediaPlayer.seekTo(position);
			}
			// Seeking also resumes, so a paused song starts playing from the new position.
			resume();
		}
		
		public MediaPlayer getMediaPlayer(){
			return mMediaPlayer;
		}
		
		public int getLooperMode(){
			return looperMode;
		}
		
		public void turnTV(boolean flag){
			isTurnTv = flag;
			if(isTurnTv){
				// Turning to the TV pauses without a pause broadcast; turning back goes through
				// resume(), which does broadcast.
				mMediaPlayer.pause();
			}else{
				resume();
			}
		}
		
		public boolean iSTurnTV(){
			return isTurnTv;
		}
		private void setMusic_MyAPP(){
			// The index is written into the shared music bundle only if one already exists; none
			// is created here.
			if (MyApp.getMusic_bundle() != null) {
				Bundle music_bundle = MyApp.getMusic_bundle();
				music_bundle.putInt("index", index);
				MyApp.setMusic_bundle(music_bundle);
			}
			
			
		  }
	}
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service can be handed a null intent, so the action is read only when an
		// intent exists.
		String  action = intent != null ? intent.getAction() : null;
		if(action != null && action.equals(ACTION_SET_PLAYLIST)){
			@SuppressWarnings("unchecked") ArrayList<MusicInfo> temp = (ArrayList<MusicInfo>)intent.getSerializableExtra("playlist");

			// The "playlist" extra must be a serialized ArrayList of MusicInfo; play(0) then
			// starts its first song in musicList order.
			binder.setPlayList(temp);
			binder.play(0);

			MyApp.setPlayMuiscState(1);
		}

		return super.onStartCommand(intent, flags, startId);
	}
	
	
	@Override
	public void onDestroy() {
		binder.stop();
		super.onDestroy();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(final MediaPlayer mp) {
				// The prepared broadcast is sent even when the song is held for the TV, so
				// listeners still learn the song and its duration.
				if(!isTurnTv)
				mp.start();
				
				Intent playIntent = new Intent(ACTION_MEDIA_PREPARED);
				playIntent.putExtra("music", mMusic);
				playIntent.putExtra("duration", mp.getDuration());
				sendBroadcast(playIntent);
				
				// Any earlier timer is cancelled so only one progress ticker runs. The first tick
				// comes after 1000 ms, then one every 1000 ms.
				if(mTimer != null){
		    		mTimer.cancel();
		    	}
		    	mTimer = new Timer();
		    	mTimer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						// Ticks lock the service, so a position is never read while play() is
						// resetting the player under the same lock.
						synchronized (MusicPlayService.this) {
							try {
								Intent playIntent = new Intent(ACTION_MEDIA_PLAY_PROGRESS);
								playIntent.putExtra("progress", mp.getCurrentPosition());
								sendBroadcast(playIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						
					}
				}, 1000, 1000);
				// A song is recorded in history when it becomes ready, not when it finishes.
				HistoryLikeData.putHistoryLike(mMusic);
			}
		});
		
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(mTimer != null){
		    		mTimer.cancel();
		    		mTimer = null;
		    	}
				
				// The next song starts only if the finished one actually advanced past position 0.
				if(!isTurnTv && mp.getCurrentPosition() > 0){
					binder.next();
				}
			}
		});
	}
	
	private void play(String url){
		synchronized (this) {
			try {
				synchronized (this) {
					// stop and reset return the player to the idle state so a new data source can
					// be set. prepareAsync returns at once, and onPrepared starts the sound.
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(url);
					mMediaPlayer.prepareAsync();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			Intent playIntent = new Intent(ACTION_START_PLAY);
			playIntent.putExtra("music", mMusic);
			sendBroadcast(playIntent);
			
		}
		

	}
	
	/**
	 * mHandler receives MusicDataHelper replies: what 0 carries a DailySongs result, and -1
	 * reports a failure.
	 */
	private Handler mHandler = new Handler() {
		
	

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				DailySongs bean = (DailySongs)msg.obj;
				mMusic.setLrcUrl(bean.getLyric());
				// The listen file is decrypted before use, and the url is stored on mMusic so
				// playing the same song again needs no fetch.
				mMusic.setPlayUrl(Encryptor.decryptUrl(bean.getListen_file()));
				play(mMusic.getPlayUrl());
				break;
			case -1:
				BLog.e("MusicPlayService", "get music info fail");
				ShowToast.show("获取数据失败，自动播放下一首");
				// After a failed fetch, the service shows a notice and moves on to the next song.
				binder.next();
				break;

			default:
				break;
			}
		}
		
	};
	
}
