/*
 * Subclass of the AndroidX FileProvider that adds nothing to it.
 */
package com.brarono.imagemanager.utils;

public class FileProvider extends androidx.core.content.FileProvider {
}
