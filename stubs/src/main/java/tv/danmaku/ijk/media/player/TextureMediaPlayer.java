package tv.danmaku.ijk.media.player;

/** Stand-in for ijkplayer's TextureMediaPlayer (the customised one that reports a network speed). */
public class TextureMediaPlayer implements IMediaPlayer {
    /** Bytes per second read from the network; this stand-in streams nothing. */
    public long getTcpSpeed() {
        return 0;
    }
}
