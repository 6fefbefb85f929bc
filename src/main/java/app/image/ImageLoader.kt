/*
 * Loads images into ImageViews through Glide, choosing one of four styles: a circle with a text
 * placeholder, a circular crop, rounded corners or a plain load. It also starts bare bitmap and
 * GIF requests. Every styled request goes through loadImageWithOptions, which tests in a fixed
 * order: a non-empty name first, then the circle flag, then a positive radius, and otherwise a
 * plain load. needCache false skips the memory cache and turns off the disk cache for that
 * request. Text placeholders need the view's width, so loadImageWithName reads it through
 * measureWidth and defers to a posted callback when the width is still unknown.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zentalia.app.glide.request.BitmapRequest
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmsrecyclerview.ListImageConfig
import com.zentalia.utils.BitmapUtils
import com.zentalia.utils.ManagerIcon
import com.zentalia.utils.UrlUtils
import app.async.BaseResultListener
import core.AppContext
object ImageLoader {

    /**
     * Same as loadTrackImage with the default icon lookup; item can still be null because the type
     * bound is nullable.
     */
    @JvmStatic
    fun <PlayItem : LPPlayItem?> load2(view: ImageView?, item: PlayItem) {
        loadTrackImage(view, item)
    }

    // 加载播放项图片，艺人以圆形显示
    @JvmStatic
    fun <PlayItem : LPPlayItem?> loadTrackImage(target: ImageView?, item: PlayItem?, defIcon: Int = -1) {
        // A null item gives a null URL, no circle and no name.
        val imgUrl: String? = item?.trackImage
        // -1 means no icon was given, so ManagerIcon picks one from the item, which may itself be
        // null.
        val defaultIcon: Int = if ((defIcon == -1)) ManagerIcon.getDefaultIcon(item) else defIcon
        val isCircleImg: Boolean = item?.isArtist ?: false
        // Only artists get a name. A non-empty name sends loadImageWithOptions down the
        // text-placeholder circle path, while an artist with an empty track name falls to the
        // plain circle crop with defaultIcon.
        val tName: String = if (item?.isArtist == true) item?.trackName ?: "" else ""
        // The list image size dimension is passed as the corner radius, so non-artist items get
        // rounded corners whenever that pixel size is above 0. The name path ignores both
        // placeholder and radius.
        loadImageWithOptions(target, imgUrl, defaultIcon, isCircleImg, tName, AppContext.sResources.getDimensionPixelSize(ListImageConfig.imageSize), true)
    }

    @JvmStatic
    fun loadBitmap(url: String?, retryTime: Int, needCache: Boolean, callback: BaseResultListener<Bitmap>) {
        // The fourth flag is always false here, and the bitmap or the failure arrives only through
        // callback, not as a return value.
        BitmapRequest.start(url, retryTime, needCache, false, callback)
    }

    @JvmStatic
    fun loadBitmapWithDefaultRetry(url: String?, callback: BaseResultListener<Bitmap>) {
        // Fixed at 3 retries with caching off.
        loadBitmap(url, 3, false, callback)
    }

    fun loadCircleImage(imageView: ImageView?, imageUrl: String?, placeHolder: Int, placeHolderBitmap: Bitmap? = null, needCache: Boolean = true) {
        // Nothing happens for a null view.
        imageView?.run {
            // An explicit bitmap wins, so callers passing -1 as placeHolder must also supply
            // placeHolderBitmap.
            val placeBitmap = placeHolderBitmap ?: BitmapUtils.fromResource(placeHolder)
            val res = AppContext.sResources
            // The same drawable serves as placeholder and error image, so a failed load leaves the
            // placeholder showing.
            val draw = BitmapDrawable(res, placeBitmap)
            // With needCache true every variant is cached on disk; with false neither the memory
            // nor the disk cache is used.
            Glide.with(AppContext.context)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(
                            RequestOptions()
                                    .skipMemoryCache(!needCache)
                                    .diskCacheStrategy(if (needCache) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
                    )
                    .transform(CircleCrop())
                    .placeholder(draw)
                    .error(draw)
                    .into(this)
        }
    }

    private fun loadCroppedImage(view: ImageView, imageUrl: String?, name: String?, needCache: Boolean) {
        // This runs from the posted callback after layout, so view.width is the laid-out width
        // rather than the layout-param width.
        loadCircleImage(view, imageUrl, -1, BitmapUtils.createTextBitmap(name, view.width), needCache)
    }

    @JvmStatic
    fun loadGif(target: ImageView?, url: Any?, placeHolder: Int, errorPlaceHolder: Int) {
        // A null URL returns before touching the view, so it keeps whatever it showed before and
        // no placeholder is set.
        if (url == null) {
            return
        }
        target?.run {
            // No cache options are applied here, so Glide's defaults hold.
            Glide.with(AppContext.context)
                    .asGif()
                    .load(url)
                    .placeholder(placeHolder)
                    .error(errorPlaceHolder)
                    .into(this)
        }
    }

    /**
     * 通用的目标图加载
     */
    @JvmStatic
    fun loadImage(view: ImageView?, imageUrl: String?, placeHolder: Int) {
        // An empty name, no circle and radius 0 always reach loadImageSimple with caching on.
        loadImageWithOptions(view, imageUrl, placeHolder, false, "", 0, true)
    }

    /**
     * 可选择性加载目标图, 可自定义占位图
     */
    @JvmStatic
    fun loadImageWithOptions(imageView: ImageView?, imageUrl: String?, placeHolder: Int
                                     , isCircle: Boolean = false
                                     , name: String? = ""
                                     , roundRadius: Int = 0
                                     , needCache: Boolean = true) {
        // Name is checked first, so it overrides isCircle, roundRadius and placeHolder. For
        // example, name "ab" with isCircle false still draws a circle with a text placeholder.
        if (!TextUtils.isEmpty(name)) {
            loadImageWithName(imageView, imageUrl, name, needCache)
            return
        }
        if (isCircle) {
            loadCircleImage(imageView, imageUrl, placeHolder, null, needCache)
            return
        }
        // Only a positive radius rounds the corners; 0 or a negative value falls through to the
        // plain load.
        if (roundRadius > 0) {
            loadRoundedImage(imageView, imageUrl, placeHolder, roundRadius, needCache)
            return
        }
        loadImageSimple(imageView, imageUrl, placeHolder, needCache)
    }

    @JvmStatic
    fun loadRoundedImage(imageView: ImageView?, imageUrl: String?, placeHolder: Int, roundRadius: Int, needCache: Boolean) {
        imageView?.run {
            // Unlike loadImageSimple, an empty URL still goes to Glide, so placeHolder shows as
            // the error image.
            Glide.with(AppContext.context)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(
                            RequestOptions()
                                    .skipMemoryCache(!needCache)
                                    .diskCacheStrategy(if (needCache) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE))
                    .transform(RoundedCorners(roundRadius))
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .into(this)
        }
    }

    fun loadImageWithName(imageView: ImageView?, imageUrl: String?, name: String?, needCache: Boolean) {
        // The fixed layout-param width, or otherwise the current width, which is 0 before the
        // first layout.
        var width = imageView?.measureWidth() ?: 0
        if (width > 0) {
            // With a known width the text bitmap can be sized now. The -1 placeholder is never
            // read because a bitmap is supplied.
            loadCircleImage(imageView, imageUrl, -1, BitmapUtils.createTextBitmap(name, width), needCache)
        } else if (imageView != null) {
            // 尚未测量出宽度时，等布局完成后再生成名称占位图
            imageView.post { loadCroppedImage(imageView, imageUrl, name, needCache) }
        }
    }

    fun loadImageSimple(imageView: ImageView?, imageUrl: Any?, placeHolder: Int, needCache: Boolean) {
        imageView?.run {
            // An empty model skips Glide and sets the placeholder resource directly.
            if (UrlUtils.isEmpty(imageUrl)) {
                setImageResource(placeHolder)
            } else {
                Glide.with(AppContext.context)
                        .asBitmap()
                        .load(imageUrl) // 它实际上是 Object. 可以是URI/URL/filePath/references/byte [].. etc...
                        .apply(
                                RequestOptions()
                                        .skipMemoryCache(!needCache)
                                        .diskCacheStrategy(if (needCache) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
                        ) // 请求选项...
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .into(this)
            }
        }
    }

    fun View.measureWidth(): Int {
        val params: ViewGroup.LayoutParams? = this.layoutParams
        // 如果是fixed Dp，那么就取 params.width
        // 如果是 wrap 或者 match 为父时，就取现在的宽度
        // wrap:  -2
        // match parent : -1
        var w: Int = params?.width ?: -3
        // A positive params width is a fixed pixel size. MATCH_PARENT (-1), WRAP_CONTENT (-2) and
        // missing params (-3) all fall back to the current width.
        if (w > 0) {
            return w
        } else {
            return width
        }
    }

}
