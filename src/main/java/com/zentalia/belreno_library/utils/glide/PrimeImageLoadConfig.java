/*
 * Carries the options of one Glide load as private fields with a getter each, filled once from a
 * Builder by the private constructor. The Builder holds the defaults (disk cache ALL, priority
 * HIGH, cropMode 0, transformValue 90) and setters for some options. The other fields keep those
 * defaults or whatever toBuilder copied in. The two enums translate the library's priority and
 * cache names into Glide's Priority and DiskCacheStrategy. Each option lives in the config, the
 * Builder, the constructor and toBuilder, so a new one must be added in all four.
 */
package com.zentalia.belreno_library.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

/**
 * Options for one image load, read by BelreNoSearch.doLoad. The constructor is private, so
 * instances come only from Builder.build(). To get a changed copy, go through toBuilder and build
 * again.
 */
public class PrimeImageLoadConfig {

    /**
     * Integer, so null means no placeholder; doLoad only calls placeholder when set.
     */
    private Integer placeholderId;
    /**
     * Null means no error drawable, and also no fallback image when doLoad catches an exception.
     */
    private Integer errorId;
    /**
     * Read only for plain drawable loads, when neither asGif nor asBitmap is set.
     */
    private boolean crossFade;
    private int sizeMode;
    /**
     * 0 means centerCrop; every other value means fitCenter.
     */
    private int cropMode = 0;

    /**
     * asGif is checked first, so it wins when both decode flags are true; with neither, a drawable
     * is loaded.
     */
    private boolean asGif;
    private boolean asBitmap;

    private boolean skipMemoryCache;
    /**
     * No default here; built configs get the Builder's ALL unless it is set.
     */
    private DiskCache diskCache;

    /**
     * Used only when greater than 0.
     */
    private float thumbnailMultiplier;
    /**
     * When non-null, doLoad sends the result to the ImageView and skips the four targets below.
     */
    private String thumbnailUrl;

    /**
     * Checked by applyTarget in this field order, before the ImageView.
     */
    private SimpleTarget<Bitmap> bitmapTarget;
    private ViewTarget<? extends View, Drawable> viewTarget;
    private NotificationTarget notificationTarget;
    private AppWidgetTarget appWidgetTarget;

    private Integer animateResId;
    /**
     * Takes precedence over animateResId.
     */
    private ViewPropertyTransition.Animator animator;

    private LoadPriority priority;
    /**
     * Only the bitmap path reads these flags, and at most one applies, in the order appUtils,
     * circleCrop, grayscale, roundedCorners, customTransform.
     */
    private boolean roundedCorners;
    private boolean circleCrop;
    private boolean grayscale;

    private boolean customTransform;
    private boolean appUtilsTransform;

    /**
     * Argument to the custom transform, read only when customTransform is true.
     */
    private int transformValue;
    private int retryCount = 0;
    /**
     * Replaces the path string as the Glide cache signature when non-null.
     */
    private String signatureKey;

    public LoadLog log() {
        return null;
    }

    /**
     * 每个配置器Config对应一个Builder, Builder中每个属性要与Config中的对应
     */
    public static Builder toBuilder(PrimeImageLoadConfig config) {
        // Every field is copied, including those the Builder has no setter for, so a rebuilt
        // config keeps them. Object fields such as targets and the animator are shared, not
        // cloned. A null config throws NullPointerException.
        Builder builder = new Builder();
        builder.placeholderId = config.placeholderId;
        builder.errorId = config.errorId;
        builder.crossFade = config.crossFade;
        builder.sizeMode = config.sizeMode;
        builder.cropMode = config.cropMode;
        builder.asGif = config.asGif;
        builder.asBitmap = config.asBitmap;
        builder.skipMemoryCache = config.skipMemoryCache;
        builder.diskCache = config.diskCache;
        builder.thumbnailMultiplier = config.thumbnailMultiplier;
        builder.thumbnailUrl = config.thumbnailUrl;
        builder.bitmapTarget = config.bitmapTarget;
        builder.viewTarget = config.viewTarget;
        builder.notificationTarget = config.notificationTarget;
        builder.appWidgetTarget = config.appWidgetTarget;
        builder.animateResId = config.animateResId;
        builder.animator = config.animator;
        builder.priority = config.priority;
        builder.circleCrop = config.circleCrop;
        builder.appUtilsTransform = config.appUtilsTransform;
        builder.grayscale = config.grayscale;
        builder.roundedCorners = config.roundedCorners;
        builder.retryCount = config.retryCount;
        builder.customTransform = config.customTransform;
        builder.transformValue = config.transformValue;
        builder.signatureKey = config.signatureKey;
        return builder;
    }

    public Integer animateResId() {
        return animateResId;
    }

    public ViewPropertyTransition.Animator animator() {
        return animator;
    }

    public AppWidgetTarget appWidgetTarget() {
        return appWidgetTarget;
    }

    public int cropMode() {
        return cropMode;
    }

    public DiskCache diskCache() {
        return diskCache;
    }

    public Integer errorId() {
        return errorId;
    }

    public NotificationTarget notificationTarget() {
        return notificationTarget;
    }

    public Integer placeholderId() {
        return placeholderId;
    }

    public LoadPriority priority() {
        return priority;
    }

    public int transformValue() {
        return transformValue;
    }

    public SimpleTarget<Bitmap> bitmapTarget() {
        return bitmapTarget;
    }

    public String signatureKey() {
        return signatureKey;
    }

    public float thumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    public String thumbnailUrl() {
        return thumbnailUrl;
    }

    public ViewTarget<? extends View, Drawable> viewTarget() {
        return viewTarget;
    }

    public boolean asBitmap() {
        return asBitmap;
    }

    public boolean asGif() {
        return asGif;
    }

    public boolean roundedCorners() {
        return roundedCorners;
    }

    public boolean circleCrop() {
        return circleCrop;
    }

    public boolean crossFade() {
        return crossFade;
    }

    public boolean grayscale() {
        return grayscale;
    }

    public boolean customTransform() {
        return customTransform;
    }

    public boolean appUtilsTransform() {
        return appUtilsTransform;
    }

    public boolean skipMemoryCache() {
        return skipMemoryCache;
    }

    /**
     * Copies the Builder's values at build time, so changing the Builder afterwards leaves this
     * config unchanged and one Builder can produce several variants.
     */
    private PrimeImageLoadConfig(Builder builder) {
        this.placeholderId = builder.placeholderId;
        this.errorId = builder.errorId;
        this.crossFade = builder.crossFade;
        this.sizeMode = builder.sizeMode;
        this.cropMode = builder.cropMode;
        this.asGif = builder.asGif;
        this.asBitmap = builder.asBitmap;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.diskCache = builder.diskCache;
        this.thumbnailMultiplier = builder.thumbnailMultiplier;
        this.thumbnailUrl = builder.thumbnailUrl;
        this.bitmapTarget = builder.bitmapTarget;
        this.viewTarget = builder.viewTarget;
        this.notificationTarget = builder.notificationTarget;
        this.appWidgetTarget = builder.appWidgetTarget;
        this.animateResId = builder.animateResId;
        this.animator = builder.animator;
        this.priority = builder.priority;
        this.roundedCorners = builder.roundedCorners;
        this.circleCrop = builder.circleCrop;
        this.grayscale = builder.grayscale;
        this.customTransform = builder.customTransform;
        this.appUtilsTransform = builder.appUtilsTransform;
        this.transformValue = builder.transformValue;
        this.retryCount = builder.retryCount;
        this.signatureKey = builder.signatureKey;
    }

    public static class LoadLog {
    }

    /**
     * Each setter stores its value and returns this, so calls chain and end with build().
     */
    public static class Builder {

        private Integer placeholderId;
        private Integer errorId;
        private boolean crossFade;
        private int sizeMode;
        private int cropMode = 0;

        private boolean asGif;
        private boolean asBitmap;

        private boolean skipMemoryCache;
        /**
         * ALL here, while defaultConfig in BelreNoSearch asks for SOURCE.
         */
        private DiskCache diskCache = DiskCache.ALL;

        private float thumbnailMultiplier;
        private String thumbnailUrl;

        private SimpleTarget<Bitmap> bitmapTarget;
        private ViewTarget<? extends View, Drawable> viewTarget;
        private NotificationTarget notificationTarget;
        private AppWidgetTarget appWidgetTarget;

        private Integer animateResId;
        private ViewPropertyTransition.Animator animator;

        private LoadPriority priority = LoadPriority.HIGH;
        private boolean roundedCorners;
        private boolean circleCrop;
        private boolean grayscale;

        private boolean customTransform;
        private boolean appUtilsTransform;
        /**
         * Used only when customTransform is true.
         */
        private int transformValue = 90;

        private int retryCount = 0;
        private String signatureKey;

        public PrimeImageLoadConfig build() {
            return new PrimeImageLoadConfig(this);
        }

        public Builder asBitmap(boolean asBitmap) {
            this.asBitmap = asBitmap;
            return this;
        }

        public Builder crossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        /**
         * Any int is accepted; only 0 is treated specially.
         */
        public Builder cropMode(int cropMode) {
            this.cropMode = cropMode;
            return this;
        }

        /**
         * Passing null makes doLoad throw when it reads the strategy. The catch then shows the
         * error resource, if any, and no request starts.
         */
        public Builder diskCache(DiskCache diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        /**
         * Null leaves the load without an error drawable.
         */
        public Builder errorId(Integer errorIdValue) {
            this.errorId = errorIdValue;
            return this;
        }

        public Builder placeholderId(Integer placeholderIdValue) {
            this.placeholderId = placeholderIdValue;
            return this;
        }

        /**
         * Like diskCache, a null here makes doLoad fail inside its try block.
         */
        public Builder priority(LoadPriority priority) {
            this.priority = priority;
            return this;
        }

        public Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }
    }

    /**
     * Maps one-to-one onto Glide's Priority with the same names.
     */
    public enum LoadPriority {
        LOW(Priority.LOW),
        NORMAL(Priority.NORMAL),
        HIGH(Priority.HIGH),
        IMMEDIATE(Priority.IMMEDIATE);

        Priority priority;

        private LoadPriority(Priority priority) {
            this.priority = priority;
        }

        public Priority getPriority() {
            return priority;
        }
    }

    /**
     * SOURCE caches the fetched data before decoding (DATA), RESULT the decoded and transformed
     * resource (RESOURCE), ALL both, NONE neither. The names differ from Glide's, so check this
     * table when mapping.
     */
    public enum DiskCache {
        NONE(DiskCacheStrategy.NONE),
        SOURCE(DiskCacheStrategy.DATA),
        RESULT(DiskCacheStrategy.RESOURCE),
        ALL(DiskCacheStrategy.ALL);

        private DiskCacheStrategy strategy;

        private DiskCache(DiskCacheStrategy strategy) {

            this.strategy = strategy;
        }

        public DiskCacheStrategy getStrategy() {
            return strategy;
        }
    }


}
