package tv.danmaku.ijk.media.player;

/** Stand-in for ijkplayer's IjkMediaPlayer: decodes nothing; the option categories the app uses. */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
}
