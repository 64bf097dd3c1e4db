// Stand-in for UMeng's share image (not served): nothing is uploaded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}

	public void setTitle(String title) {
	}
}
