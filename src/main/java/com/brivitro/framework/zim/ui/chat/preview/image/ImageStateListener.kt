/*
 * Reacts to state changes from the zoomable view by passing a boolean scroll state to the owning
 * page's updateScrollState. Both callbacks do nothing while the page has no imageView.
 */
package com.brivitro.framework.zim.ui.chat.preview.image

import android.graphics.PointF

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import logging.Logger2

class ImageStateListener(
    private val page: ZIMImagePreviewPage
) : SubsamplingScaleImageView.DefaultOnStateChangedListener() {
    override fun onCenterChanged(newCenter: PointF, origin: Int) {
        super.onCenterChanged(newCenter, origin)
        Logger2.log("ZIMImagePreviewPage onCenterChanged called newCenter=$newCenter origin=$origin")
        page.imageView?.let {
            if (page.isImageReady) {
                // True when the center is below the view's mid-height (height 1000 and y 600 give
                // true); otherwise true only on the first center while the scale is not minScale.
                page.updateScrollState(
                    if (newCenter.y > (it.height.toFloat() / 2)) {
                        true
                    } else {
                        page.isFirstCenter && it.scale != it.minScale
                    }
                )
            }

        }
    }

    override fun onScaleChanged(newScale: Float, origin: Int) {
        super.onScaleChanged(newScale, origin)
        Logger2.log("ZIMImagePreviewPage onScaleChanged called newScale=$newScale origin=$origin")
        page.isUserScaled = true
        page.imageView?.let {
            // True unless the image is back at minScale.
            page.updateScrollState(newScale != it.minScale)
        }
    }
}
