/*
 * Declares a separate FileProvider subclass that adds no behaviour and inherits all content-URI
 * handling unchanged.
 */
package com.miroren.bigchar2;

import androidx.core.content.FileProvider;

public class WeChatShareProvider extends FileProvider {
}
