package org.cocos2dx.javascript;

/**
 * Where a native ad of one feed ad ID goes, as set by OhayooAdsMgr.setUINativeAdPos and read by
 * FeedAdHolder.adjustViewPos. The height keeps the shape of the given box at the given width.
 */
class AdLayout {
    float x;
    float y;
    float width;
    float height;
    float safeAreaTop = 0;

    AdLayout(float minX, float maxX, float minY, float maxY, float width) {
        this.x = minX;
        this.y = minY;
        this.width = width;
        this.height = width * (maxY - minY) / (maxX - minX);
    }
}
