// Stand-in for the RongCloud IM SDK: image message ("RC:ImgMsg"). Nothing is uploaded: within the
// process the local file stands for the remote copy.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

	private final Uri thumUri;
	private final Uri localUri;

	private ImageMessage(Uri thumUri, Uri localUri) {
		super("RC:ImgMsg");
		this.thumUri = thumUri;
		this.localUri = localUri;
	}

	public static ImageMessage obtain(Uri thumUri, Uri localUri) {
		return new ImageMessage(thumUri, localUri);
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return localUri;
	}

	@Override
	public byte[] encode() {
		return toJson("thumUri", thumUri, "localUri", localUri);
	}
}
