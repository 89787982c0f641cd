/*
 * Drives a MediaPlayer for the playing screen and keeps its seek bar and time labels in step. A
 * Timer runs ProgressTimerTask each second, which posts to ProgressHandler so view updates run on
 * the thread that built this object, and SeekBarListener turns drags into seeks. Each playback
 * start adds one to the listen count of the activity's current item, and nearing a track's end
 * calls the activity's playNext. After release the player is null, so calls that use it do
 * nothing.
 */
package lgc.cnnnews.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import lgc.cnnnews.activity.PlayingActivity;
import lgc.cnnnews.db.NewsDatabase;

public final class PlayerController implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener{
	
	SeekBar seekBar;
	public MediaPlayer mediaPlayer;//媒体播放器
	private Timer timer = new Timer();
	ImageView loadingView;
	TextView currentTimeView;
	TextView totalTimeView;	
	public boolean released;
	PlayingActivity activity;
	NewsDatabase dbHelper;
	
	public PlayerController(SeekBar seekBar,ImageView loadingView, TextView currentTimeView,TextView totalTimeView, PlayingActivity activity)
	{
		super();
		this.seekBar = seekBar;
		mediaPlayer = new MediaPlayer();
		// Scheduling here works because progressTask, declared further down, is a field
		// initializer and is already set before the constructor body runs.
		timer.schedule(progressTask, 0, 1000);
		this.loadingView=loadingView;
		released=false;
		this.activity=activity;
		this.currentTimeView=currentTimeView;
		this.totalTimeView=totalTimeView;
		dbHelper=new NewsDatabase(activity);

		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}
	
	public final void playFromStart()
	{
	    if (mediaPlayer != null) {
	      mediaPlayer.seekTo(0);
	      mediaPlayer.start();
	      dbHelper.incrementListenCount(this.activity.currentItem.id);
	    }
	}
	
	TimerTask progressTask = new ProgressTimerTask(this);
	Handler progressHandler = new ProgressHandler(this);
	
	public final void updateTimeViews(int currentMilliseconds,int durationMilliseconds)
	{
		  String current=AppUtils.formatTime(currentMilliseconds);
		  String total=AppUtils.formatTime(durationMilliseconds);
		  
		  this.currentTimeView.setText(current);
		  this.totalTimeView.setText(total);
		  
		 
		  // The zero checks skip the state before a track is ready; e.g. duration 180000 and
		  // position 179200 leave 800 ms, so the next item starts.
		  if(currentMilliseconds!=0 && durationMilliseconds!=0 && (durationMilliseconds-currentMilliseconds) <=1000)
			  activity.playNext();
	}
	  
	public final void loadSource(String url)
	{
	    try {
	    	
		      if (mediaPlayer != null) {
		    	// reset lets a used player take a new source; prepare blocks until the source is
		    	// ready, and failures are only logged.
		    	mediaPlayer.reset();
		        mediaPlayer.setDataSource(url);
		        mediaPlayer.prepare();
		        this.released=false;
		      }

	    } catch (IllegalArgumentException e) {
	      e.printStackTrace();
	    } catch (IllegalStateException e) {
	      e.printStackTrace();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	}
	
	public final boolean isPlaying()
	{
		return mediaPlayer!=null? mediaPlayer.isPlaying():false;
	}
	  
	public final void resume()
	{
		if(mediaPlayer!=null)
			mediaPlayer.start();
	}
	  
	public final void pause()
	{
		if(mediaPlayer!=null)
			mediaPlayer.pause();
	    
	}
	  
	/**
	 * The cancelled Timer cannot be scheduled again and the player is nulled, so this controller
	 * cannot play after release.
	 */
	public final void release()
	{
		if(mediaPlayer!=null)
		{
		    if(timer!=null)
		    	timer.cancel();
		    mediaPlayer.stop();
		    mediaPlayer.release();
		    mediaPlayer = null;
		    this.released=true;

		 }
	}
	  
	public final void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		// The flag stops seek-bar updates once release has run.
		if(!this.released)
			seekBar.setSecondaryProgress(percent);
	}
	  
	public final void onCompletion(MediaPlayer mp)
	{
		Log.e("mediaPlayer", "onCompleted");
	}

	public final void onPrepared(MediaPlayer mp)
	{
		if(mediaPlayer!=null)
		{
			mp.start();
			dbHelper.incrementListenCount(this.activity.currentItem.id);
			loadingView.clearAnimation();
   		    loadingView.setVisibility(View.INVISIBLE);
   		    activity.showContent();
		}
	}
}
