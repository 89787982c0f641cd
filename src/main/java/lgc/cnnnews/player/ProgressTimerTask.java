/*
 * Runs on the Timer thread and only posts a message, so ProgressHandler updates the views; it is
 * skipped when not playing or while the bar is held.
 */
package lgc.cnnnews.player;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	
	final PlayerController owner;
	
	ProgressTimerTask(PlayerController instance)
	{
		this.owner=instance;
	}
	
	  @Override
	  public final void run()
	  {
	    if (owner.mediaPlayer!= null && owner.mediaPlayer.isPlaying()
	        && !owner.seekBar.isPressed()) //播放进度条没有被按下且媒体播放器在播放中
	    { 
	    	owner.progressHandler.sendEmptyMessage(0);
	    }
	  }
	}
