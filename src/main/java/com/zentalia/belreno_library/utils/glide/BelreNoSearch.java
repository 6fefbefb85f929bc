/*
 * Builds and starts one Glide image load from a path and a PrimeImageLoadConfig. load hands
 * everything to doLoad, which picks a GIF, bitmap or drawable request. doLoad then layers crop,
 * transforms, caching, priority, signature, transitions, thumbnail, error and placeholder onto it
 * before choosing where the image goes. An exception thrown while building or starting the request
 * falls back to the config's error resource on the image view.
 */
package com.zentalia.belreno_library.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import transformations.AppUtils;
import transformations.BonjourHelper;
import transformations.CircleCrop;
import transformations.Grayscale;
import transformations.RoundedCorners;

public class BelreNoSearch {
    //默认配置
    public static PrimeImageLoadConfig defaultConfig = new PrimeImageLoadConfig.Builder()
            .cropMode(0).asBitmap(true)
            .placeholderId(null)//默认无
            .errorId(null)
            .diskCache(PrimeImageLoadConfig.DiskCache.SOURCE)//缓存原始图片
            .priority(PrimeImageLoadConfig.LoadPriority.HIGH)//优先级：高
            .build();

    /**
     * path may be any model Glide accepts; null becomes an empty string so path.toString() for the
     * signature cannot throw.
     */
    private static void doLoad(final Context context, final ImageView imageView, Object path, PrimeImageLoadConfig config, final AuthDialog authDialog) {
        if (path == null) {
            path = "";
        }
        // Set before the try block so the catch handler can read config.errorId() without a null
        // check.
        if (config == null) {
            config = defaultConfig;
        }
        try {
            // Only one of the branches below runs: asGif first, then asBitmap, then a plain drawable load.
            RequestBuilder builder = null;
            if (config.asGif()) {
                RequestBuilder<GifDrawable> request = Glide.with(context).asGif().load(path);
                builder = request;
                // cropMode 0 selects centerCrop; any other value, such as 1, selects fitCenter.
                if (config.cropMode() == 0) {
                    request.centerCrop();
                } else {
                    request.fitCenter();
                }
            } else if (config.asBitmap()) {
                RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(path);
                builder = request;
                if (config.cropMode() == 0) {
                    request.centerCrop();
                } else {
                    request.fitCenter();
                }
                // At most one transform applies, the first true flag in this order; GIF and
                // drawable loads never read these flags.
                if (config.appUtilsTransform()) {
                    request.transform(new AppUtils(context, 50, 50));
                } else if (config.circleCrop()) {
                    request.transform(new CircleCrop(context));
                } else if (config.grayscale()) {
                    request.transform(new Grayscale(context));
                } else if (config.roundedCorners()) {
                    request.transform(new RoundedCorners(context, 8, 8));
                } else if (config.customTransform()) {
                    request.transform(new BonjourHelper(context, config.transformValue()));
                }
            } else {
                RequestBuilder<Drawable> request = Glide.with(context).load(path);
                // crossFade is read only for plain drawable loads.
                if (config.crossFade()) {
                    request.transition(DrawableTransitionOptions.withCrossFade());
                }
                builder = request;
                if (config.cropMode() == 0) {
                    request.centerCrop();
                } else {
                    request.fitCenter();
                }
            }
            builder.diskCacheStrategy(config.diskCache().getStrategy())
                    .skipMemoryCache(config.skipMemoryCache())
                    .priority(config.priority().getPriority());
            // A request holds one transition, so this replaces any set earlier. The animator or
            // animateResId checks below can replace it again, with animator checked first.
            builder.transition(GenericTransitionOptions.withNoTransition());//不使用动画
            // The signature joins the cache key: changing signatureKey, say to "v2", makes the
            // same path miss earlier cache entries; without it the path string is used.
            if (config.signatureKey() != null) {
                builder.signature(new ObjectKey(config.signatureKey()));
            } else {
                builder.signature(new ObjectKey(path.toString()));
            }
            if (config.animator() != null) {
                builder.transition(GenericTransitionOptions.with(config.animator()));
            } else if (config.animateResId() != null) {
                builder.transition(GenericTransitionOptions.with(config.animateResId()));
            }
            // Loads a preview at that fraction of the target size, e.g. 0.25 for a quarter; Glide
            // throws for values above 1, and the catch then shows the error resource.
            if (config.thumbnailMultiplier() > 0) {
                builder.thumbnail(config.thumbnailMultiplier());
            }
            if (config.errorId() != null) {
                builder.error((int) config.errorId());
            }
            if (config.placeholderId() != null) {
                builder.placeholder(config.placeholderId());
            }
            config.log();
            // Attached only when an AuthDialog is passed.
            if (authDialog != null) {
                attachListener(builder, authDialog);
            }

            // With a thumbnailUrl the result goes only to imageView and the config targets are
            // ignored. If imageView is null, into is never called, so nothing loads.
            if (config.thumbnailUrl() != null) {
                RequestBuilder<Bitmap> thumbnail = Glide.with(context).asBitmap().load(config.thumbnailUrl());
                if (imageView != null) {
                    builder.thumbnail(thumbnail).into(imageView);
                }
            } else {
                applyTarget(builder, config, imageView);
            }

        } catch (Exception e) {
            // Only synchronous exceptions land here; load failures Glide reports later show the
            // errorId drawable set above.
            if (imageView != null && config.errorId() != null) {
                imageView.setImageResource(config.errorId());
            }
        }
    }

    public static void load(Context context, ImageView imageView, String path, PrimeImageLoadConfig config, final AuthDialog authDialog) {
        doLoad(context, imageView, path, config, authDialog);
    }

    private static void attachListener(RequestBuilder builder, final AuthDialog authDialog) {
        // Both callbacks return false, so Glide still updates the target itself; the listener only
        // observes.
        builder.listener(new RequestListener() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }

    /**
     * First non-null destination wins, in this order, with imageView last; if all are null the
     * request never starts.
     */
    private static void applyTarget(RequestBuilder builder, PrimeImageLoadConfig config, ImageView imageView) {
        if (config.bitmapTarget() != null) {
            builder.into(config.bitmapTarget());
        } else if (config.viewTarget() != null) {
            builder.into(config.viewTarget());
        } else if (config.notificationTarget() != null) {
            builder.into(config.notificationTarget());
        } else if (config.appWidgetTarget() != null) {
            builder.into(config.appWidgetTarget());
        } else if (imageView != null) {
            builder.into(imageView);
        }
    }
}
