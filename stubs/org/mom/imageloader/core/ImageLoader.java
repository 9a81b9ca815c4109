package org.mom.imageloader.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import org.mom.imageloader.core.listener.OnLoadingListener;
import org.mom.imageloader.core.model.UriInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the image loader: shows the picture (or the video frame) that a UriInfo names,
 * decoded by Glide, and keeps each loaded picture in a disk cache under the UriInfo key
 * (cacheDir/imageloader), which a later load with the same key (not a download) reads first.
 * Callbacks run on the main thread.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private Context appContext;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) instance = new ImageLoader();
        return instance;
    }

    public boolean isCached(String key) {
        File file = cacheFile(key);
        return file != null && file.isFile() && file.length() > 0;
    }

    public void remove(String key) {
        File file = cacheFile(key);
        if (file != null) file.delete();
    }

    public void displayImage(ImageView view, UriInfo info) {
        displayImage(view, info, null, null);
    }

    /** options is not used: Glide sizes the picture to the view. */
    public void displayImage(ImageView view, UriInfo info, BitmapFactory.Options options, OnLoadingListener listener) {
        if (view == null || info == null) return;
        rememberContext(view.getContext());
        onMain(() -> {
            Object model = source(info);
            if (listener != null) listener.onLoadingStarted(info, view);
            if (model == null) {
                if (listener != null) listener.onLoadingFailed(info, view, "No image source");
                return;
            }
            try {
                request(Glide.with(view), model).into(new CustomViewTarget<ImageView, Bitmap>(view) {
                    private Bitmap shown;

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        shown = bitmap;
                        view.setImageBitmap(bitmap);
                        store(info, model, bitmap);
                        if (listener != null) listener.onLoadingComplete(info, view, bitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) listener.onLoadingFailed(info, view, "Load failed: " + model);
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                        // Glide takes the bitmap back: the view drops it unless it shows another one now.
                        Drawable current = view.getDrawable();
                        if (shown != null && current instanceof BitmapDrawable
                                && ((BitmapDrawable) current).getBitmap() == shown) {
                            view.setImageDrawable(null);
                        }
                        shown = null;
                    }
                });
            } catch (RuntimeException e) {
                if (listener != null) listener.onLoadingFailed(info, view, String.valueOf(e.getMessage()));
            }
        });
    }

    /** Loads the picture into the cache without a view. */
    public void loadImage(UriInfo info, OnLoadingListener listener) {
        if (info == null) return;
        onMain(() -> {
            Object model = source(info);
            Context context = context();
            if (listener != null) listener.onLoadingStarted(info, null);
            if (model == null || context == null) {
                if (listener != null) listener.onLoadingFailed(info, null, "No image source");
                return;
            }
            request(Glide.with(context), model).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    store(info, model, bitmap);
                    if (listener != null) listener.onLoadingComplete(info, null, bitmap);
                    CustomTarget<Bitmap> self = this;
                    main.post(() -> Glide.with(context).clear(self));
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (listener != null) listener.onLoadingFailed(info, null, "Load failed: " + model);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        });
    }

    /** Fetches the picture's original bytes into info's savePath, then reports its bitmap. */
    public void downloadImage(UriInfo info, OnLoadingListener listener) {
        if (info == null) return;
        Context context = context();
        Object model = original(info);
        if (listener != null) onMain(() -> listener.onLoadingStarted(info, null));
        io.execute(() -> {
            String reason = null;
            Bitmap bitmap = null;
            File target = info.getSavePath() == null ? null : new File(info.getSavePath());
            try {
                if (model == null || context == null || target == null) throw new IOException("No image source or save path");
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                if (model instanceof byte[]) {
                    try (OutputStream out = new FileOutputStream(target)) {
                        out.write((byte[]) model);
                    }
                } else {
                    File data = Glide.with(context).asFile().load(model).submit().get();
                    copy(data, target);
                }
                bitmap = BitmapFactory.decodeFile(target.getAbsolutePath());
                if (bitmap == null) throw new IOException("Not a picture: " + model);
            } catch (Exception e) {
                if (target != null) target.delete();
                reason = String.valueOf(e.getMessage());
            }
            String failReason = reason;
            Bitmap result = bitmap;
            if (listener != null) main.post(() -> {
                if (failReason != null) listener.onLoadingFailed(info, null, failReason);
                else listener.onLoadingComplete(info, null, result);
            });
        });
    }

    private RequestBuilder<Bitmap> request(RequestManager manager, Object model) {
        RequestBuilder<Bitmap> builder = manager.asBitmap().load(model);
        if (model instanceof File) {
            // A file rewritten under the same name must not come back from Glide's caches.
            builder = builder.signature(new ObjectKey(((File) model).lastModified()));
        }
        return builder;
    }

    /** The cached picture first, then the original. */
    private Object source(UriInfo info) {
        if (isCached(info.getKey())) return cacheFile(info.getKey());
        return original(info);
    }

    /** The JPEG bytes, then the URL or path; never the cache. */
    private Object original(UriInfo info) {
        if (info.getJpeg() != null && info.getJpeg().length > 0) return info.getJpeg();
        String url = info.getUrl();
        if (url == null || url.isEmpty()) return null;
        if (url.startsWith("/")) return new File(url);
        if (url.startsWith("file://") || url.startsWith("content://")) return Uri.parse(url);
        return url;
    }

    /** Keeps a freshly loaded picture under its key: JPEG bytes as given, others re-encoded. */
    private void store(UriInfo info, Object model, Bitmap bitmap) {
        File file = cacheFile(info.getKey());
        if (file == null || model instanceof File && model.equals(file)) return;
        byte[] jpeg = model instanceof byte[] ? (byte[]) model : null;
        Bitmap copy = jpeg == null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
        if (jpeg == null && copy == null) return;
        io.execute(() -> {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                if (jpeg != null) out.write(jpeg);
                else copy.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                tmp.delete();
                return;
            }
            if (!tmp.renameTo(file)) tmp.delete();
        });
    }

    private File cacheFile(String key) {
        Context context = context();
        if (key == null || context == null) return null;
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(new File(context.getCacheDir(), "imageloader"), name + ".jpg");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
    }

    private void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else main.post(task);
    }

    private synchronized void rememberContext(Context context) {
        if (context != null) appContext = context.getApplicationContext();
    }

    /** The running application, else the context of the last view shown. */
    @SuppressLint("PrivateApi")
    private synchronized Context context() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) return (Context) app;
        } catch (ReflectiveOperationException ignored) {
        }
        return appContext;
    }
}
