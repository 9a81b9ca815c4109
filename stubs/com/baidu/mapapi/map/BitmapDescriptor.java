package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for a Baidu map icon: the asset or resource it names, decoded when first asked for. */
public final class BitmapDescriptor {
    private final String assetName;
    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(String assetName, int resourceId) {
        this.assetName = assetName;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            Context context = SDKInitializer.getContext();
            if (context == null) return null;
            if (assetName != null) {
                try (InputStream in = context.getAssets().open(assetName)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return null;
                }
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) bitmap.recycle();
        bitmap = null;
    }
}
