/*
 * Hands the application to every LocalAlbumViewModel it builds; any other requested class throws
 * IllegalArgumentException naming that class.
 */
package com.lanrelix.dvt.module.album.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanrelix.dvt.jieli.ui.MainApplication

/**
 * Builds LocalAlbumViewModel, whose constructor takes the application, which the default factory
 * cannot supply.
 */
class LocalAlbumViewModelFactory(private val app: MainApplication) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of LocalAlbumViewModel, such as ViewModel
        // itself, and the built object is still of the requested type, so the unchecked cast
        // holds.
        if (modelClass.isAssignableFrom(LocalAlbumViewModel::class.java)) {
            return LocalAlbumViewModel(app) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
