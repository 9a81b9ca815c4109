/*
 * Four quality constants; VeryHigh is declared last, so it has the highest ordinal.
 */
package com.lanrelix.dvt.videoeditor.utils

enum class VideoQuality { High, Medium, Low, VeryHigh }
