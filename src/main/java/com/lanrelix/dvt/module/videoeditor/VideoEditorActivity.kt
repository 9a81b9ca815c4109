/*
 * Hosts a video trimmer view. After the storage-permission callback runs, it resolves the incoming
 * content URI to a local file and configures the trimmer to save under the external Movies
 * directory. The back and save buttons forward to the trimmer, which reports back through the
 * listener methods. On a result, it reads the video's metadata, tries to add an entry to
 * MediaStore, returns the path with RESULT_OK and finishes. On cancel it returns RESULT_CANCELED.
 * The local file is deleted on cancel, on error and in onDestroy.
 */
package com.lanrelix.dvt.module.videoeditor

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.videoeditor.interfaces.OnVideoEditedListener
import com.lanrelix.dvt.videoeditor.interfaces.OnVideoListener
import com.lanrelix.dvt.videoeditor.utils.fileFromContentUri
import com.jieli.stream.dv.databinding.ActivityVideoTrimmerBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class VideoEditorActivity : DVTBaseActivity<ActivityVideoTrimmerBinding>(),
    OnVideoEditedListener,
    OnVideoListener {
    /**
     * The local file resolved from the incoming URI. It is deleted on cancel, on error and in
     * onDestroy.
     */
    private var tempFile: File? = null

    companion object {
        val EXTRA_VIDEO_URI_STRING = "EXTRA_VIDEO_URI_STRING"
        val EDIT_VIDEO_PATH = "EDIT_VIDEO_PATH"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The trimmer gets its listeners and source only inside this callback, so nothing is set
        // up until the callback runs.
        checkAllStoragePermission {
            intent?.let {
                // The extra string is parsed as a URI and turned into a File, using this activity
                // as the context.
                tempFile = fileFromContentUri(Uri.parse(it.getStringExtra(EXTRA_VIDEO_URI_STRING).toString()), this@VideoEditorActivity)
            }
            binding.videoTrimmer.setOnTrimVideoListener(this)
                .setOnVideoListener(this)
                .setVideoURI(Uri.parse(tempFile?.path))
                .setBitrate(2)
                .setVideoInformationVisibility(true)
                .setMinDuration(2)
                .setDestinationPath(Environment.getExternalStorageDirectory().path + File.separator + Environment.DIRECTORY_MOVIES)

        }

    }

    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(false, 0.2f)
            .navigationBarColor(R.color.text_black)
            .init()
    }

    override fun initEvents() {
        binding.back.setOnClickListener {
            binding.videoTrimmer.onCancelClicked()
        }
        binding.save.click {
            binding.videoTrimmer.onSaveClicked()
        }
    }


    /**
     * canCancel = false keeps the user from dismissing the dialog while trimming runs.
     */
    override fun onTrimStarted() {
        // Launched on Dispatchers.Main so the loading dialog is shown on the UI thread.
        lifecycleScope.launch(Dispatchers.Main) {
            showLoading(canCancel = false)
        }
    }

    override fun getResult(uri: Uri) {
        val context: Context = applicationContext
        lifecycleScope.launch(Dispatchers.Main) {
            //insert video in media store code
            //Extract metadata with MetadataRetriever
            val mRetriever = MediaMetadataRetriever()
            mRetriever.setDataSource(context, uri)
            // extractMetadata returns null for a missing key, so each value may be null.
            // ContentValues stores that null as it is.
            val duration = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
            val width = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toLong()
            val height = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toLong()


            // Set the video details to store in MediaStore
            val values = ContentValues()
            // The DATA column takes uri.path, which is meaningful only for a file-scheme URI.
            values.put(MediaStore.Video.Media.DATA, uri.path)
            values.put(MediaStore.Video.VideoColumns.DURATION, duration)
            values.put(MediaStore.Video.VideoColumns.WIDTH, width)
            values.put(MediaStore.Video.VideoColumns.HEIGHT, height)


            // Insert the VideoColumns into the MediaStore.
            val mVideoUri = runCatching { contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) }.getOrNull()
            // Stays null if the insert fails or is refused; it is only logged and does not stop the result.
            val videodId = mVideoUri?.let { ContentUris.parseId(it) }


            // Closes the dialog opened in onTrimStarted.
            dismissLoading()
            Log.e("VIDEO ID", videodId.toString())
            val intent = Intent()
            // The caller gets the file path under EDIT_VIDEO_PATH, not the MediaStore URI.
            intent.putExtra(EDIT_VIDEO_PATH, uri.path)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun cancelAction() {

        lifecycleScope.launch(Dispatchers.Main) {
            // The trimmer is destroyed before its source file is deleted and the activity
            // finishes.
            binding.videoTrimmer.destroy()
            tempFile?.delete()
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.videoTrimmer.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoTrimmer.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        tempFile?.delete()
    }


    /**
     * Only the dialog dismissal is posted to the main thread. The logging and the file deletion
     * run right away on the calling thread, and the activity stays open.
     */
    override fun onError(message: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            dismissLoading()
            LogUtils.e("Error")
        }
        Log.e("ERROR", message)
        tempFile?.delete()
    }

    override fun onVideoPrepared() {
        LogUtils.e("onVideoPrepared")
    }

    override fun onProgress(percentage: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            LogUtils.e("Cropping video. Please wait..  $percentage %")
        }
    }

    /**
     * This String overload does nothing; results are handled by getResult(Uri).
     */
    override fun getResult(path: String) {
    }

}
