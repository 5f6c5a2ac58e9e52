/*
 * Adds nothing to FileProvider; all file-sharing behaviour is inherited unchanged.
 */
package com.cylabex.acts;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
