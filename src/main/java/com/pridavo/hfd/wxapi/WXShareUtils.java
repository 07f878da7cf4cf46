/*
 * Shares a web page link to WeChat, either to a chat or to Moments, using the URL, title, text and
 * image path from a WxShareParams. wechatShare builds a webpage message and decodes the thumbnail
 * from the image path, falling back to the app logo. It then scales the thumbnail to 32 by 32
 * pixels and encodes it as PNG bytes before sending. Both public share methods return without
 * sharing when the params are null. The static zoomImage scales a bitmap to an exact size and is
 * also used by imageZoom, which shrinks a bitmap whose JPEG encoding is over 32 KB.
 */
package com.pridavo.hfd.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pridavo.hfd.R;
import com.pridavo.hfd.model.WxShareParams;

import java.io.ByteArrayOutputStream;

/**
 * 类描述：微信分享工具类
 */
public class WXShareUtils {

    private Context mContext;
    private WxShareParams mParams;

    public WXShareUtils(Context context, WxShareParams params) {
        this.mContext = context;
        this.mParams = params;
    }

    public void shareWxFriends() {
        if (mParams == null) {
            return;
        }
        wechatShare(0);
    }

    public void shareWxSpace() {
        if (mParams == null) {
            return;
        }
        wechatShare(1);
    }

    //分享
    private void wechatShare(int flag) {
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, WXConstants.APP_ID);
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = mParams.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = mParams.getTitle();
        msg.description = mParams.getContent();
        String imgUrl = mParams.getImgUrl();
        // The image path is read as a local file by decodeFile; an empty path uses the app logo
        // resource instead.
        Bitmap thumb = TextUtils.isEmpty(imgUrl) ? BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_logo) : BitmapFactory.decodeFile(imgUrl);
        // Scaling to 32x32 keeps the PNG bytes small, since WeChat caps the size of thumbnail
        // data.
        thumb = zoomImage(thumb, 32.0, 32.0);
        msg.thumbData = Bitmap2Bytes(thumb);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // flag 0 sends to a chat session; any other value posts to Moments.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * Returns the type followed by the current time in milliseconds, for example "webpage123456";
     * a null type gives the time alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //图片缩放
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // The scale factors are target over source per axis, so a 200x100 bitmap with targets of
        // 32 and 32 gets factors 0.16 and 0.32 and comes out 32x32; the aspect ratio is not kept.
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // The matrix is applied to the whole source area, and true turns on filtering for smoother
        // scaling.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    //缩放至小于32kb
    private Bitmap imageZoom(Bitmap bitmap) {
        //图片允许最大空间 单位：KB
        double maxSize = 32.00;
        //将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 100 only to measure the size; the bitmap itself is unchanged.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        //将字节换成KB
        double mid = b.length / 1024;
        //判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            //获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            //开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍
            //（1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
            bitmap = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i), bitmap.getHeight() / Math.sqrt(i));
        }
        // A bitmap measuring 128 KB gives a ratio of 4, so both sides are divided by 2 and the
        // pixel count falls to a quarter. Bitmaps of 32 KB or less come back unchanged.
        return bitmap;
    }

    //Bitmap转Bytes
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
