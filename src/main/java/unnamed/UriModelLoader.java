/*
 * Loader for MediaStore content URIs whose behaviour is set by mode. Mode 0 loads any MediaStore
 * URI through MediaFileFetcher, mode 1 serves image thumbnails for non-video URIs, and any other
 * mode serves video thumbnails for URIs with a video path segment. canHandle and buildLoadData
 * cast the model to Uri and defer to handlesUri and buildUriLoadData, where the mode branches
 * actually differ. A null return from buildUriLoadData means this loader declines the request.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public final class UriModelLoader implements DataLoader {
    public final int mode;
    public final Context context;

    public UriModelLoader(Context appContext, int mode) {
        this.mode = mode;
        // The thumbnail modes keep the application context, so the loader does not hold on to a
        // shorter-lived context such as an Activity; mode 0 keeps the context as given.
        switch (mode) {
            case 1:
                this.context = appContext.getApplicationContext();
                break;
            case 2:
                this.context = appContext.getApplicationContext();
                break;
            default:
                this.context = appContext;
                break;
        }
    }

    @Override
    public final boolean canHandle(Object obj) {
        switch (this.mode) {
            case 0:
                return handlesUri((Uri) obj);
            case 1:
                return handlesUri((Uri) obj);
            default:
                return handlesUri((Uri) obj);
        }
    }

    @Override
    public final LoadRequest buildLoadData(Object obj, int i, int i2, LoadOptions options) {
        switch (this.mode) {
            case 0:
                return buildUriLoadData((Uri) obj, i, i2, options);
            case 1:
                return buildUriLoadData((Uri) obj, i, i2, options);
            default:
                return buildUriLoadData((Uri) obj, i, i2, options);
        }
    }

    // Thumbnails are only served for sizes up to 512x384
    public final LoadRequest buildUriLoadData(Uri uri, int i, int i2, LoadOptions options) {
        switch (this.mode) {
            case 0:
                return new LoadRequest(new UriKey(uri), new MediaFileFetcher(this.context, uri));
            case 1:
                // Integer.MIN_VALUE marks an unknown size and is declined; for example, 512x384
                // passes, while 513x100 or 100x385 returns null.
                if (i == Integer.MIN_VALUE || i2 == Integer.MIN_VALUE || i > 512 || i2 > 384) {
                    return null;
                }
                Context context = this.context;
                return new LoadRequest(new UriKey(uri), ThumbnailFetcher.build(context, uri, new ImageThumbQuery(context.getContentResolver())));
            default:
                if (i == Integer.MIN_VALUE || i2 == Integer.MIN_VALUE || i > 512 || i2 > 384) {
                    return null;
                }
                // Video thumbnails apply only when the requested frame option is -1; a missing
                // option or any specific frame returns null.
                Long l = (Long) options.get(VideoFrameDecoder.targetFrame);
                if (l != null && l.longValue() == -1) {
                    Context context2 = this.context;
                    return new LoadRequest(new UriKey(uri), ThumbnailFetcher.build(context2, uri, new VideoThumbQuery(context2.getContentResolver())));
                }
                return null;
        }
    }

    public final boolean handlesUri(Uri uri) {
        switch (this.mode) {
            case 0:
                return MediaUris.isMediaStoreUri(uri);
            case 1:
                // Image mode rejects URIs whose path segments include "video", leaving them to the
                // video mode below.
                return MediaUris.isMediaStoreUri(uri) && !uri.getPathSegments().contains("video");
            default:
                return MediaUris.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
        }
    }
}
