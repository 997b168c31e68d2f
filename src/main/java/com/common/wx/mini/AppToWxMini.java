/*
 * Opens a WeChat mini program from the app by sending a mini-program message through the WeChat
 * open SDK. The String overload only picks the cover image: with a url it downloads the bitmap on
 * a MyAsyncTask and sends once it arrives, otherwise it decodes the bundled app logo and sends at
 * once. The Bitmap overload builds a WXMiniProgramObject for WxMiniUtil.CREATE_ID and the given
 * page path, wraps it in a WXMediaMessage with a 200x200 thumbnail from getThumb, and hands the
 * request to sendReq.
 */
package com.common.wx.mini;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.R;
import com.common.asynctask.IDoInBackground;
import com.common.asynctask.IPostExecute;
import com.common.asynctask.IPublishProgress;
import com.common.asynctask.MyAsyncTask;
import com.common.util.BitmapUtil;
import com.common.util.StringUtil;
import com.common.wx.WxUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 *
 * 打开微信的小程序
 */
public class AppToWxMini {
    /**从app跳到微信小程序*/
    public static void gotoWxMini(final Context context, final String path, final String title, final String url){
        // A non-empty url means the cover must be fetched first, so the send happens later on the
        // post-execute callback and this method returns before anything is sent.
        if(!StringUtil.isEmpty(url)){
            MyAsyncTask.newBuilder()
                    .setDoInBackground(new IDoInBackground() {
                        @Override
                        public Object doInBackground(IPublishProgress publishProgress, Object... params) {
                            return BitmapUtil.urlToBitmap(url);  // 获取图片
                        }
                    })
                    .setPostExecute(new IPostExecute() {
                        @Override
                        public void onPostExecute(Object o) {
                            // If the download yields null, nothing is sent and no error is
                            // reported.
                            if(o!=null){
                                gotoWxMini(context, path, title, (Bitmap)o);
                            }
                        }
                    }).start();
        }else{
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.lmg_app_logo);
            gotoWxMini(context, path, title, bitmap);
            // The logo is recycled only after the synchronous send returns, because getThumb reads
            // it while the request is built.
            bitmap.recycle();
        }


    }
    public static void gotoWxMini(Context context, String path, String title, Bitmap bitmap) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // 低版本微信不支持分享小程序，因此需要设置网页路径（新版本不会进入） 规则如 “https://www.qq.com/”
        miniProgramObj.webpageUrl = "http://www.qq.com";
        // 正式版:0，测试版:1，体验版:2
        miniProgramObj.miniprogramType = 0;
        // 小程序原始id gh_  原始id 在微信小程序后台有，只有发布时才需填写
        miniProgramObj.userName = WxMiniUtil.CREATE_ID;
        // 小程序页面路径 前面和小程序端写好的一致 path指向对应的首页
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // 小程序消息title
        msg.title = title;
        // 小程序消息desc
        msg.description = "小程序消息Desc";
        // 小程序消息封面图片，小于128k
        msg.thumbData = getThumb(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求（必须）
        req.transaction = "";
        req.message = msg;
        // 支持发送到聊天界面 0，  收藏 2，  朋友圈 1
        req.scene = 0;

        // APP_ID 替换为你的应用从官方网站申请到的合法appId
        IWXAPI api = WXAPIFactory.createWXAPI(context, WxUtil.APP_ID, false);
        // The result only says whether the SDK accepted the request; it is logged and not returned
        // to the caller.
        boolean succes = api.sendReq(req);
        System.out.println("app分享小程序到微信" + succes);
    }

    // 小程序消息封面图片，小于128k （小程序消息的封面）
    public static byte[] getThumb(Bitmap bitmap) {
        // Width and height are both forced to 200, so a non-square image is stretched rather than
        // cropped.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        return BitmapUtil.bitmapToBytes(scaled);
    }
}
