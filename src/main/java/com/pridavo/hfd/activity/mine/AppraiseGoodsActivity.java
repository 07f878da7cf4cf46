/*
 * Lets the user rate and comment on each product of an order and attach up to four cropped photos
 * to each product. bindView inflates one row per product from the intent's list and fills four
 * parallel structures indexed by product position: convertView, imageViews, deleteImageViews and
 * imageUrls. Tapping a photo slot goes through showPhotoDialog to uploadSingleImage, whose
 * response records the server image name and the local path and then reveals the next slot. The
 * delete buttons shift later images left, so filled slots stay a prefix. submitComment posts one
 * comment per product in order and then marks the order commented.
 */
package com.pridavo.hfd.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.model.CommentImageUrl;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.ImageName;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 评价商品
 */
public class AppraiseGoodsActivity extends BaseActivity {
    private static final String TAG = "AppraiseGoodsActivity";
    /**
     * bindView uses both bound fields, so view binding must have run before bindView is called.
     */
    @Bind(R.id.btn_appraise)
    AppCompatButton btn_appraise;
    @Bind(R.id.add_view_layout)
    LinearLayout add_view_layout;

    /**
     * Products of the order, read from the PRODUCTS extra; their order fixes the index used by
     * every per-product structure below.
     */
    private List<Product> products;
    /**
     * The inflated row for each product, kept so the handlers and submitComment can find that
     * row's rating bar, text box, slot layouts and delete icons by id.
     */
    private View[] convertView;

    /**
     * For each product, its four photo slot views; slots 0 to 3 map to comment_image1 to
     * comment_image4 and path1 to path4.
     */
    private List<ImageView[]> imageViews;
    /**
     * For each product, the delete icons over the four slots; the upload and delete handlers show
     * or hide them as the slots fill or empty.
     */
    private List<ImageView[]> deleteImageViews;

    /**
     * Per-product image state: comment_imageN holds the name returned by the upload and is what
     * submitComment sends, and pathN holds the local file used to redraw the slots after a delete
     * shifts them.
     */
    private List<CommentImageUrl> imageUrls;
    /**
     * Intent extra key for a serializable List of Product.
     */
    public static final String PRODUCTS = "products";

    private String order_id;
    /**
     * Intent extra key for the id passed to setOrderCommented after all comments are posted.
     */
    public static final String ORDER_ID = "order_id";

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The title bar back icon goes through the same confirmation dialog as the system back
        // key.
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitlebarTitle(R.string.product_comment);

        // The list must be present and non-empty: its size sets the size of the arrays below, and
        // submitComment reads index 0.
        products = (List<Product>) getIntent().getSerializableExtra(PRODUCTS);
        order_id = getIntent().getStringExtra(ORDER_ID);

        // All four structures grow in step inside the loop, so index i in each of them refers to
        // products.get(i).
        imageUrls = new ArrayList<>();
        convertView = new View[products.size()];
        imageViews = new ArrayList<>();
        deleteImageViews = new ArrayList<>();

        for (int i = 0; i < products.size(); i++) {
            CommentImageUrl imgUrl = new CommentImageUrl();
            imageUrls.add(imgUrl);
            LayoutInflater factory = LayoutInflater.from(this);
            convertView[i] = factory.inflate(R.layout.appraise_list_item, null);

            RatingBar ratingBar = (RatingBar) convertView[i].findViewById(R.id.star_bar);
            // Layer 2 of a RatingBar progress drawable is the filled-star layer; SRC_ATOP tints
            // only its drawn pixels red and leaves the empty stars unchanged.
            LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
            Drawable drawable = layerDrawable.getDrawable(2);
            drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

            SimpleDraweeView good_img1 = (SimpleDraweeView) convertView[i].findViewById(R.id.good_img1);
            TextView tv_good_name1 = (TextView) convertView[i].findViewById(R.id.tv_good_name1);
            TextView tv_good_price1 = (TextView) convertView[i].findViewById(R.id.tv_good_price1);

            // Both arrays are in slot order, so element k is slot k+1 in the layout ids and in
            // CommentImageUrl.
            ImageView[] add_img = {(ImageView) convertView[i].findViewById(R.id.add_img1), (ImageView) convertView[i].findViewById(R.id.add_img2), (ImageView) convertView[i].findViewById(R.id.add_img3), (ImageView) convertView[i].findViewById(R.id.add_img4)};
            ImageView[] delete_img = {(ImageView) convertView[i].findViewById(R.id.delete_img1), (ImageView) convertView[i].findViewById(R.id.delete_img2), (ImageView) convertView[i].findViewById(R.id.delete_img3), (ImageView) convertView[i].findViewById(R.id.delete_img4)};
            imageViews.add(add_img);
            deleteImageViews.add(delete_img);

            good_img1.setImageURI(Uri.parse(products.get(i).getGoods_thumb()));
            tv_good_name1.setText(products.get(i).getGoods_name());
            tv_good_price1.setText("价格：￥" + products.get(i).getGoods_price());

            add_view_layout.addView(convertView[i]);
        }

        // A second pass attaches the listeners; position is copied into a final local because each
        // anonymous listener captures it.
        for (int i = 0; i < products.size(); i++) {
            final int position = i;
            // Tapping any slot, filled or not, picks a new photo for exactly that slot, so tapping
            // a filled slot replaces its image.
            imageViews.get(i)[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoDialog(position, 0);
                }
            });
            imageViews.get(i)[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoDialog(position, 1);
                }
            });
            imageViews.get(i)[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoDialog(position, 2);
                }
            });
            imageViews.get(i)[3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoDialog(position, 3);
                }
            });

            // Deleting slot 1: the highest filled slot shows how many images there are, and every
            // later image moves one slot left. Example with three images A, B, C: the image3
            // branch leaves B, C, empty, redraws slots 1 and 2 from the moved paths, puts the add
            // icon in slot 3, hides delete_img3 and hides slot 4, which is offered only once slot
            // 3 is filled.
            deleteImageViews.get(i)[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(imageUrls.get(position).getComment_image4())) {

                        imageUrls.get(position).setComment_image1(imageUrls.get(position).getComment_image2());
                        imageUrls.get(position).setComment_image2(imageUrls.get(position).getComment_image3());
                        imageUrls.get(position).setComment_image3(imageUrls.get(position).getComment_image4());
                        imageUrls.get(position).setComment_image4("");

                        imageUrls.get(position).setPath1(imageUrls.get(position).getPath2());
                        imageUrls.get(position).setPath2(imageUrls.get(position).getPath3());
                        imageUrls.get(position).setPath3(imageUrls.get(position).getPath4());
                        imageUrls.get(position).setPath4("");

                        // Slots are redrawn from the stored local paths, not from the server
                        // names, because the files are still on the device.
                        imageViews.get(position)[0].setImageURI(Uri.fromFile(new File(imageUrls.get(position).getPath1())));
                        imageViews.get(position)[1].setImageURI(Uri.fromFile(new File(imageUrls.get(position).getPath2())));
                        imageViews.get(position)[2].setImageURI(Uri.fromFile(new File(imageUrls.get(position).getPath3())));
                        imageViews.get(position)[3].setImageResource(R.drawable.img_add_img);

                        // Three images remain out of four, so slot 4 stays visible as the add
                        // button and only its delete icon is hidden.
                        convertView[position].findViewById(R.id.delete_img4).setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(imageUrls.get(position).getComment_image3())) {

                        imageUrls.get(position).setComment_image1(imageUrls.get(position).getComment_image2());
                        imageUrls.get(position).setComment_image2(imageUrls.get(position).getComment_image3());
                        imageUrls.get(position).setComment_image3("");

                        imageUrls.get(position).setPath1(imageUrls.get(position).getPath2());
                        imageUrls.get(position).setPath2(imageUrls.get(position).getPath3());
                        imageUrls.get(position).setPath3("");

                        imageViews.get(position)[0].setImageURI(Uri.fromFile(new File(imageUrls.get(position).getPath1())));
                        imageViews.get(position)[1].setImageURI(Uri.fromFile(new File(imageUrls.get(position).getPath2())));
                        imageViews.get(position)[2].setImageResource(R.drawable.img_add_img);

                        convertView[position].findViewById(R.id.delete_img3).setVisibility(View.GONE);
                        convertView[position].findViewById(R.id.img_layout4).setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(imageUrls.get(position).getComment_image2())) {

                        imageUrls.get(position).setComment_image1(imageUrls.get(position).getComment_image2());
                        imageUrls.get(position).setComment_image2("");

                        imageUrls.get(position).setPath1(imageUrls.get(position).getPath2());
                        imageUrls.get(position).setPath2("");

                        imageViews.get(position)[0].setImageURI(Uri.fromFile(new File(imageUrls.get(position).getPath1())));
                        imageViews.get(position)[1].setImageResource(R.drawable.img_add_img);

                        convertView[position].findViewById(R.id.delete_img2).setVisibility(View.GONE);
                        convertView[position].findViewById(R.id.img_layout3).setVisibility(View.GONE);
                        convertView[position].findViewById(R.id.img_layout4).setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(imageUrls.get(position).getComment_image1())) {

                        imageUrls.get(position).setComment_image1("");
                        imageUrls.get(position).setPath1("");

                        imageViews.get(position)[0].setImageResource(R.drawable.img_add_img);

                        // With no image left, slot 1 is the only slot still shown.
                        convertView[position].findViewById(R.id.delete_img1).setVisibility(View.GONE);
                        convertView[position].findViewById(R.id.img_layout2).setVisibility(View.GONE);
                        convertView[position].findViewById(R.id.img_layout3).setVisibility(View.GONE);
                        convertView[position].findViewById(R.id.img_layout4).setVisibility(View.GONE);
                    }
                }
            });
            // Deleting slot 2 shifts slots 3 and 4 left in the same way and leaves slot 1
            // untouched.
            deleteImageViews.get(i)[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(imageUrls.get(position).getComment_image4())) {

                        imageUrls.get(position).setComment_image2(imageUrls.get(position).getComment_image3());
                        imageUrls.get(position).setComment_image3(imageUrls.get(position).getComment_image4());
                        imageUrls.get(position).setComment_image4("");

                        imageUrls.get(position).setPath2(imageUrls.get(position).getPath3());
                        imageUrls.get(position).setPath3(imageUrls.get(position).getPath4());
                        imageUrls.get(position).setPath4("");

                        imageViews.get(position)[1].setImageURI(Uri.fromFile(new File(imageUrls.get(position).getPath2())));
                        imageViews.get(position)[2].setImageURI(Uri.fromFile(new File(imageUrls.get(position).getPath3())));
                        imageViews.get(position)[3].setImageResource(R.drawable.img_add_img);

                        convertView[position].findViewById(R.id.delete_img4).setVisibility(View.GONE);

                    } else if (!TextUtils.isEmpty(imageUrls.get(position).getComment_image3())) {

                        imageUrls.get(position).setComment_image2(imageUrls.get(position).getComment_image3());
                        imageUrls.get(position).setComment_image3("");

                        imageUrls.get(position).setPath2(imageUrls.get(position).getPath3());
                        imageUrls.get(position).setPath3("");

                        imageViews.get(position)[1].setImageURI(Uri.fromFile(new File(imageUrls.get(position).getPath2())));
                        imageViews.get(position)[2].setImageResource(R.drawable.img_add_img);

                        convertView[position].findViewById(R.id.delete_img3).setVisibility(View.GONE);
                        convertView[position].findViewById(R.id.img_layout4).setVisibility(View.GONE);

                    } else if (!TextUtils.isEmpty(imageUrls.get(position).getComment_image2())) {

                        imageUrls.get(position).setComment_image2("");
                        imageUrls.get(position).setPath2("");

                        imageViews.get(position)[1].setImageResource(R.drawable.img_add_img);

                        convertView[position].findViewById(R.id.delete_img2).setVisibility(View.GONE);
                        convertView[position].findViewById(R.id.img_layout3).setVisibility(View.GONE);
                        convertView[position].findViewById(R.id.img_layout4).setVisibility(View.GONE);

                    }
                }
            });
            // Deleting slot 3 only has to move slot 4 down, when slot 4 is filled.
            deleteImageViews.get(i)[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(imageUrls.get(position).getComment_image4())) {

                        imageUrls.get(position).setComment_image3(imageUrls.get(position).getComment_image4());
                        imageUrls.get(position).setComment_image4("");

                        imageUrls.get(position).setPath3(imageUrls.get(position).getPath4());
                        imageUrls.get(position).setPath4("");

                        imageViews.get(position)[2].setImageURI(Uri.fromFile(new File(imageUrls.get(position).getPath3())));
                        imageViews.get(position)[3].setImageResource(R.drawable.img_add_img);

                        convertView[position].findViewById(R.id.delete_img4).setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(imageUrls.get(position).getComment_image3())) {

                        imageUrls.get(position).setComment_image3("");
                        imageUrls.get(position).setPath3("");

                        imageViews.get(position)[2].setImageResource(R.drawable.img_add_img);

                        convertView[position].findViewById(R.id.delete_img3).setVisibility(View.GONE);
                        convertView[position].findViewById(R.id.img_layout4).setVisibility(View.GONE);
                    }
                }
            });
            // Slot 4 is the last slot, so deleting it just clears it and puts the add icon back.
            deleteImageViews.get(i)[3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(imageUrls.get(position).getComment_image4())) {

                        imageUrls.get(position).setComment_image4("");
                        imageUrls.get(position).setPath4("");

                        imageViews.get(position)[3].setImageResource(R.drawable.img_add_img);

                        convertView[position].findViewById(R.id.delete_img4).setVisibility(View.GONE);
                    }
                }
            });
        }

        btn_appraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });

    }

    /**
     * Opens the gallery for a single cropped image and passes its crop path on to
     * uploadSingleImage, along with the product index and the slot, which the callback needs to
     * update the right row.
     */
    private void showPhotoDialog(final int proNum, final int imageNum) {

        RxGalleryFinal
                .with(this)
                .image()
                .radio()
                .crop()
                .imageLoader(ImageLoaderType.FRESCO)
                .subscribe(new RxBusResultSubscriber<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        // The cropped file, not the original pick, is uploaded and later shown in
                        // the slot.
                        String photoPath = imageRadioResultEvent.getResult().getCropPath();
                        BuglyLog.i(TAG, "---->选取得到的图片PATH：" + photoPath);

                        uploadSingleImage(photoPath, proNum, imageNum);
                    }
                })
                .openGallery();
    }

    /**
     * Uploads one image file as the comment_image multipart field and, on success, records it in
     * slot imageNum of product proNum.
     */
    private void uploadSingleImage(final String photoPath, final int proNum, final int imageNum) {
        MultipartBody.Part body = null;
        // When the path is empty, the part stays null and is passed to addCommentImg as null.
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/jpeg"), file);
            body =
                    MultipartBody.Part.createFormData("comment_image", file.getName(), requestFile);
        }

        Observable<ImageName> observable = Network.getAPIService().addCommentImg(body);
        // In RxJava 1 the subscribeOn closest to the source decides where the request runs, so the
        // network call runs on io. The later subscribeOn(mainThread) decides where doOnSubscribe
        // runs, which keeps the progress dialog on the UI thread, and observeOn delivers the
        // result there too.
        observable
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressUtils.show(R.string.uploading, AppraiseGoodsActivity.this, false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ImageName>() {
                    @Override
                    public void onNext(final ImageName image) {
                        BuglyLog.i(TAG, "---->得到的图片PATH：" + image.getComment_image());

                        // Filling slot N shows the delete icon for N and reveals slot N+1 as the
                        // next add button; slot 4 has no next slot. Example: imageNum 1 makes
                        // img_layout3 and delete_img2 visible and stores into comment_image2 and
                        // path2.
                        switch (imageNum) {
                            case 0:
                                // Appending an empty string turns the returned value into a
                                // String; a null value becomes the text null.
                                imageUrls.get(proNum).setComment_image1(image.getComment_image() + "");
                                imageUrls.get(proNum).setPath1(photoPath);

                                convertView[proNum].findViewById(R.id.img_layout2).setVisibility(View.VISIBLE);
                                convertView[proNum].findViewById(R.id.delete_img1).setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                convertView[proNum].findViewById(R.id.img_layout3).setVisibility(View.VISIBLE);
                                convertView[proNum].findViewById(R.id.delete_img2).setVisibility(View.VISIBLE);

                                imageUrls.get(proNum).setComment_image2(image.getComment_image() + "");
                                imageUrls.get(proNum).setPath2(photoPath);
                                break;
                            case 2:
                                convertView[proNum].findViewById(R.id.img_layout4).setVisibility(View.VISIBLE);
                                convertView[proNum].findViewById(R.id.delete_img3).setVisibility(View.VISIBLE);

                                imageUrls.get(proNum).setComment_image3(image.getComment_image() + "");
                                imageUrls.get(proNum).setPath3(photoPath);
                                break;
                            case 3:
                                convertView[proNum].findViewById(R.id.delete_img4).setVisibility(View.VISIBLE);

                                imageUrls.get(proNum).setComment_image4(image.getComment_image() + "");
                                imageUrls.get(proNum).setPath4(photoPath);
                                break;
                        }

                        // The slot shows the local file, so the uploaded image never has to be
                        // downloaded.
                        imageViews.get(proNum)[imageNum].setImageURI(Uri.fromFile(new File(photoPath)));

                        ProgressUtils.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, then the dialog is closed; on failure no slot
                        // view or CommentImageUrl field changes.
                        super.onError(e);
                        ProgressUtils.dismiss();
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // Leaving the screen always asks for confirmation, because the ratings, text and uploaded
        // image names exist only in this activity until they are submitted.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage("您还没有提交评价信息，确认退出当前页面吗？");
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        // A null listener lets Cancel just close the dialog, and the user stays on the page.
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds one Observable chain: the first product's addComment, then one flatMap for each
     * further product, then setOrderCommented.
     */
    private void submitComment() {
        // The first row's text and stars are read now, when the chain is built; the other rows are
        // read inside their flatMap, only once the previous response arrives.
        String comment_info = "" + ((EditText) convertView[0].findViewById(R.id.appraise_edt)).getText().toString();
        // The cast drops any fraction, so a 3.5 rating is sent as 3.
        int comment_star = (int) ((RatingBar) convertView[0].findViewById(R.id.star_bar)).getRating();

        // Index 0 is used without a check, so this needs at least one product.
        Observable<CommonResult> commonResultObservable = Network.getAPIService().addComment(getApp().getSavedUser().getUser_id(), products.get(0).getGoods_id(), "0", comment_info, comment_star, imageUrls.get(0).getComment_image1(), imageUrls.get(0).getComment_image2(), imageUrls.get(0).getComment_image3(), imageUrls.get(0).getComment_image4(), "");

        // Comments for the remaining products are posted one after another
        for (int i = 1; i < products.size(); i++) {
            final int position = i;
            // Each flatMap starts the next request only after the previous one emits, so the
            // comments go out strictly in product order. An error ends the chain before any later
            // request is made.
            commonResultObservable = commonResultObservable.flatMap(new Func1<CommonResult, Observable<CommonResult>>() {
                @Override
                public Observable<CommonResult> call(CommonResult commonResult) {
                    String comment_info = ((EditText) convertView[position].findViewById(R.id.appraise_edt)).getText().toString();
                    int comment_star = (int) ((RatingBar) convertView[position].findViewById(R.id.star_bar)).getRating();
                    return Network.getAPIService().addComment(getApp().getSavedUser().getUser_id(), products.get(position).getGoods_id(), "0", comment_info, comment_star, imageUrls.get(position).getComment_image1(), imageUrls.get(position).getComment_image2(), imageUrls.get(position).getComment_image3(), imageUrls.get(position).getComment_image4(), "");
                }
            });
        }

        // The order is marked commented only after the last comment call succeeds, and its result
        // is the only one that reaches onNext.
        commonResultObservable.flatMap(new Func1<CommonResult, Observable<CommonResult>>() {
            @Override
            public Observable<CommonResult> call(CommonResult commonResult) {
                return Network.getAPIService().setOrderCommented(order_id);
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressUtils.show(R.string.uploading, AppraiseGoodsActivity.this, true);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult commonResult) {
                        ProgressUtils.dismiss();
                        T.showShort("评论成功");
                        OrderEvent orderEvent = new OrderEvent();
                        orderEvent.setAction("appraise_success");
                        EventBus.getDefault().post(orderEvent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open with every entry intact, so the user
                        // can submit again; comments posted before the failure are not undone
                        // here.
                        super.onError(e);
                        ProgressUtils.dismiss();
                    }
                });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_appraise_goods;
    }

}
