// Stand-in for the BubbleView library (com.cpiz.android.bubbleview, not served by any registry): where a
// bubble stands against its anchor.
package com.cpiz.android.bubbleview;

public class RelativePos {

    private int horizontalRelate;
    private int verticalRelate;

    public RelativePos(int horizontalRelate, int verticalRelate) {
        this.horizontalRelate = horizontalRelate;
        this.verticalRelate = verticalRelate;
    }

    public void setVerticalRelate(int verticalRelate) {
        this.verticalRelate = verticalRelate;
    }
}
