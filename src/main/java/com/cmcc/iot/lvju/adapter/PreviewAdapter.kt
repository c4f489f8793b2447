/*
 * Shows a scrollable list of media items, each as a Glide-loaded image or an ExoPlayer-backed
 * video, and a tap on either one calls onClose. The view type is the item's type, and 1 selects
 * the image holder. Each video holder builds its own player the first time it is bound and keeps
 * it in players. Attaching and detaching the view resume and pause that player. Recycling the
 * holder stops and releases the player and forgets it, and releaseAll frees any players that are
 * still held.
 */
package com.cmcc.iot.lvju.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cmcc.iot.lvju.bean.MomentMedia
import com.cmcc.iot.lvju.databinding.ItemImagePreviewBinding
import com.cmcc.iot.lvju.databinding.ItemVideoPreviewBinding

class PreviewAdapter(
    private val list: List<MomentMedia>,
    private val onClose: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the player most recently built in onBindViewHolder. That player is also held in
     * players.
     */
    var currentPlayer: ExoPlayer? = null

    /**
     * Holds players that have been built and not yet recycled. releaseAll empties it.
     */
    private val players = mutableSetOf<ExoPlayer>()

    override fun getItemViewType(position: Int): Int {
        // The item type is passed through unchanged, so onCreateViewHolder receives it as
        // viewType.
        return list[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1 = image, anything else = video
        return if (viewType == 1) {
            ImageVH(
                ItemImagePreviewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            VideoVH(
                ItemVideoPreviewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    @UnstableApi
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        // 图片
        if (holder is ImageVH) {
            Glide.with(holder.itemView)
                .load(item.url)
                .into(holder.b.photoView)
        }
        if (holder is VideoVH) {

            // 已有 player → 直接继续播放
            if (holder.player != null) {
                holder.player?.playWhenReady = true
                holder.player?.play()
                holder.isPlaying = true
                // The early return keeps the holder's existing player instead of building a second
                // one for the same view.
                return
            }
            // A holder only reaches this point with no player, either on its first bind or after
            // onViewRecycled has cleared it.
            val player =
                ExoPlayer.Builder(holder.itemView.context).build()
            holder.player = player
            holder.b.playerView.player = player

            // This is overwritten on every new player; releaseAll reaches every player in players.
            // Earlier players are released in onViewRecycled.
            currentPlayer = player //放正常播放的player
            players.add(player)
            //设置不显示任何控制器
            setupHiddenController(holder.b.playerView)
            // 设置 ExoPlayer
            player.setMediaItem(MediaItem.fromUri(item.url))
            player.prepare()
            player.playWhenReady = true
            holder.isPlaying = true
            // This listener is set only when a player is built, because the early return above
            // skips this line.
            holder.b.playerView.setOnClickListener { onClose.invoke() }

        }

    }

    @OptIn(UnstableApi::class)
    fun setupHiddenController(playerView: PlayerView) {
        // Every change in controller visibility is answered by hiding the controller again, so it
        // cannot stay on screen.
        playerView.setControllerVisibilityListener(
            PlayerView.ControllerVisibilityListener { visibility ->
                playerView.hideController()
            }
        )
        // 立即隐藏
        playerView.hideController()
        // With auto-show off, the controller is not shown when playback starts or ends.
        playerView.setControllerAutoShow(false)
        playerView.setControllerShowTimeoutMs(0)
    }

    /**
     * Only holders that already have a player resume. A holder that has never been bound is
     * skipped.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is VideoVH) {
            if (holder.player != null) {
                holder.player?.playWhenReady = true
                holder.player?.play()
                holder.isPlaying = true
            }
        }
    }

    /**
     * The player is paused but kept, so reattaching the view resumes from the same position.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VideoVH) {
            holder.player?.pause()
            holder.isPlaying = false
        }
    }

    /**
     * A recycled holder may be rebound to a different item. Releasing the player and setting it to
     * null makes the next bind build a new one.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is VideoVH) {
            holder.player?.let { players.remove(it) }
            holder.player?.stop()
            holder.player?.release()
            holder.player = null
            holder.isPlaying = false
        }
    }

    /**
     * Stops and releases every tracked player, then clears the set and currentPlayer.
     */
    fun releaseAll() {
        players.forEach {
            it.stop()
            it.release()
        }
        players.clear()
        currentPlayer?.stop()
        currentPlayer?.release()
        currentPlayer = null
    }

    override fun getItemCount(): Int = list.size

    inner class ImageVH(val b: ItemImagePreviewBinding) :
        RecyclerView.ViewHolder(b.root) {
        init {
            // Set once in init because the listener does not depend on which item is bound.
            b.photoView.setOnClickListener { onClose.invoke() }
        }

    }

    /**
     * player is null until the first bind and again after recycling. isPlaying records the last
     * play or pause request.
     */
    inner class VideoVH(val b: ItemVideoPreviewBinding) :
        RecyclerView.ViewHolder(b.root) {
        var player: ExoPlayer? = null
        var isPlaying = false
    }


}
