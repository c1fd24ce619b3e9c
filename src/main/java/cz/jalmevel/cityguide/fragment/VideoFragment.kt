/*
 * Streams an HLS playlist with ExoPlayer into the layout's player view and shows a progress bar
 * while it buffers. The URL comes from arguments, with a built-in fallback, and is parsed in
 * onCreate. Each onStart builds a fresh player and seeks it to the saved window and position.
 * releasePlayer saves that position and the play flag before freeing the player. It runs in
 * onPause up to API 23 and in onStop above it, so exactly one of the two releases the player.
 */
package cz.jalmevel.cityguide.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext

const val BUNDLE_PLAYLIST_URL = "BUNDLE_PLAYLIST_URL"

class VideoFragment : BaseFragment() {
    companion object {
        fun newInstance(playlistUrl: String?): VideoFragment {
            val instance = VideoFragment()

            val bundle = Bundle()
            bundle.putString(BUNDLE_PLAYLIST_URL, playlistUrl)

            instance.arguments = bundle
            return instance
        }
    }

    /**
     * Set in onCreate, which always runs before onStart reads it.
     */
    private lateinit var playlistUrl : Uri

    private var player: SimpleExoPlayer? = null

    /**
     * These values carry playback state across a release and rebuild. The defaults start the first
     * window at its beginning and play as soon as the player is ready.
     */
    private var playWhenReady = true
    private var currentWindow = 0
    private var playbackPosition: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback is used both when there are no arguments and when newInstance was given a
        // null URL, since putString stores that null.
        val url = arguments?.getString(BUNDLE_PLAYLIST_URL) ?: "http://playertest.longtailvideo.com/adaptive/bipbop/bipbop.m3u8"
        playlistUrl = Uri.parse(url)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video , container, false)
    }

    override fun onStart() {
        super.onStart()
        val bandwidthMeter: BandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
        val trackSelector: TrackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

        val renderersFactory = DefaultRenderersFactory(appContext)
        val loadControl = DefaultLoadControl()
        // A new player is built on every start, and only playbackPosition, currentWindow and
        // playWhenReady link it to the player released before.
        val player = SimpleExoPlayer.Builder(appContext, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build()
        this.player = player
        val playerView = requireView().findViewById<PlayerView>(R.id.video_view)
        playerView.player = player

        val bandwidthMeter2 = DefaultBandwidthMeter()
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(appContext, Util.getUserAgent(appContext, "Exo2"), bandwidthMeter2)
        val handler = Handler()


        val currentPlaylistUrl = playlistUrl
        val mediaSourcePlaylist = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(currentPlaylistUrl))

        // Prepare the player with the source.
        player.prepare(mediaSourcePlaylist)

        player.playWhenReady = playWhenReady

        player.addListener(object : Player.EventListener {
            override fun onLoadingChanged(isLoading: Boolean) {}
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
            override fun onSeekProcessed() {}
            override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}
            override fun onPlayerError(error: ExoPlaybackException) {}
            override fun onRepeatModeChanged(repeatMode: Int) {}
            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
            override fun onPositionDiscontinuity(reason: Int) {}

            // Only READY and BUFFERING change the spinner, while the idle and ended states leave
            // it as it was.
            override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
                when (state) {
                    Player.STATE_READY -> {
                        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
                    }
                    Player.STATE_BUFFERING ->
                        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
                }
            }
        })

        // The second prepare passes false for resetPosition and resetState, so the seek to the
        // saved window and position is kept instead of playback starting over.
        player.seekTo(currentWindow, playbackPosition)
        player.prepare(mediaSourcePlaylist, false, false)
    }

    private fun releasePlayer() {
        // State is read before release because a released player can no longer be used. Setting
        // the field to null makes any further call a no-op.
        player?.also {
                playbackPosition = it.currentPosition
                currentWindow = it.currentWindowIndex
                playWhenReady = it.playWhenReady
                it.release()
                player = null
            }
    }

    override fun onPause() {
        super.onPause()
        // From API 24 a paused activity can stay visible in multi-window mode, so on those
        // versions the player is kept until onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }
}
