/*
 * Renders each comment in a list row: the reviewer alias, a star rating parsed from a string, the
 * formatted time, the text and up to four attached images. getHolder supplies the holder, bindView
 * fills its view fields from the row layout that getContentLayout names, and bindLogic writes one
 * Comment's data into those fields, so bindView must have run on a holder before bindLogic uses
 * it. Tapping any shown image opens PicBrowseActivity with the row's image addresses and the index
 * of the tapped slot.
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.PicBrowseActivity;
import com.pridavo.hfd.adapter.impl.BaseViewHolder;
import com.pridavo.hfd.adapter.impl.PBaseAdapter;
import com.pridavo.hfd.model.Comment;
import com.pridavo.hfd.util.TimeUtil;

import java.util.ArrayList;

/**
 * 评论列表适配器
 */
public class CommentAdapter extends PBaseAdapter {
    public CommentAdapter(Context context, ArrayList<Comment> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new ViewHolder();
    }

    /**
     * Holds the row's views so bindLogic can reach them without looking them up again; area_img
     * wraps the four image slots.
     */
    class ViewHolder extends BaseViewHolder {
        TextView tv_name, tv_time, tv_content;
        RatingBar ratingBar;
        View area_img;
        SimpleDraweeView img1, img2, img3, img4;
    }

    /**
     * Looks up each child view of an inflated row once and stores it in the holder; if an id is
     * missing from the layout that getContentLayout names, the matching field stays null.
     */
    @Override
    public void bindView(BaseViewHolder holder, View view) {
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.tv_name = (TextView) view.findViewById(R.id.comment_name);
        mHolder.ratingBar = (RatingBar) view.findViewById(R.id.comment_rank);
        mHolder.tv_time = (TextView) view.findViewById(R.id.comment_time);
        mHolder.tv_content = (TextView) view.findViewById(R.id.comment_content);
        mHolder.area_img = view.findViewById(R.id.area_img);
        mHolder.img1 = (SimpleDraweeView) view.findViewById(R.id.img_1);
        mHolder.img2 = (SimpleDraweeView) view.findViewById(R.id.img_2);
        mHolder.img3 = (SimpleDraweeView) view.findViewById(R.id.img_3);
        mHolder.img4 = (SimpleDraweeView) view.findViewById(R.id.img_4);
    }

    /**
     * List entries are cast to Comment, so the adapter must be given Comments only.
     */
    @Override
    public void bindLogic(BaseViewHolder holder, int i) {
        ViewHolder mHolder = (ViewHolder) holder;
        Comment comment = (Comment) list.get(i);
        mHolder.tv_name.setText(comment.getAlias());
        // parseFloat throws if the rank string is null or not a number; a rank of "4" shows four
        // stars.
        mHolder.ratingBar.setRating(Float.parseFloat(comment.getComment_rank()));// 显示星级数
        mHolder.tv_time.setText(TimeUtil.formatDate(comment.getAdd_time()));
        mHolder.tv_content.setText(comment.getContent());
        // Collects the image addresses in slot order; it is final so that all four click listeners
        // below share this same list.
        final ArrayList<String> pics = new ArrayList<>();
        // Images are checked in a chain, and a slot is looked at only if every earlier slot is
        // filled: with images 1 and 3 but no image 2, only image 1 shows and pics holds one entry.
        if (!TextUtils.isEmpty(comment.getComment_image1())) {
            mHolder.area_img.setVisibility(View.VISIBLE);
            mHolder.img1.setVisibility(View.VISIBLE);
            mHolder.img1.setImageURI(comment.getComment_image1());
            pics.add(comment.getComment_image1());
            if (!TextUtils.isEmpty(comment.getComment_image2())) {
                mHolder.img2.setVisibility(View.VISIBLE);
                mHolder.img2.setImageURI(comment.getComment_image2());
                pics.add(comment.getComment_image2());
                if (!TextUtils.isEmpty(comment.getComment_image3())) {
                    mHolder.img3.setVisibility(View.VISIBLE);
                    mHolder.img3.setImageURI(comment.getComment_image3());
                    pics.add(comment.getComment_image3());
                    if (!TextUtils.isEmpty(comment.getComment_image4())) {
                        mHolder.img4.setVisibility(View.VISIBLE);
                        mHolder.img4.setImageURI(comment.getComment_image4());
                        pics.add(comment.getComment_image4());
                    } else
                        mHolder.img4.setVisibility(View.INVISIBLE);
                } else {
                    // Slots after the first empty one are made INVISIBLE rather than GONE, so the
                    // filled slots keep their places in the row.
                    mHolder.img3.setVisibility(View.INVISIBLE);
                    mHolder.img4.setVisibility(View.INVISIBLE);
                }
            } else {
                mHolder.img2.setVisibility(View.INVISIBLE);
                mHolder.img3.setVisibility(View.INVISIBLE);
                mHolder.img4.setVisibility(View.INVISIBLE);
            }
            // Each slot's listener sends the whole pics list with its own fixed index from 0 to 3,
            // which matches that slot's place in pics because the slots fill in order; tapping
            // img2 of a three-image comment opens browsing at the second of three images.
            mHolder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicBrowseActivity.class);
                    intent.putStringArrayListExtra("list", pics);
                    intent.putExtra("index", 0);
                    context.startActivity(intent);
                }
            });
            mHolder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicBrowseActivity.class);
                    intent.putStringArrayListExtra("list", pics);
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                }
            });
            mHolder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicBrowseActivity.class);
                    intent.putStringArrayListExtra("list", pics);
                    intent.putExtra("index", 2);
                    context.startActivity(intent);
                }
            });
            mHolder.img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicBrowseActivity.class);
                    intent.putStringArrayListExtra("list", pics);
                    intent.putExtra("index", 3);
                    context.startActivity(intent);
                }
            });
        } else {
            // With no first image, the whole image area is taken out of the layout.
            mHolder.area_img.setVisibility(View.GONE);
        }
    }

    /**
     * Layout inflated for each row; it must contain every id that bindView looks up.
     */
    @Override
    public int getContentLayout() {
        return R.layout.atom_comment;
    }
}
