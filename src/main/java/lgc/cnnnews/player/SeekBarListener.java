/*
 * Seeks the player only when the user lets go of the seek bar, so a drag does not seek at every
 * step.
 */
package lgc.cnnnews.player;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final PlayerController owner;
	boolean dragging;
	
	SeekBarListener(PlayerController instance)
	{
		this.owner=instance;
		this.dragging=false;
	}
	    
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) 
	{
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) 
	{

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) 
	{
		if(owner.mediaPlayer!=null)
	    {
	      int current = seekBar.getProgress();
	      int max = seekBar.getMax();
	      // Maps the bar fraction to milliseconds; e.g. progress 25 of max 100 with duration
	      // 120000 seeks to 30000, and max 0 seeks to 0.
	      int seekPosition = owner.mediaPlayer != null && max != 0 ? (int) ((current / (float) max) * owner.mediaPlayer.getDuration()): 0;
	      
	      owner.mediaPlayer.seekTo(seekPosition);
	    }
	}
}
