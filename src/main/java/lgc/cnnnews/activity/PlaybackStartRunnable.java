package lgc.cnnnews.activity;

final class PlaybackStartRunnable
    implements Runnable
{

    final PlayingActivity playingActivity;

    PlaybackStartRunnable(PlayingActivity playingactivity)
    {
        super();
        playingActivity = playingactivity;
    }

    @Override
    public final void run()
    {
        // Reads currentItem when run, so it plays the item that is current then.
        playingActivity.player.loadSource(playingActivity.currentItem.mp3Url);
    }
}
