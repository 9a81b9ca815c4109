/*
 * Declares an empty ViewModel subclass with no state or behavior.
 */
package com.lanrelix.dvt.module.download.viewmodel

import androidx.lifecycle.ViewModel

class DownloadViewModel : ViewModel()
