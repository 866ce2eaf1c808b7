/*
 * Two banner placements, top and bottom, as plain enum constants.
 */
package org.cocos2dx.javascript;

enum BannerPosition {
    top,
    bottom
}
