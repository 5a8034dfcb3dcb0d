// Stand-in for the UpYun Android SDK (not served by any registry): signs a policy when no form API key
// is given.
package com.upyun.library.listener;

public interface SignatureListener {
    String getSignature(String raw);
}
