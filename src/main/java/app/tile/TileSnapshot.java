/*
 * Value object holding one tile's bitmap, slot and column, bounds, scale, rotation, visibility and
 * level; only level can change after construction. equals compares slot, column, scale, rotation
 * and the four edges of the bounds. Bitmap, visibility and level are not compared, so two
 * snapshots of the same place with different images count as equal.
 */
package app.tile;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class TileSnapshot {
    private int slot;
    private int column;
    private Bitmap bitmap;
    private RectF bounds;
    private float scale;
    private int level;
    private boolean visible;
    private float rotation;
    /**
     * The argument order differs from the field order: bitmap comes before scale and rotation, and
     * bounds, visibility and level come last.
     */
    public TileSnapshot(int slot, int column, Bitmap bitmap, float scale, float rotation, RectF bounds, boolean visible, int level) {
        this.slot = slot;
        this.column =column;
        this.bitmap = bitmap;
        this.scale = scale;
        this.rotation = rotation;
        this.bounds=bounds;
        this.visible=visible;
        this.level=level;
    }

    public int getLevel() {
        return level;
    }

    public float getRotation() {
        return rotation;
    }

    public int getColumn() {
        return column;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TileSnapshot)) {
            return false;
        }
        TileSnapshot d = (TileSnapshot) obj;
        // Floats are compared with ==, so 1.0f and 0.99999f differ. A null bounds in either
        // snapshot throws NullPointerException.
        return d.getColumn() == column && d.getSlot() == slot  && d.getScale() == scale && d.getRotation() == rotation
                && d.getBounds().left==bounds.left   &&  d.getBounds().right==bounds.right
                &&  d.getBounds().top==bounds.top  &&  d.getBounds().bottom==bounds.bottom;

    }

    public int getSlot() {
        return slot;
    }

    public float getScale() {
        return scale;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
