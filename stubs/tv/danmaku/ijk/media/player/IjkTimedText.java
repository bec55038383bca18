// Stand-in for ijkplayer's IjkTimedText: the subtitle type in OnTimedTextListener. This stand-in
// never produces one.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private IjkTimedText() {
    }
}
