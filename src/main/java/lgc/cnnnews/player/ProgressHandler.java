/*
 * Runs on the thread whose looper created it and copies player progress into the seek bar and the
 * time labels.
 */
package lgc.cnnnews.player;

import android.os.Handler;
import android.os.Message;

	final class ProgressHandler extends Handler {
		
		final PlayerController owner;
		
		ProgressHandler(PlayerController instance)
		{
			this.owner=instance;
		}
		
	    @Override
	    public final void handleMessage(Message msg)
	    {
	        if(owner.mediaPlayer!=null)
	        {
		        int position = owner.mediaPlayer.getCurrentPosition();//当前播放位置
		        int duration = owner.mediaPlayer.getDuration();
		        
		        if (duration > 0) //按播放位置更新进度条和时间
		        {
		          // Scales the position to the bar's range; e.g. max 100, position 30000 and
		          // duration 120000 give 25. The duration check avoids dividing by zero.
		          long pos = owner.seekBar.getMax() * position / duration;
		          owner.seekBar.setProgress((int) pos);
		          owner.updateTimeViews(owner.mediaPlayer.getCurrentPosition(),owner.mediaPlayer.getDuration());
		        }   
	        }
	    }
	}
