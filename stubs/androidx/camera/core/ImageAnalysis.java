// Stand-in for AndroidX CameraX (androidx.camera, not served by any registry). The camera is a device
// that this host lacks: the use cases bind, and no frame ever arrives.
package androidx.camera.core;

import androidx.camera.core.resolutionselector.ResolutionSelector;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final ResolutionSelector resolutionSelector;
    private final int backpressureStrategy;
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis(ResolutionSelector resolutionSelector, int backpressureStrategy) {
        this.resolutionSelector = resolutionSelector;
        this.backpressureStrategy = backpressureStrategy;
    }

    /** Frames would reach the analyzer on the executor; with no camera, none comes. */
    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public static final class Builder {
        private ResolutionSelector resolutionSelector;
        private int backpressureStrategy = STRATEGY_KEEP_ONLY_LATEST;

        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            this.resolutionSelector = resolutionSelector;
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            backpressureStrategy = strategy;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(resolutionSelector, backpressureStrategy);
        }
    }
}
