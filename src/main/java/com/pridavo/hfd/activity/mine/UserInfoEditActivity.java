/*
 * Profile editor for nickname and avatar. bindView fills both from the saved user. The avatar
 * opens a single-image gallery picker with a square crop; the crop path is kept in photoPath and
 * shown as a preview. The OK button runs saveInfo, which uploads the nickname, the user id and any
 * picked image as multipart. It then fetches the profile again and copies alias and head image
 * into the saved user. Finally it posts a refresh UserEvent and closes. A progress dialog covers
 * the request and is dismissed on both success and error.
 */
package com.pridavo.hfd.activity.mine;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.event.UserEvent;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.User;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserInfoEditActivity extends BaseActivity {

    @Bind(R.id.img_avatar)
    SimpleDraweeView img_avatar;
    @Bind(R.id.et_nickname)
    EditText et_nickname;
    @Bind(R.id.btn_ok)
    Button btn_ok;

    /**
     * Empty until a crop succeeds; saveInfo only attaches an image when it is non-empty, so an
     * unchanged avatar is not uploaded again.
     */
    private String photoPath = "";

    private final String TAG = "UserInfoEditActivity";

    @Override
    public int getContentLayout() {
        return R.layout.activity_mine_userinfoedit;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitlebarTitle(getString(R.string.user_info_edit));
        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
        // Requires a saved user; both lines call into it without a null check.
        img_avatar.setImageURI(getSavedUser().getHead_img());
        et_nickname.setText(getSavedUser().getAlias());
    }

    private void showPhotoDialog() {
        RxGalleryFinal.with(UserInfoEditActivity.this)
                .image()
                .radio()
                .cropWithAspectRatio(1f, 1f)
                .cropHideBottomControls(true)
                .crop()
                .imageLoader(ImageLoaderType.FRESCO)
                .subscribe(new RxBusResultSubscriber<ImageRadioResultEvent>() {
                               @Override
                               protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                   // The crop path, not the original path, is kept, so the
                                   // uploaded file is the 1:1 cropped image.
                                   photoPath = imageRadioResultEvent.getResult().getCropPath();
                                   BuglyLog.i(TAG, "---->得到的图片PATH：" + photoPath);
                                   img_avatar.setImageURI(Uri.fromFile(new File(photoPath)));
                               }
                           }
                )
                .openGallery();
    }

    private void saveInfo() {
        String nickname = et_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            T.showShort(R.string.hint_nickname_required);
            return;
        }
        // part stays null when no new photo was picked and is passed to the call as null.
        MultipartBody.Part part = null;
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            // The form field head_img carries the file under its own file name with type
            // image/jpeg.
            part = MultipartBody.Part.createFormData("head_img", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", getApp().getSavedUser().getUser_id());
        params.put("alias", nickname);

        // Both text parts are built with no media type.
        Network.getAPIService().UserInfoEdit(RequestBody.create(null, nickname), RequestBody.create(null, getApp().getSavedUser().getUser_id()), part)
                .flatMap(new Func1<CommonResult, Observable<User>>() {
                    @Override
                    public Observable<User> call(CommonResult mCommonResult) {
                        return Network.getAPIService().getUserInfo(getApp().getSavedUser().getUser_id());
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressUtils.show(R.string.uploading, UserInfoEditActivity.this, false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())//调用subscribe()之前
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<User>() {
                    @Override
                    public void onNext(User mUser) {
                        super.onNext(mUser);
                        ProgressUtils.dismiss();
                        // Only alias and head image are copied onto the stored user, so other
                        // saved fields such as login type are kept.
                        User user = getSavedUser();
                        user.setAlias(mUser.getAlias());
                        user.setHead_img(mUser.getHead_img());
                        getApp().saveUser(user);
                        UserEvent event = new UserEvent();
                        event.setAction("action_refresh");
                        // action_refresh is posted only after the user is saved, so subscribers
                        // that reread the saved user see the new values.
                        EventBus.getDefault().post(event);
                        T.showShort(getString(R.string.tip_save_success));
                        finish();
                    }

                    @Override
                    public void onError(Throwable mThrowable) {
                        // Error reporting is left to BaseSubscriber; the dialog is dismissed and
                        // the screen stays open for another try.
                        super.onError(mThrowable);
                        ProgressUtils.dismiss();
                    }
                });
    }
}
