/*
 * Binds a news list item of view type 54 that shows one picture at full screen width. The image is
 * first loaded as a bitmap only to learn its size; the view height is then set to keep the aspect
 * ratio, and a second load puts the image into the view with rounded corners. The first request's
 * target is stored in the view's tag, so a recycled view can cancel it before the next bind.
 */
package com.drabetro.client.ui.news.item;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.client.R;
import com.drabetro.client.data.model.NewsItemEntity;
import com.drabetro.client.ui.news.NewsItemStyle;
import com.drabetro.client.utils.ActivityUtils;
import com.drabetro.common.ScreenUtils;
import com.drabetro.common.StringUtils;
import com.william.widget.RoundImageView;

public class PictureProvider extends BaseItemProvider<NewsItemEntity> {
    @Override
    public void convert(BaseViewHolder helper, NewsItemEntity data) {
        RoundImageView pictureItemView = helper.getView(R.id.pictureItemView);
        // Falls back to an empty string when the item has no component or its image URL is empty.
        String imageUrl = data.component != null && !StringUtils.isEmpty(data.component.imageUrl) ? data.component.imageUrl : "";
        Glide.with(getContext()).clear(pictureItemView);
        // Clearing both the view's own request and the earlier target from the tag stops a load
        // for a previous item from resizing or filling this recycled view.
        Glide.with(getContext()).clear((CustomTarget<?>) pictureItemView.getTag(R.id.pictureItemView));
        pictureItemView.setTag(R.id.pictureItemView, Glide.with(getContext())
                .asBitmap()
                .load(imageUrl)
                .placeholder(R.mipmap.icon_default_17_4)
                .error(R.mipmap.icon_default_not_found_17_4)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int bmpWidth = resource.getWidth();
                        int bmpHeight = resource.getHeight();
                        // Height = bitmap height × screen width / bitmap width, with the product
                        // taken first so integer division loses less; e.g. 800×400 on a 1080-pixel
                        // screen gives 400 × 1080 / 800 = 540.
                        pictureItemView.getLayoutParams().height = bmpHeight * ScreenUtils.getScreenWidth(getContext()) / bmpWidth;
                        // The corner radius comes from the qb_px_10 dimension; this second load is
                        // what the view finally shows.
                        RequestOptions options = new RequestOptions()
                                .transform(new RoundedCorners(getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10)));
                        Glide.with(getContext())
                                .load(imageUrl)
                                .apply(options)
                                .into(pictureItemView);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        pictureItemView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        pictureItemView.setImageDrawable(errorDrawable);
                    }

                    // Left empty: the bitmap is not held anywhere, so there is nothing to release.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                }));
        pictureItemView.setOnClickListener(v ->
                ActivityUtils.openMore(getContext(), data));
        // Applies the item's black-theme card styling to the picture view.
        NewsItemStyle.setNewsItemCardBlackTheme(getContext(), pictureItemView, data);
    }

    @Override
    public int getItemViewType() {
        return 54;
    }

    @Override
    public int getLayoutId() {
        return R.layout.picture_provider;
    }
}
