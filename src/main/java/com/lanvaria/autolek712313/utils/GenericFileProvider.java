/*
 * Subclasses FileProvider unchanged, inheriting all its file-sharing behaviour.
 */
package com.lanvaria.autolek712313.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
