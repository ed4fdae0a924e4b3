package com.pridelio.ads.model.obj;

import java.io.Serializable;

/**
 * A server-to-server video ad: its video URL, whether the viewer may close it (1) and the video
 * file's extension, which lets the video be cached.
 */
public class S2sEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String videoUrl;
	private final int videoClosable;
	private final String videoExt;

	public S2sEntity(String videoUrl, int videoClosable, String videoExt) {
		this.videoUrl = videoUrl;
		this.videoClosable = videoClosable;
		this.videoExt = videoExt;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getVideoClosable() {
		return videoClosable;
	}

	public String getVideoExt() {
		return videoExt;
	}
}
