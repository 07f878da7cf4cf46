/*
 * Shows a dialog anchored to the bottom of the screen with two share targets and a cancel button.
 * The constructors pass the link, title, text and an optional image URL to initDialog. initDialog
 * looks up that image once in the image pipeline's main disk cache and keeps the cached file, if
 * there is one. Each share button builds a fresh WxShareParams from those values, adds the file
 * path when the file still exists, calls the matching WXShareUtils share method and dismisses the
 * dialog.
 */
package com.pridavo.hfd.dialog;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pridavo.hfd.R;
import com.pridavo.hfd.model.WxShareParams;
import com.pridavo.hfd.wxapi.WXShareUtils;

import java.io.File;

public class WxShareDialog extends BaseDialog {
    @Bind(R.id.ll_share_wx_friend)
    LinearLayout ll_share_wx_friend;
    @Bind(R.id.ll_share_wx_space)
    LinearLayout ll_share_wx_space;
    @Bind(R.id.btn_cancel)
    AppCompatButton btn_cancel;

    public WxShareDialog(Context ctx, String url, String shareTitle, String shareContent) {
        super(ctx, R.style.dialog2bottom);
        // The four-argument form passes an empty image URL, while the five-argument form below
        // passes the caller's.
        initDialog(url, shareTitle, shareContent, "");
    }

    public WxShareDialog(Context ctx, String url, String shareTitle, String shareContent, String imageUrl) {
        super(ctx, R.style.dialog2bottom);
        initDialog(url, shareTitle, shareContent, imageUrl);
    }

    private void initDialog(final String url, final String shareTitle, final String shareContent, String imageUrl) {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        File cacheFile = null;
        // The key is built the way the pipeline keys encoded images, so a file is found only if
        // this URL was already downloaded and written to disk; nothing is fetched here.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build();
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, Uri.parse(imageUrl));
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        if (resource != null) {
            // The cast treats the disk cache entry as file-backed, because the share needs a local
            // file path.
            cacheFile = ((FileBinaryResource) resource).getFile();
        }
        // The lookup runs once, when the dialog is created, so a file evicted later is caught by
        // the exists() checks in the click handlers.
        final File finalCacheFile = cacheFile;
        ll_share_wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxShareParams params = new WxShareParams();
                params.setTitle(shareTitle);
                params.setContent(shareContent);
                // Without a cached file, no image path is set on the params.
                if (finalCacheFile != null && finalCacheFile.exists()) {
                    params.setImgUrl(finalCacheFile.getPath());
                }
                params.setUrl(url);
                new WXShareUtils(ctx, params).shareWxFriends();
                dismiss();
            }
        });
        ll_share_wx_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxShareParams params = new WxShareParams();
                params.setTitle(shareTitle);
                params.setContent(shareContent);
                if (finalCacheFile != null && finalCacheFile.exists()) {
                    params.setImgUrl(finalCacheFile.getPath());
                }
                params.setUrl(url);
                new WXShareUtils(ctx, params).shareWxSpace();
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.share_wx_dialog;
    }
}
