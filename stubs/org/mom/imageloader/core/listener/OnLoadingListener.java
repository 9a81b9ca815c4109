/*
 * A load that begins reports started before failed or complete.
 */
package org.mom.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import org.mom.imageloader.core.model.UriInfo;

/** Replacement for the image loader's callback; called on the main thread (view is null without a view). */
public interface OnLoadingListener {
    void onLoadingStarted(UriInfo uriInfo, View view);

    void onLoadingFailed(UriInfo uriInfo, View view, String failReason);

    void onLoadingComplete(UriInfo uriInfo, View view, Bitmap bitmap);
}
